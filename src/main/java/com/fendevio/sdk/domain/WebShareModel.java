package com.fendevio.sdk.domain;

/**
 * 详情：网页 share 调用传入的跳转参数
 */

public class WebShareModel {

    private String androidParam;//跳转动作 id（数字文本）
    private String url;//未安装应用时打开的下载地址

    public String getAndroidParam() {
        return androidParam;
    }

    public String getUrl() {
        return url;
    }
}
