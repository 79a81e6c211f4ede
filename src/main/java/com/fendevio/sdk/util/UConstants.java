/*
 * Builds every server and web address the SDK calls from one base host held in the static yuming.
 * init must run before any getter: it reads platform_url from the bundled properties asset,
 * prefers a domain saved by SaveUserInfoManager over it, and fills yuming and the three OAuth
 * templates. setMash can later add a path prefix. The api getters join yuming, mash and a fixed
 * path, the web page getters leave out mash, and the two domain getters use platform_url alone.
 * Before init yuming is null, so Java string joining gives addresses that start with the text
 * "null".
 */
package com.fendevio.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 平台接口地址: every address is built on the platform base that the asset bfsdk_config.properties
 * gives under "platform_url". Once a domain request (getua/getub) has saved a domain, the next init
 * builds on that domain instead; the domain requests themselves always go to platform_url.
 */
public class UConstants {

  /**
   * Opened from the app's assets through the AssetManager, not from the file system; the only key
   * read from it is platform_url.
   */
  private static final String CONFIG_FILE = "bfsdk_config.properties";

  /** WANCMS_ENVIRONMENT other than 0 (test environment): requests and replies are logged. */
  public static boolean isdebug = false;

  /** 当前域名, also the host of the web pages. */
  public static String yuming;

  public static final String WX_APP_ID = "YOUR_WX_APP_ID";
  public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

  /** 微信 code 换 access_token; APPID, SECRET and CODE are replaced by the caller. */
  public static String GET_CODE_REQUEST;
  /** 微信用户信息; ACCESS_TOKEN and OPENID are replaced by the caller. */
  public static String GET_USER_INFO;
  /** QQ unionid, answered as callback( {...} ); ACCESSTOKEN is replaced by the caller. */
  public static String GET_QQ_UNIONID;

  /**
   * One shared instance, made on the first getInstance call; its platformUrl and mash are kept on
   * it between calls.
   */
  private static UConstants instance;

  /**
   * The configured base, kept apart from yuming so the domain requests still reach it after a
   * saved domain takes over; it is "" until init runs or when the key is absent.
   */
  private String platformUrl = "";
  /**
   * Empty until setMash, so api paths sit straight on the domain: yuming "H" gives "H/user/login",
   * and after setMash("/m") it gives "H/m/user/login".
   */
  private String mash = "";

  private UConstants() {
  }

  public static UConstants getInstance() {
    if (instance == null) {
      instance = new UConstants();
    }
    return instance;
  }

  public void init(int sdkId, Context context, Activity activity) {
    // Any non-zero id turns logging on; the flag is static, so every class that reads
    // UConstants.isdebug sees the same value.
    isdebug = sdkId != 0;
    Properties properties = new Properties();
    try {
      // A missing or unreadable asset is only logged: properties stays empty, platformUrl becomes
      // "", and without a saved domain every address is a bare path such as "/domain/a".
      InputStream in = context.getAssets().open(CONFIG_FILE);
      properties.load(in);
      in.close();
    } catch (IOException e) {
      Logger.msg("读取配置文件失败:" + e.getMessage());
    }
    platformUrl = properties.getProperty("platform_url", "");
    String domain = SaveUserInfoManager.getInstance(context).getDoMainUrl(context);
    // TextUtils.isEmpty treats null and "" alike, so either one falls back to platformUrl.
    yuming = TextUtils.isEmpty(domain) ? platformUrl : domain;
    // The three templates are fixed here from yuming, so a domain saved later changes them only
    // when init runs again.
    GET_CODE_REQUEST = yuming + "/sns/oauth2/access_token?appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code";
    GET_USER_INFO = yuming + "/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID";
    GET_QQ_UNIONID = yuming + "/oauth2.0/me?access_token=ACCESSTOKEN&unionid=1";
    // Logs the chosen base whether it came from a saved domain or from the asset, which shows the
    // host this session uses.
    Logger.msg("平台地址:" + yuming);
  }

  /**
   * The login reply's path prefix, "" or "/name"; it goes between the domain and every api path.
   */
  public void setMash(String mash) {
    // Not checked: a value without a leading slash, such as "m", joins as "Hm/user/login".
    this.mash = mash;
  }

  /**
   * Reads yuming and mash on every call, so a later setMash or init changes every api address at
   * once, with nothing to rebuild.
   */
  private String api(String path) {
    return yuming + mash + path;
  }

  // 域名
  public String getDoMainUrlA() {
    return platformUrl + "/domain/a";
  }

  public String getDoMainUrlB() {
    return platformUrl + "/domain/b";
  }

  // 账号
  public String getUrlUserLogin() {
    // Account addresses all go through api, so they carry the login reply's prefix once setMash
    // has run; calls made before that use the bare domain.
    return api("/user/login");
  }

  public String getUrlUserRegister() {
    return api("/user/register");
  }

  public String getUrlUserMobileRegister() {
    return api("/user/mobile_register");
  }

  public String getUrlUserMobileYzm() {
    return api("/user/sms_login");
  }

  public String getUrlUserIdentifycode() {
    return api("/user/sms_code");
  }

  public String getUrlUserOnkey2register() {
    return api("/user/onekey_name");
  }

  public String getSuijiRegister() {
    return api("/user/random_name");
  }

  public String getUrlUserTourist() {
    return api("/user/visitor_login");
  }

  public String getUrlUserTouristBinding() {
    return api("/user/visitor_bind");
  }

