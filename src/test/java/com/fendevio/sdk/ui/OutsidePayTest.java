package com.fendevio.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import com.google.gson.JsonObject;
import com.lanrerex.swdl.DDWXEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubserver.State;

/**
 * Alipay, WeChat H5, WeChat app and ShengPay: each order is made at the server and handed to its stand-in, which
 * leaves it unpaid.
 */
public class OutsidePayTest extends PayCase {

  @Test
  public void outsidePaymentsStayUnpaid() throws Exception {
    // the phone has WeChat and Alipay
    run("install com.tencent.mm");
    run("install com.eg.android.AlipayGphone");
    Application app = RuntimeEnvironment.getApplication();
    // the login's settings name a pay-success link; the wait screen's poll brings no picture of its own
    JsonObject pics = server.state().content.getAsJsonObject("pay_success");
    pics.addProperty("paysucpicurl", "{base}/web/paysuc");
    login("payer4");
    pics.addProperty("paysucpic", "");

    // Alipay (the default): the server's cashier page, then the wait screen asks for the order's state
    openCharge("6");
    run("click btn_pay");
    WebActivity cashier = awaitTop(WebActivity.class);
    State.Order o = lastOrder();
    assertEquals("zfb", o.paytype);
    assertTrue(cashier.webView.getUrl().endsWith("/cashier?orderid=" + o.id));
    // the page shares without the app's action id: nothing happens
    Object bridge = shadowOf(cashier.webView).getJavascriptInterface("AndroidWebView");
    ReflectionHelpers.callInstanceMethod(bridge, "share", ClassParameter.from(String.class, "{\"url\":\"http://a.example/app\"}"));
    run("wait 100");
    run("back");
    WaitConfirmationActivity wait = awaitTop(WaitConfirmationActivity.class);
    View arrived = wait.findViewById(app.getResources().getIdentifier("wait_daozhang_text", "id", app.getPackageName()));
    run("wait 3500");
    assertEquals(View.GONE, arrived.getVisibility());
    run("click wait_rocketImage");
    assertTrue(host.outside.get(host.outside.size() - 1).getDataString().endsWith("/web/paysuc"));
    o.paid = true;
    run("wait 3500");
    assertEquals(View.VISIBLE, arrived.getVisibility());
    run("click iv_back");

    // WeChat H5
    openCharge("6");
    run("click lv_pay 1");
    run("click btn_pay");
    cashier = awaitTop(WebActivity.class);
    assertEquals("wx", lastOrder().paytype);
    assertTrue(cashier.webView.getUrl().endsWith("/cashier?orderid=" + lastOrder().id));
    run("back");
    wait = awaitTop(WaitConfirmationActivity.class);
    run("click iv_back");
    // paid after the user left: the closed screen asks no more
    lastOrder().paid = true;
    run("wait 3500");
    assertEquals(View.GONE, wait.findViewById(arrived.getId()).getVisibility());

    // WeChat app: WeChat gets the server's pre-order and answers that the user cancelled
    openCharge("6");
    run("click lv_pay 3");
    run("click btn_pay");
    awaitTop(WeChatPayActivity.class);
    PayReq req = (PayReq) WXAPIFactory.sent.get(WXAPIFactory.sent.size() - 1);
    assertEquals(lastOrder().id, req.prepayId);
    run("open " + app.getPackageName() + ".wxapi.WXEntryActivity errCode=-2");
    assertGameLog(">>>> 支付失败.  支付失败,取消了支付");
    assertEquals(DDWXEntryActivity.class, host.topActivity().getClass());
    assertFalse(lastOrder().paid);

    // ShengPay, left before the server answers the order: nothing more opens
    openCharge("6");
    run("click lv_pay 4");
    run("click btn_pay");
    synchronized (server.state()) {
      run("click tv_pay 1");
      run("back");
    }
    run("wait 500");
    assertEquals(DDWXEntryActivity.class, host.topActivity().getClass());

    // ShengPay: its pay page, then the ShengPay screen answers unpaid
    openCharge("6");
    run("click lv_pay 4");
    run("click btn_pay");
    run("click tv_pay 1");
    assertEquals("sft", lastOrder().paytype);
    assertGameLog(">>>> 支付失败.  用户未完成支付");
    assertEquals(DDWXEntryActivity.class, host.topActivity().getClass());
  }
}
