package com.fendevio.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.fendevio.sdk.floatwindow.LoggedInCase;
import com.google.gson.JsonArray;

import host.Start;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job 3: the user centre's own pages, shown while the login reply gives no web pages for its tabs. On a phone-sized
 * screen: Robolectric's default one leaves the pages too little height to show their lists.
 */
@Config(qualifiers = "w360dp-h780dp")
public class CentrePagesTest extends LoggedInCase {

  @Test
  public void homeWelfareDealsVipAndWebPagesWithTheirBackButtons() throws Exception {
    login("pages01");
    run("click iv_float");
    awaitTop(FloatDetailed.class);
    run("wait 1500");
    assertFalse(host.find("wancms_viewPager", 0).getRootView().findViewById(id("main_web_view")).isShown());

    // home: the first news of the server, a news page, and "more"
    ListView news = (ListView) host.find("rv_news", 0);
    assertEquals(2, news.getCount());
    assertEquals("新服开启公告", text("main_news_tv_title", 0));
    run("click main_news_ll_news 0");
    awaitTop(WebActivity.class);
    assertTrue(((WebView) host.find("web_view", 0)).getUrl().endsWith("/web/news?id=1"));
    run("click iv_back");
    awaitTop(FloatDetailed.class);
    run("click ll_more_tips");
    awaitTop(MoreTipsActivity.class);
    run("wait 1000");
    assertEquals(6, ((ListView) host.find("rv_raiders_list", 0)).getCount());
    run("click iv_back");
    awaitTop(FloatDetailed.class);
    // more activities: each tag's border in its own activity's colour
    server.state().content.getAsJsonArray("activities").get(1).getAsJsonObject().addProperty("color", "#1e88e5");
    run("click ll_more_activity");
    awaitTop(ExclusiveEventActivity.class);
    run("wait 1000");
    assertEquals(Color.parseColor("#e53935"), stroke(host.find("tv_tag", 0)));
    assertEquals(Color.parseColor("#1e88e5"), stroke(host.find("tv_tag", 1)));
    run("click iv_back");
    awaitTop(FloatDetailed.class);

    // deals and VIP take the home page's place until their back buttons
    run("click ll_gold_coin_mall 1");
    run("wait 1000");
    assertEquals(2, ((ListView) host.find("deal_list", 0)).getAdapter().getCount() - 1);
    run("click iv_back");
    run("wait 500");
    run("click ll_vip 1");
    run("wait 500");
    assertEquals("VIP", text("tv_charge_title", 0));
    assertTrue(((WebView) host.find("web_view", 0)).getUrl().endsWith("/web/vip"));
    run("click iv_back");
    run("wait 500");
    assertEquals(2, ((ListView) host.find("rv_news", 0)).getCount());

    // welfare: a gift's code, once per user; the vouchers
    run("click wancms_re13");
    run("wait 500");
    assertEquals("领取", text("item_gift_receive", 0));
    run("click item_gift_receive 0");
    run("wait 1000");
    String code = server.state().account("pages01").giftCodes.get("1");
    assertEquals("领取成功，礼包码：" + code, ShadowToast.getTextOfLatestToast());
    assertEquals("已领取", text("item_gift_receive", 0));
    run("click djq_text");
    run("wait 500");
    assertEquals(2, ((ListView) host.find("djq_list", 0)).getCount());
    // the other tab, a row tapped before its page comes
    ListView vouchers = (ListView) host.find("djq_list", 0);
    host.find("diq_record", 0).performClick();
    Start.touch(vouchers, MotionEvent.ACTION_DOWN, 10, 10);
    Start.touch(vouchers, MotionEvent.ACTION_UP, 10, 10);
    run("wait 500");
    assertEquals(FloatDetailed.class, host.topActivity().getClass());
    run("back");
    run("click iv_float");
    awaitTop(FloatDetailed.class);
    run("click wancms_re13");
    run("wait 1000");
    assertEquals("礼包码：" + code, text("item_gift_code", 0));
    assertEquals("已领取", text("item_gift_receive", 0));

    // the home page's data without its rebate text
    run("back");
    server.state().content.getAsJsonObject("main").remove("ginfo");
    run("click iv_float");
    awaitTop(FloatDetailed.class);
    run("wait 1500");
    assertEquals("pages01", text("tv_name", 1));
    // the guides pulled down to refresh while the server has none now: the list shows none
    run("click ll_more_tips");
    MoreTipsActivity tipsScreen = awaitTop(MoreTipsActivity.class);
    run("wait 1000");
    server.state().content.add("news", new JsonArray());
    tipsScreen.onRefresh();
    run("wait 1000");
    assertEquals(0, ((ListView) host.find("rv_raiders_list", 0)).getCount());
    run("click iv_back");
    awaitTop(FloatDetailed.class);
    // none (the server fails): a real-name tap waits for it
    run("back");
    server.state().content.remove("main");
    run("click iv_float");
    awaitTop(FloatDetailed.class);
    run("click tv_real_name 1");
    assertFalse(shown("et_identify"));
  }

  /** The colour of a view's shape border. */
  private static int stroke(View v) {
    Object shape = ReflectionHelpers.getField(v.getBackground(), "mGradientState");
    return ((ColorStateList) ReflectionHelpers.getField(shape, "mStrokeColors")).getDefaultColor();
  }

  private int id(String name) {
    return host.topActivity().getResources().getIdentifier(name, "id", host.topActivity().getPackageName());
  }

  private String text(String id, int n) {
    return ((TextView) host.find(id, n)).getText().toString();
  }
}
