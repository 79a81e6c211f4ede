package com.fendevio.sdk.domain;

/**
 * 详情：支付宝下单结果。与微信下单结果同一组 JSON 键，d 为支付页面地址
 */

public class DongResult extends DongWxResult {
}
