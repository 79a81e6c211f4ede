/*
 * Robolectric test of paying with platform coins on channel row 2. The screen refuses a balance
 * below the 60-coin total. The server refuses a balance spent after the screen read it, and the
 * screen stays open. With enough coins the order is paid, the game's listener receives 6 yuan, and
 * the balance drops to 0.
 */
package com.fendevio.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fendevio.sdk.domain.OnPaymentListener;
import com.fendevio.sdk.domain.PaymentCallbackInfo;
import com.fendevio.sdk.domain.PaymentErrorMsg;

import org.junit.Test;

import stubserver.State;

/** Platform coins: too few are refused, by the screen and by the server; enough pay the order. */
public class CoinPayTest extends PayCase {

  @Test
  public void platformCoins() throws Exception {
    State.Account a = login("payer3");
    openCharge("6");
    run("click lv_pay 2");
    // The 6-yuan order shows as 60.0 coins, so ten coins make one yuan.
    assertEquals("合计60.0币", text("values"));
    run("click btn_pay");
    assertToast("平台币不足无法支付");
    run("click clear");

    a.coins = 60;
    ChargeActivity charge = openCharge("6");
    run("click lv_pay 2");
    a.coins = 30; // spent elsewhere since the screen read the balance
    run("click btn_pay");
    assertToast("平台币余额不足");
    assertFalse(charge.isFinishing());

    a.coins = 60;
    final double[] paid = {-1};
    final OnPaymentListener game = ChargeActivity.paymentListener;
    // Wraps the game's listener so the test can record the paid amount while still passing each
    // result on to the game.
    ChargeActivity.paymentListener = new OnPaymentListener() {
      @Override
      public void paymentSuccess(PaymentCallbackInfo info) {
        paid[0] = info.money;
        game.paymentSuccess(info);
      }

      @Override
      public void paymentError(PaymentErrorMsg error) {
        game.paymentError(error);
      }
    };
    run("click btn_pay");
    assertEquals(6.0, paid[0], 0.001);
    assertGameLog(">>>> 支付成功.");
    assertEquals(0, a.coins);
    assertTrue(lastOrder().paid);
    // The order keeps the notify URL that the game's order gave.
    assertEquals(NOTIFY, lastOrder().fcallbackurl);
    assertTrue(charge.isFinishing());
  }
}