  public String getUrlChangePwdcode() {
    return api("/user/forget_password");
  }

  public String getUrlUserLoginOut() {
    return api("/user/logout");
  }

  public String getAuthLogin() {
    return api("/user/auth_login");
  }

  public String getUrlWeichatLogin() {
    return api("/user/wx_login");
  }

  public String getUrlImsiUserinfo() {
    return api("/user/by_device");
  }

  public String getUrlIdentify() {
    return api("/user/identify");
  }

  public String bindVerified() {
    return api("/user/bind_verified");
  }

  public String checkOpenBind() {
    return api("/user/check_open_bind");
  }

  public String checkAdult() {
    return api("/user/check_adult");
  }

  public String updateTime() {
    return api("/user/online_time");
  }

  public String getUrlTrumpet() {
    return api("/trumpet/list");
  }

  public String getURLAddTRUMPET() {
    return api("/trumpet/add");
  }

  public String getUrlSetRoleDate() {
    return api("/role/set");
  }

  // 平台币与代金券
  public String getUrlUserPayttb() {
    return api("/coin/balance");
  }

  public String getUrlUserPaydjq() {
    return api("/djq/count");
  }

  public String getCouponsNum() {
    return api("/djq/num");
  }

  public String getUrlCheckdeduction() {
    return api("/djq/usable");
  }

  public String getEdDjq() {
    return api("/djq/mine");
  }

  public String getAllgameDjq() {
    return api("/djq/all");
  }

  // 支付
  public String getUrlUserPaycut() {
    return api("/pay/discount");
  }

  public String geChargerchannel() {
    return api("/pay/channels");
  }

  public String getUrlUserChagettb() {
    return api("/pay/ttb");
  }

  public String getUrlUserChagedjq() {
    return api("/pay/djq");
  }

  public String getUrlChargerZifubao() {
    return api("/pay/alipay");
  }

  public String getUrlPayDong() {
    return api("/pay/alipay_h5");
  }

  public String getUrlChargerWx() {
    return api("/pay/wechat");
  }

  public String getUrlChargerWxh5() {
    return api("/pay/wechat_h5");
  }

  public String getUrlChargerWxh5Dong() {
    return api("/pay/wechat_sand");
  }

  public String getUrlChargerSp() {
    return api("/pay/shengpay");
  }

  public String getUrlChargerSpwx() {
    return api("/pay/shengpay_wx");
  }

  public String getUrlChargerSph5() {
    return api("/pay/shengpay_h5");
  }

  public String getUrlWftWechat() {
    return api("/pay/wft_wechat");
  }

  public String getUrlChargerHfh5() {
    return api("/pay/huifubao");
  }

  public String getUrlChargerYouynagWechat() {
    return api("/pay/youyang");
  }

  public String getUrlChargerHaaibeiZifubao() {
    return api("/pay/haibei");
  }

  public String getUrlChargerHaaibeiStatus() {
    return api("/pay/haibei_status");
  }

  public String getUrlJzpay() {
    return api("/pay/jinzhu");
  }

  public String getUrlChargerWp() {
    return api("/pay/wagpay");
  }

  public String getPaySucceed() {
    return api("/pay/state");
  }

  public String getPayInfoByOrder() {
    return api("/pay/order");
  }

  public String getUrlOrderSearch() {
    return api("/pay/records");
  }

  public String getUrlUserReYunSubmitData() {
    return api("/report/reyun");
  }

  // 游戏与公告
  public String getUrlGetserviceTelandqq() {
    return api("/game/service");
  }

  public String getGameInfo() {
    return api("/game/info");
  }

  public String getNavigationBarIcon() {
    return api("/game/nav");
  }

  public String getOpenWindow() {
    return api("/game/open_window");
  }

  public String getUrlNoticeBoard() {
    return api("/notice/board");
  }

  public String getUrlNoticeBoardMsgchange() {
    return api("/notice/closed");
  }

  // 内容
  public String getMainDatas() {
    return api("/content/main");
  }

  public String getGetDataNumber() {
    return api("/content/counts");
  }

  public String getRefreshMainMessage() {
    return api("/content/new_messages");
  }

  public String getGetMainGONGLUE() {
    return api("/content/guides");
  }

  public String getPlatformSpecificActivities() {
    return api("/content/activities");
  }

  public String getGetDealData() {
    return api("/content/deals");
  }

  public String getServerTime() {
    return api("/content/servers");
  }

  public String getGiftData() {
    return api("/content/gifts");
  }

  public String getGetGiftReceive() {
    return api("/content/gift_receive");
  }

  // 网页
  public String getJumpAppUrl() {
    // Web pages join yuming directly without mash, so host "H" with mash "/m" still gives
    // "H/web/app".
    return yuming + "/web/app";
  }

  public String getJumpAppUrl2() {
    return yuming + "/web/app_auth";
  }

  public String getURLFloatUSER() {
    return yuming + "/web/user";
  }

  public String getURLFloatGONGGAO() {
    return yuming + "/web/notice";
  }

  public String getURLFloatNESSAGE() {
    return yuming + "/web/guide";
  }

  public String getURLFloatKefu() {
    return yuming + "/web/kefu";
  }

  public String getURLFloatGift() {
    return yuming + "/web/gift";
  }

  public String getMainMessage() {
    return yuming + "/web/messages";
  }

  public String getUserAgreentUrl2() {
    return yuming + "/web/privacy";
  }
}
