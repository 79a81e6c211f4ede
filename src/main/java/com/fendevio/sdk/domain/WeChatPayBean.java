/*
 * The parameters of a WeChat app payment, all kept as strings, each with a getter and a setter so
 * they can be copied one by one from an order reply into the pay call.
 */
package com.fendevio.sdk.domain;

/**
 * 详情：微信支付请求参数
 */

public class WeChatPayBean {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    /**
     * The timestamp is text, passed on exactly as received.
     */
    private String timestamp;
    private String packages;
    /**
     * The sign travels as given; nothing in this class computes or checks it.
     */
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackages() {
        return packages;
    }

    public String getSign() {
        return sign;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setPackages(String packages) {
        this.packages = packages;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
