package com.fendevio.sdk.domain;

/**
 * 详情：领取礼包结果 (a: "1" 成功, b: 提示, c: 礼包码)
 */

public class GiftReceiveResult {

    private String a;
    private String b;
    private String c;

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public String getC() {
        return c;
    }
}
