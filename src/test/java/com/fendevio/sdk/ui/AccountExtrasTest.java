/*
 * Robolectric test of the login screen's extra links and its WeChat sign-in. The agreement,
 * privacy and customer-service links load pages from the stub server. WXEntryActivity answers are
 * then fed in: a cancel, an empty code and a real code. Only the real code creates an account and
 * sends the game a reply.
 */
package com.fendevio.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/** The login screen's agreement pages and customer service, and a WeChat sign-in answer logging in. */
public class AccountExtrasTest extends AccountCase {

  @Test
  public void agreementsServiceAndWeChatLogin() throws Exception {
    openLogin();
    String base = "http://127.0.0.1:" + server.port();
    run("click tv_user_aggrement");
    assertEquals(base + "/web/agreement", ((WebView) host.find("wv_content", 0)).getUrl());
    run("click tv_back");
    run("click tv_user_privacy");
    assertEquals(base + "/web/privacy", ((WebView) host.find("wv_content", 0)).getUrl());
    run("click tv_back");
    run("click login_server");
    // The username parameter is empty because no one has logged in yet.
    assertEquals(base + "/appview/kefu/myservice?username=", ((WebView) host.find("web_view", 0)).getUrl());

    // A cancel answer only shows a toast and leaves the login screen on top.
    run("open com.lanrerex.swdl.wxapi.WXEntryActivity errCode=-2");
    assertEquals("发送取消", ShadowToast.getTextOfLatestToast());
    assertTrue(host.topActivity() instanceof LoginActivity);
    // WeChat's token request refused: the sign-in ends with a message
    run("open com.lanrerex.swdl.wxapi.WXEntryActivity errCode=0 code=");
    run("wait 1000");
    assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
    assertTrue(host.topActivity() instanceof LoginActivity);
    run("open com.lanrerex.swdl.wxapi.WXEntryActivity errCode=0 code=wxa1");
    String reply = awaitUnity("ReturnSDKCommon");
    // Takes the first account on the stub server, which should be the one the sign-in just
    // created.
    State.Account wx = server.state().accounts.values().iterator().next();
    assertEquals("wx_wxa1", wx.openid);
    // The uid in the game's reply begins with the new account's name followed by an @.
    assertTrue(reply, reply.startsWith("{\"uid\":\"" + wx.name + "@"));
  }
}
