/*
 * The home page reply: a is the status, and c groups the sections, each held in its own bean
 * class. The sections are the user, a title with its description, a rebate note, a platform post,
 * a full-screen promotion and a VIP link. Every value, money and flags included, is kept as text,
 * so callers compare strings such as "1" or "0" rather than numbers. UinfoBean.id_card is the only
 * value that can be changed after parsing.
 */
package com.fendevio.sdk.domain;

/**
 * 详情：首页数据，a 为 "1" 表示成功
 */

public class MainfragmentResult {

    private String a;
    /**
     * Read a first; c carries the data only when the reply reports success.
     */
    private CBean c;

    public String getA() {
        return a;
    }

    public CBean getC() {
        return c;
    }

    /**
     * Each group is a separate object, and any group the reply leaves out stays null.
     */
    public static class CBean {

        private UinfoBean uinfo;//用户信息
        private TinfoBean tinfo;
        private GinfoBean ginfo;
        private PostBean post;//平台活动
        private QuaninfoBean quaninfo;//全屏活动
        private ActiveinfoBean activeinfo;

        public UinfoBean getUinfo() {
            return uinfo;
        }

        public TinfoBean getTinfo() {
            return tinfo;
        }

        public GinfoBean getGinfo() {
            return ginfo;
        }

        public PostBean getPost() {
            return post;
        }

        public QuaninfoBean getQuaninfo() {
            return quaninfo;
        }

        public ActiveinfoBean getActiveinfo() {
            return activeinfo;
        }
    }

    public static class UinfoBean {

        /**
         * The user's display name, avatar and VIP pictures, with the balance and verification flag
         * below.
         */
        private String nicename;
        private String avatar;
        private String money;//平台币
        private String id_card;//"1" 表示已实名
        private String vippic;
        private String vip_head_pic;

        public String getNicename() {
            return nicename;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getMoney() {
            return money;
        }

        public String getId_card() {
            return id_card;
        }

        /**
         * The only setter in this reply, so the verification flag can be updated on an already
         * parsed object.
         */
        public void setId_card(String id_card) {
            this.id_card = id_card;
        }

        public String getVippic() {
            return vippic;
        }

        public String getVip_head_pic() {
            return vip_head_pic;
        }
    }

    public static class TinfoBean {

        /**
         * Both values are plain text shown together as a heading and its description.
         */
        private String t_title;
        private String t_desc;

        public String getT_title() {
            return t_title;
        }

        public String getT_desc() {
            return t_desc;
        }
    }

    public static class GinfoBean {

        private String fanli;//返利说明

        public String getFanli() {
            return fanli;
        }
    }

    public static class PostBean {

        /**
         * The same field name as in TinfoBean, but a separate class; here it comes paired with a
         * page address.
         */
        private String t_desc;
        private String url;

        public String getT_desc() {
            return t_desc;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class QuaninfoBean {

        /**
         * The full-screen promotion's name, picture and page address; status decides whether it is
         * shown.
         */
        private String name;
        private String url;
        private String pic;
        private String status;//"0" 不显示

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getPic() {
            return pic;
        }

        public String getStatus() {
            return status;
        }
    }

    public static class ActiveinfoBean {

        /**
         * The single value of this group, a page address.
         */
        private String vipurl;

        public String getVipurl() {
            return vipurl;
        }
    }
}
