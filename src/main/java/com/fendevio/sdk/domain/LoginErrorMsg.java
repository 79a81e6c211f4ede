/*
 * Error code and text handed to OnLoginListener.loginError when a login fails.
 */
package com.fendevio.sdk.domain;

/**
 * 详情：登录失败回调信息
 */

public class LoginErrorMsg {

    public int code;
    public String msg;

    public LoginErrorMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
