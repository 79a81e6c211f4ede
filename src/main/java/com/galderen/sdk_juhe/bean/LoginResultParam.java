package com.galderen.sdk_juhe.bean;

/**
 * A login result, from the channel or from the aggregation server's juhe_login reply.
 */
public class LoginResultParam {
    public String username;
    public String logintime;
    public String sign;
    public String token;
    public String extparam;
}
