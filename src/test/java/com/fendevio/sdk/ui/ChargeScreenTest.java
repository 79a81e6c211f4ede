/*
 * Robolectric test of the charge screen, using PayCase's order and charge helpers. A game order
 * whose amount is Chinese text is refused without creating a server order. A valid order opens the
 * screen with its prop, price, voucher count and the server's pay channels. The menu shows the
 * server's charge records, service phone and notice. After the platform logs out through the ball,
 * a new order from the game is refused with a toast.
 */
package com.fendevio.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;
import android.widget.ListView;

import com.fendevio.sdk.domain.ChannelMessage;
import com.google.gson.JsonObject;

import org.junit.Test;

import stubserver.State;

/** The game's pay request reaches the charge screen; the screen's menu; a request while logged out. */
public class ChargeScreenTest extends PayCase {

  @Test
  public void gamesOrderOpensChargeScreenAndMenu() throws Exception {
    login("payer1");
    // A paid record is seeded so that the charge-record page has a row to show.
    State.Order record = new State.Order();
    record.id = "R100";
    record.username = "payer1";
    record.amount = 30;
    record.paid = true;
    server.state().orders.put(record.id, record);
    // The order count is taken before the bad request, to show that the request creates no order
    // on the server.
    int orders = server.state().orders.size();
    run(order("六元"));
    assertGameLog(">>>> SDKInitInfo SDKRecharge error.");
    assertEquals(orders, server.state().orders.size());

    ChargeActivity charge = openCharge("6");
    assertEquals("G6", lastOrder().cpOrder);
    assertEquals("60钻石", text("PropName"));
    assertEquals("6.0元", text("price"));
    assertEquals("合计6.00元", text("values"));
    assertEquals("1张", text("tv_deduction"));
    ListView channels = (ListView) host.find("lv_pay", 0);
    // Every channel the server lists appears in the list, and row 2 is platform coins.
    assertEquals(server.state().content.getAsJsonArray("channels").size(), channels.getAdapter().getCount());
    assertEquals("平台币支付", ((ChannelMessage) channels.getAdapter().getItem(2)).channelDes);

    // the menu: charge records, customer service, explanation
    run("click iv_ingame");
    // Menu rows 0, 1 and 2 open the charge records, customer service and the explanation; each
    // page is closed with tv_back.
    run("click lv_menu 0");
    assertEquals("订单号：R100", text("tv_order_id"));
    assertEquals("已支付", text("tv_order_status"));
    run("click tv_back");
    run("click iv_ingame");
    run("click lv_menu 1");
    JsonObject service = server.state().content.getAsJsonObject("service");
    assertEquals("客服电话：" + service.get("tel").getAsString(), text("tv_service_tel"));
    run("click tv_back");
    run("click iv_ingame");
    run("click lv_menu 2");
    assertEquals(service.get("notice").getAsString(), text("tv_explain"));
    run("click tv_back");
    // After the menu pages close, the charge screen still shows the same order.
    assertEquals("60钻石", text("PropName"));
    run("click kefu_charge");
    awaitTop(DialogServiceActivity.class);
    assertTrue(((WebView) host.find("web_view", 0)).getUrl().endsWith("/appview/kefu/myservice?username=payer1"));
    run("back");
    awaitTop(ChargeActivity.class);

    // the platform logs out through the floating ball while the game keeps its login
    run("click clear");
    // The clear button finishes the charge screen.
    assertTrue(charge.isFinishing());
    run("click float_item_logout_lay");
    awaitTop(LoginActivity.class);
    // The game still holds its login and asks again, but the SDK now refuses.
    run(order("6"));
    assertToast("请先登录!");
    assertFalse(host.topActivity() instanceof ChargeActivity);
  }
}
