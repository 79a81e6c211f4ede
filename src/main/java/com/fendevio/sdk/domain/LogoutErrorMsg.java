package com.fendevio.sdk.domain;

/**
 * 详情：退出登录失败回调信息。目前没有调用方发出或读取内容
 */

public class LogoutErrorMsg {
}
