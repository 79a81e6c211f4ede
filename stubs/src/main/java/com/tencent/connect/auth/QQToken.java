// Stand-in for the QQ SDK's QQToken: the signed-in session's access token and open id.
package com.tencent.connect.auth;

public class QQToken {
    public String accessToken;
    public String expiresIn;
    public String openId;
}
