package com.fendevio.sdk.model;

/**
 * 登录后的图片配置 (Gson, from the notice reply's "data"): the picture of the quit dialog and the
 * picture after a payment, each with the page it opens.
 */
public class Msg {

    private String tuichupic;
    private String tuichupicurl;
    private String paysucpic;
    private String paysucpicurl;

    public String getTuichupic() {
        return tuichupic;
    }

    public String getTuichupicurl() {
        return tuichupicurl;
    }

    public String getPaysucpic() {
        return paysucpic;
    }

    public String getPaysucpicurl() {
        return paysucpicurl;
    }
}
