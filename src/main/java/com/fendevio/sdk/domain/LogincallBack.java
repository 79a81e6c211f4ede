/*
 * Passed to OnLoginListener.loginSuccess with the account, login time and sign.
 */
package com.fendevio.sdk.domain;

/**
 * 详情：登录成功回调信息
 */

public class LogincallBack {

    public String username;
    public long logintime;
    public String sign;
}
