package com.galderen.sdk_juhe.bean;

/**
 * The {"code":..,"msg":..} reply of the control requests.
 */
public class CommonBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
