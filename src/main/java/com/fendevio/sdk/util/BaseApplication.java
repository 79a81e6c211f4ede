package com.fendevio.sdk.util;

import android.app.Application;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * The SDK's Application base. Its static fields carry the third-party login and WeChat pay state
 * between the screens: WXEntryActivity and LoginActivity (QQ) set the login fields, LoginActivity
 * reads and clears them; WXEntryActivity sets resp and status, which WeChatPayActivity and
 * ChargeActivity read.
 */
public class BaseApplication extends Application {

  /** 第三方登录: "weixin", "qq" or "Sina" */
  public static String loginType;
  public static String openid;
  public static String unionid;
  public static String access_token;
  public static int expires_in;
  public static String nickname;
  public static String headimgurl;

  /** 微信操作类型: the WeChatType extra, "WeChatLogin" or "WeChatPay" */
  public static String userOperateType;
  /** 微信最后一次回调 */
  public static BaseResp resp;
  /** 401 when the last WeChat call was refused or cancelled, 100 once reset */
  public static int status;
}
