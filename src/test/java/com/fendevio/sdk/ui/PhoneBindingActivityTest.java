/*
 * Checks that a visitor login opens the phone-binding screen and that binding with an SMS code and
 * a password turns the visitor's server account into a phone account with that password, after
 * which the screen closes.
 */
package com.fendevio.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

public class PhoneBindingActivityTest extends AccountCase {

  @Test
  public void visitorBindsPhoneWithSmsCode() throws Exception {
    openLogin();
    run("click iv_login_visitor");
    awaitTop(PhoneBindingActivity.class);
    // The visitor login is the only account on the server, so the first entry is the visitor.
    State.Account visitor = server.state().accounts.values().iterator().next();
    run("click btn_game_in");
    assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
    run("type et_username 13800000001");
    run("click btn_get_identifycode");
    run("wait 500");
    run("type et_yzm " + server.state().smsCodes.get("register:13800000001"));
    run("type et_pwd bind1234");
    run("click btn_game_in");
    run("wait 1000");
    assertEquals("手机绑定成功!", ShadowToast.getTextOfLatestToast());
    assertEquals(visitor, server.state().byPhone("13800000001"));
    assertEquals("bind1234", visitor.password);
    assertFalse(host.topActivity() instanceof PhoneBindingActivity);
  }
}
