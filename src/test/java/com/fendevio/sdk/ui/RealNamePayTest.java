/*
 * Checks that, with real-name-before-pay switched on, the game's pay request first asks for a name
 * and id, rejects a short id, stores a valid one and then opens the charge screen, and that an id
 * of a minor is refused with the game screen left on top.
 */
package com.fendevio.sdk.ui;

import static org.junit.Assert.assertEquals;

import com.lanrerex.swdl.DDWXEntryActivity;

import java.time.LocalDate;

import org.junit.Test;

import stubserver.State;

/** Real-name before paying: the dialog binds a name and id, then the charge screen opens; a minor is refused. */
public class RealNamePayTest extends PayCase {

  @Test
  public void realNameBeforePay() throws Exception {
    server.state().settings().addProperty("realname_before_pay", true);
    State.Account a = login("payer2");
    run(order("6"));
    assertToast("支付前请实名认证");
    run("type real_name_et_name 张三");
    run("type real_name_et_id 1101011990");
    run("click real_name_tv_submit");
    assertToast("身份证号码格式错误");
    run("type real_name_et_id 11010119900101123X");
    run("click real_name_tv_submit");
    awaitTop(ChargeActivity.class);
    assertEquals("11010119900101123X", a.idcard);
    run("click clear");

    // The birth year ten years before the current one makes the holder ten years old, so the pay
    // request is refused.
    a.idcard = "110101" + (LocalDate.now().getYear() - 10) + "01011234";
    run(order("6"));
    assertToast("未成年人不可支付");
    assertEquals(DDWXEntryActivity.class, host.topActivity().getClass());
  }
}
