/*
 * Holds the link, image, text and flag values that ResultCode.parseLoginJson reads from the
 * "sdk_url" entry of a login reply. Gson builds the object by matching each field name to a JSON
 * key with the same spelling. It writes each field directly by reflection, so the setters play no
 * part in that path. Right after parsing, is_open_hezi is copied into LoginMsgConfig.IS_OPEN_HEZI.
 * The class is Serializable, so Java serialization writes all of these fields.
 */
package com.fendevio.sdk.domain;

import java.io.Serializable;

/**
 * No constructor is declared, so Gson uses the implicit no-argument one. Every field starts as
 * null or 0 until a matching key fills it.
 */
public class LoginUrl implements Serializable{
    /**
     * The field names are the JSON keys. Renaming one, even just to change its style, means the
     * server's value is no longer picked up and the field stays null.
     */
    String home_url;
    String vip_url;
    String daijinquan_url;
    String user_center_url;
    String kefu_url;
    String piaofu_url;
    String message_url;
    String fuli_url;
    String faxian_url;
    String daijinquan_img;
    String server_url;


    /**
     * These Strings take whatever text is sent. A key that is absent or JSON null leaves the field
     * null, so code reading the getters below must handle null.
     */
    String  daijinquan_content;
    String  piaofu_img;

    String  pingtaibi_url;
    String  zhanghaojiaoyi_url;
    String  vip_content;
    String  pingtaibi_content;
    String  vip_img;

    String  zhanghaojiaoyi_img;
    String pingtaibi_img;
    String zhanghaojiaoyi_content;
    /**
     * An absent key leaves 0 here, and parseLoginJson copies that 0 into
     * LoginMsgConfig.IS_OPEN_HEZI, replacing any earlier value there.
     */
    int is_open_hezi;

    /**
     * Gson accepts a number or a numeric string here, e.g. 30 and "30" both give 30. Text it
     * cannot convert raises Gson's own exception, not a JSONException.
     */
    int fangchenmi_time;

    /**
     * This is a String, unlike huodong_time below, so a numeric status arrives as its text, e.g. 1
     * becomes "1".
     */
    String huodong_status;

    public String getNew_sdk_faxian() {
        return new_sdk_faxian;
    }

    public void setNew_sdk_faxian(String new_sdk_faxian) {
        this.new_sdk_faxian = new_sdk_faxian;
    }

    /**
     * Declared after its accessors; where a field sits in the class has no effect on Gson or on
     * field access.
     */
    String new_sdk_faxian;

    public String getNew_sdk_home() {
        return new_sdk_home;
    }

    public void setNew_sdk_home(String new_sdk_home) {
        this.new_sdk_home = new_sdk_home;
    }

    public String getNew_sdk_huodong() {
        return new_sdk_huodong;
    }

    public void setNew_sdk_huodong(String new_sdk_huodong) {
        this.new_sdk_huodong = new_sdk_huodong;
    }

    public String getNew_sdk_kefu() {
        return new_sdk_kefu;
    }

    public void setNew_sdk_kefu(String new_sdk_kefu) {
        this.new_sdk_kefu = new_sdk_kefu;
    }

    /**
     * Also filled by key name, like the fields at the top.
     */
    String new_sdk_home;
    String new_sdk_huodong;
    String new_sdk_kefu;

    public String getHuodong_status() {
        return huodong_status;
    }

    public void setHuodong_status(String huodong_status) {
        this.huodong_status = huodong_status;
    }

    public int getHuodong_time() {
        return huodong_time;
    }

    public void setHuodong_time(int huodong_time) {
        this.huodong_time = huodong_time;
    }

    /**
     * An int, filled the same way as fangchenmi_time; an absent key means 0.
     */
    int huodong_time;

    public int getFangchenmi_time() {
        return fangchenmi_time;
    }

    public void setFangchenmi_time(int fangchenmi_time) {
        this.fangchenmi_time = fangchenmi_time;
    }

    public int getIs_open_hezi() {
        return is_open_hezi;
    }

    public void setIs_open_hezi(int is_open_hezi) {
        this.is_open_hezi = is_open_hezi;
    }

