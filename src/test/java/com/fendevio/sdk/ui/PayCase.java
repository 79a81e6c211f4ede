package com.fendevio.sdk.ui;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import java.util.List;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import host.HostCase;
import stubserver.State;

/**
 * The pay tests' steps: a user logs in through the game's SDKLogin and the login screen, then the game sends its
 * pay request (SDKRecharge). Each pay test class runs in its own JVM, from a fresh start.
 */
public abstract class PayCase extends HostCase {
  protected static final String NOTIFY = "http://game.example/notify";

  /** The game's SDKRecharge command for an amount, as the Unity game sends it. */
  protected static String order(String amount) throws Exception {
    JSONObject data = new JSONObject().put("oderid", "G" + amount).put("amount", amount)
        .put("productName", "60钻石").put("desc", "60颗钻石").put("roleId", "r1").put("roleName", "勇者")
        .put("url", NOTIFY).put("signCode", "s").put("userLv", "5").put("serverId", "101").put("serverName", "一服");
    return "SDKRecharge " + new JSONObject().put("sdkType", 87).put("data", data.toString());
  }

  protected ChargeActivity openCharge(String amount) throws Exception {
    run(order(amount));
    ChargeActivity charge = awaitTop(ChargeActivity.class);
    run("wait 300");
    return charge;
  }

  protected String text(String id) {
    return ((TextView) host.find(id, 0)).getText().toString();
  }

  /** The latest toast is this one, within 5 s. */
  protected void assertToast(String expected) throws Exception {
    await(expected, () -> ShadowToast.getTextOfLatestToast());
  }

  /** The game's pay callback only logs: its last line is this one, within 5 s. */
  protected void assertGameLog(String expected) throws Exception {
    await(expected, () -> {
      List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("87_LOG");
      return logs.get(logs.size() - 1).msg;
    });
  }

  private void await(String expected, java.util.function.Supplier<String> actual) throws Exception {
    for (int i = 0; i < 25 && !expected.equals(actual.get()); i++) {
      run("wait 200");
    }
    assertEquals(expected, actual.get());
  }

  protected static State.Order lastOrder() {
    State.Order last = null;
    for (State.Order o : server.state().orders.values()) {
      last = o;
    }
    return last;
  }
}
