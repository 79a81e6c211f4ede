/*
 * Called with a LogoutcallBack on success or a LogoutErrorMsg on failure.
 */
package com.fendevio.sdk.domain;

/**
 * 退出登录回调
 */
public interface OnLogoutListener {

    void logoutSuccess(LogoutcallBack logoutcallBack);

    void logoutError(LogoutErrorMsg logoutErrorMsg);
}
