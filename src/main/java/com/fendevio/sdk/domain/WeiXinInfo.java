/*
 * A WeChat authorization token reply; expires_in is an int, all other fields are strings.
 */
package com.fendevio.sdk.domain;

/**
 * 详情：微信授权 access_token 回复
 */

public class WeiXinInfo {

    public String access_token;
    public int expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;
}
