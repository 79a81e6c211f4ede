package com.fendevio.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fendevio.sdk.ui.WeChatPayActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付: hands the server's pre-order to WeChatPayActivity, which calls WeChat. The result comes
 * back to the paying activity as request 300 (ChargeActivity reads BaseApplication.resp).
 */
public class WeChatManager {

  public static final int REQUEST_WX_PAY = 300;

  private static WeChatManager instance;

  private WeChatManager() {
  }

  public static synchronized WeChatManager getInstance(Context context) {
    if (instance == null) {
      instance = new WeChatManager();
    }
    return instance;
  }

  /**
   * @param data the pre-order JSON: appid, partnerid, prepayid, noncestr, timestamp, package, sign
   */
  public void startWXPlug(Activity activity, String data) {
    try {
      JSONObject json = new JSONObject(data);
      Intent intent = new Intent(activity, WeChatPayActivity.class);
      intent.putExtra("WeChatType", "WeChatPay");
      intent.putExtra("appid", json.optString("appid"));
      intent.putExtra("partnerid", json.optString("partnerid"));
      intent.putExtra("prepayid", json.optString("prepayid"));
      intent.putExtra("noncestr", json.optString("noncestr"));
      intent.putExtra("timestamp", json.optString("timestamp"));
      intent.putExtra("packages", json.optString("package"));
      intent.putExtra("sign", json.optString("sign"));
      activity.startActivityForResult(intent, REQUEST_WX_PAY);
    } catch (JSONException e) {
      Logger.msg("微信支付参数错误:" + e.getMessage());
    }
  }
}
