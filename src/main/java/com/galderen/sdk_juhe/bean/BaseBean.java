package com.galderen.sdk_juhe.bean;

/**
 * Fields that every encrypted request to the aggregation server carries (see
 * EncryptInterceptor). A field left null is not sent.
 */
public class BaseBean {
    public int appid;
    public int gameid;
    /** 设备号, from Util.getDeviceId. */
    public String imeil;
    /** The channel name, e.g. "channel_87hy". */
    public String prefix;
    public String agent;
    public String token;
}
