/*
 * Wraps the pop-up reply in a single object, data. Callers check data for null before reading the
 * picture and page addresses.
 */
package com.fendevio.sdk.domain;

/**
 * 详情：活动弹窗，data 为空时不显示内容
 */

public class OpenWindowResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String ac_img;//活动图片地址
        private String ac_url;//点击后打开的页面地址

        public String getAc_img() {
            return ac_img;
        }

        public String getAc_url() {
            return ac_url;
        }
    }
}