    /**
     * Each getter returns the stored value as is, with no default, so a key the server did not
     * send comes back as null.
     */
    public String getHome_url() {
        return home_url;
    }

    public String getVip_url() {
        return vip_url;
    }

    public String getDaijinquan_url() {
        return daijinquan_url;
    }

    public String getUser_center_url() {
        return user_center_url;
    }

    public String getKefu_url() {
        return kefu_url;
    }

    public String getPiaofu_url() {
        return piaofu_url;
    }

    public String getMessage_url() {
        return message_url;
    }

    public String getFuli_url() {
        return fuli_url;
    }

    public String getFaxian_url() {
        return faxian_url;
    }

    public String getDaijinquan_img() {
        return daijinquan_img;
    }

    public String getServer_url() {
        return server_url;
    }

    public String getDaijinquan_content() {
        return daijinquan_content;
    }

    public String getPiaofu_img() {
        return piaofu_img;
    }

    public String getPingtaibi_url() {
        return pingtaibi_url;
    }

    public String getVip_content() {
        return vip_content;
    }

    public String getPingtaibi_content() {
        return pingtaibi_content;
    }

    public String getVip_img() {
        return vip_img;
    }

    public String getZhanghaojiaoyi_img() {
        return zhanghaojiaoyi_img;
    }

    public String getPingtaibi_img() {
        return pingtaibi_img;
    }

    public String getZhanghaojiaoyi_content() {
        return zhanghaojiaoyi_content;
    }

    /**
     * The setters let code fill an instance by hand; Gson's field-based parse does not call them.
     */
    public void setHome_url(String home_url) {
        this.home_url = home_url;
    }

    public void setVip_url(String vip_url) {
        this.vip_url = vip_url;
    }

    public void setDaijinquan_url(String daijinquan_url) {
        this.daijinquan_url = daijinquan_url;
    }

    public void setUser_center_url(String user_center_url) {
        this.user_center_url = user_center_url;
    }

    public void setKefu_url(String kefu_url) {
        this.kefu_url = kefu_url;
    }

    public void setPiaofu_url(String piaofu_url) {
        this.piaofu_url = piaofu_url;
    }

    public void setMessage_url(String message_url) {
        this.message_url = message_url;
    }

    public void setFuli_url(String fuli_url) {
        this.fuli_url = fuli_url;
    }

    public void setFaxian_url(String faxian_url) {
        this.faxian_url = faxian_url;
    }

    public void setDaijinquan_img(String daijinquan_img) {
        this.daijinquan_img = daijinquan_img;
    }

    public void setServer_url(String server_url) {
        this.server_url = server_url;
    }

    public void setDaijinquan_content(String daijinquan_content) {
        this.daijinquan_content = daijinquan_content;
    }

    public void setPiaofu_img(String piaofu_img) {
        this.piaofu_img = piaofu_img;
    }

    public void setPingtaibi_url(String pingtaibi_url) {
        this.pingtaibi_url = pingtaibi_url;
    }

    public String getZhanghaojiaoyi_url() {
        return zhanghaojiaoyi_url;
    }

    public void setZhanghaojiaoyi_url(String zhanghaojiaoyi_url) {
        this.zhanghaojiaoyi_url = zhanghaojiaoyi_url;
    }

    public void setVip_content(String vip_content) {
        this.vip_content = vip_content;
    }

    public void setPingtaibi_content(String pingtaibi_content) {
        this.pingtaibi_content = pingtaibi_content;
    }

    public void setVip_img(String vip_img) {
        this.vip_img = vip_img;
    }

    public void setZhanghaojiaoyi_img(String zhanghaojiaoyi_img) {
        this.zhanghaojiaoyi_img = zhanghaojiaoyi_img;
    }

    public void setPingtaibi_img(String pingtaibi_img) {
        this.pingtaibi_img = pingtaibi_img;
    }

    public void setZhanghaojiaoyi_content(String zhanghaojiaoyi_content) {
        this.zhanghaojiaoyi_content = zhanghaojiaoyi_content;
    }
}
