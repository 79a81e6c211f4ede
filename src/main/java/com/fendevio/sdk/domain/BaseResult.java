/*
 * Holds the status code and message common to server replies; DoMainResult and TrumpetResult
 * extend it with their own payload.
 */
package com.fendevio.sdk.domain;

/**
 * 详情：通用结果，code 为 "1" 表示成功，msg 为服务器提示
 */

public class BaseResult {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
