package com.fendevio.sdk.domain;

/**
 * 详情：域名请求结果，code 为 "1" 时 data 为域名地址
 */

public class DoMainResult extends BaseResult {

    private String data;

    public String getData() {
        return data;
    }
}
