package com.fendevio.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import stubserver.State;

/** The voucher picker lowers the amount to pay; the voucher screen, its details and help show the server's data. */
public class VoucherTest extends PayCase {

  @Test
  public void vouchers() throws Exception {
    State.Account a = login("payer5");
    a.coins = 100;
    openCharge("12");
    // the screen is made anew (the phone's dark theme switched on) while the pay method picker shows: the picker closes
    run("click charge_rl_pay");
    host.topActivity().recreate();
    run("wait 300");
    assertFalse(shown("fragment_deduction_listview"));
    assertEquals("2张", text("tv_deduction"));
    run("click charge_rl_deduction");
    assertEquals("¥2", text("deduction_money"));
    assertEquals("¥5", ((TextView) host.find("deduction_money", 1)).getText().toString());
    run("click deduction_content 0");
    run("click deduction_confirm");
    assertEquals("合计10.00元", text("values"));
    assertEquals("-2.0元", text("tv_deduction"));
    run("click charge_rl_pay"); // the pay method picker
    run("click fragment_deduction_listview 2");
    run("click deduction_confirm");
    assertEquals("平台币支付", text("tv_pay"));
    assertEquals("合计100.0币", text("values"));
    run("click btn_pay");
    assertEquals(0, a.coins);
    assertEquals("3", a.vouchers.get(0).get("status").getAsString());
    assertEquals("1", a.vouchers.get(1).get("status").getAsString());

    // the voucher screen in the user centre, paged by 10
    for (int i = 0; i < 10; i++) {
      JsonObject more = a.vouchers.get(1).deepCopy();
      more.addProperty("id", "9" + i);
      a.vouchers.add(more);
    }
    run("click iv_float");
    awaitTop(FloatDetailed.class);
    run("click wancms_re13");
    run("click djq_text");
    ListView list = (ListView) host.find("djq_list", 0);
    assertEquals(10, list.getAdapter().getCount());
    assertEquals("满10减2代金券", row(list, "item_djq_number"));
    AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
    scroll.onScroll(list, 0, 10, 10);
    scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    run("wait 300");
    assertEquals(12, list.getAdapter().getCount());

    run("click djq_list 0");
    awaitTop(DjqDetailsActivity.class);
    assertEquals("满10减2代金券", text("item_djq_number"));
    assertEquals("面值:2元", text("tv_face_value"));
    assertEquals("仅限本游戏使用", text("tv_scope_of_application"));
    run("click ll_help");
    awaitTop(DjqHelpActivity.class);
    assertEquals(4, ((ListView) host.find("rv_help", 0)).getAdapter().getCount());
    run("back");
    run("back");
    awaitTop(FloatDetailed.class);

    // the other tab: the user's unused vouchers
    run("click diq_record");
    assertEquals("5元余额券", row((ListView) host.find("djq_list", 0), "item_djq_number"));

    // back to the first tab: it pages to its end again
    run("click diq_all");
    assertEquals(10, list.getAdapter().getCount());
    scroll.onScroll(list, 0, 10, 10);
    scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    run("wait 300");
    assertEquals(12, list.getAdapter().getCount());
  }

  /** A text of the list's first row as its adapter draws it. */
  private static String row(ListView list, String id) {
    android.view.View v = list.getAdapter().getView(0, null, list);
    return ((TextView) v.findViewById(v.getResources().getIdentifier(id, "id", v.getContext().getPackageName()))).getText().toString();
  }
}
