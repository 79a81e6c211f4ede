/*
 * Static holders for login data shared across the process; unassigned values stay null.
 */
package com.fendevio.sdk.config;

import com.fendevio.sdk.domain.LoginUrl;
import com.fendevio.sdk.model.Msg;

/**
 * 详情：登录信息配置文件
 */

public class LoginMsgConfig {

    /**
     * 首页设置区域
     */
    public static Msg LOGIN_MSG = null;

    /**
     * 首页设置区域
     */
    public static String LOGOPIC;

    public static LoginUrl MAIN_URL;

    /**
     * Declared as an Integer rather than an int, so it can be null, and unboxing a null throws
     * NullPointerException.
     */
    public static Integer IS_OPEN_HEZI;



}
