package com.galderen.sdk_juhe.bean;

/**
 * juhe_login request: the channel's login result exchanged for an aggregation session.
 */
public class LoginBean extends BaseBean {
    public String username;
}
