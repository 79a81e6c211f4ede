/*
 * A WeChat user profile reply: identifiers, nickname, location and avatar address as strings, with
 * an int sex.
 */
package com.fendevio.sdk.domain;

/**
 * 详情：微信用户信息回复
 */

public class WeChatUserInfo {

    public String openid;
    public String nickname;
    public int sex;
    public String province;
    public String city;
    public String country;
    public String headimgurl;
    public String unionid;
}
