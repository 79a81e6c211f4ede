/*
 * Carries the username given to OnLogoutListener.logoutSuccess after a logout.
 */
package com.fendevio.sdk.domain;

/**
 * 详情：退出登录回调信息
 */

public class LogoutcallBack {

    public String username;
}
