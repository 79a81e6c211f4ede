/*
 * Three string flags from one reply, only read after parsing: already verified, verification on,
 * and verification forced.
 */
package com.fendevio.sdk.domain;

/**
 * 详情：实名认证查询结果，值为 "1" 表示是
 */

public class VerifiedResult {

    private String had_idcard;//是否已实名
    private String is_need;//是否开启实名认证
    private String is_force;//是否强制

    public String getHad_idcard() {
        return had_idcard;
    }

    public String getIs_need() {
        return is_need;
    }

    public String getIs_force() {
        return is_force;
    }
}
