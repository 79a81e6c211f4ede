/*
 * Called with a LogincallBack on success or a LoginErrorMsg on failure.
 */
package com.fendevio.sdk.domain;

/**
 * 登录结果回调
 */
public interface OnLoginListener {

    void loginSuccess(LogincallBack logincallBack);

    void loginError(LoginErrorMsg loginErrorMsg);
}
