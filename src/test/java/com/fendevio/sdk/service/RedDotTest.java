/*
 * Robolectric test of the red dots. Right after login, the ball's dot is lit and the centre shows
 * a dot on each of tabs 12 to 14 plus an unread-message flag. Clicking the tabs and opening the
 * settings page clears them, and the ball's dot goes off too. The dot stays off on a poll that
 * finds nothing new, and lights again once the stub server holds a new message. poll runs the
 * polling service's two steps directly, so no timer is needed. ballDot checks both dot views
 * inside the ball's window.
 */
package com.fendevio.sdk.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.fendevio.sdk.floatwindow.LoggedInCase;
import com.fendevio.sdk.ui.FloatDetailed;
import com.fendevio.sdk.ui.WebActivity;
import com.google.gson.JsonObject;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Job 5: new content and messages light the red dots on the ball and the centre's tabs; opening them clears them. */
@Config(qualifiers = "w360dp-h780dp")
public class RedDotTest extends LoggedInCase {

  @Test
  public void newContentLightsTheDotsAndOpeningClearsThem() throws Exception {
    login("dots01");
    assertTrue("nothing opened yet", ballDot());

    tapBall();
    run("wait 1500");
    assertTrue(shown("red_point12") && shown("red_point13") && shown("red_point14"));
    assertTrue("a message the user has not read", shown("iv_new_message"));
    for (String tab : new String[]{"wancms_re12", "wancms_re13", "wancms_re14", "wancms_re11"}) {
      run("click " + tab);
    }
    assertFalse(shown("red_point12") || shown("red_point13") || shown("red_point14"));
    run("click iv_setting 1");
    awaitTop(WebActivity.class);
    run("back");
    awaitTop(FloatDetailed.class);
    assertFalse(shown("iv_new_message"));
    run("back");
    assertFalse("opened", ballDot());

    poll();
    assertFalse("nothing new on the server", ballDot());
    JsonObject message = new JsonObject();
    message.addProperty("title", "新消息");
    // The time is in epoch milliseconds, a minute past the current clock.
    message.addProperty("time", System.currentTimeMillis() + 60000);
    server.state().content.getAsJsonArray("messages").add(message);
    poll();
    assertTrue(ballDot());
  }

  /** What the polling service does every third tick of its 10-minute timer. */
  private void poll() throws Exception {
    for (String step : new String[]{"getNetworkData", "getRefreshMainMessage"}) {
      // getDeclaredMethod and setAccessible reach the non-public, no-argument steps, which run in
      // this order on the service's singleton.
      Method m = MessagePollingService.class.getDeclaredMethod(step);
      m.setAccessible(true);
      m.invoke(MessagePollingService.getInstance());
    }
    // Gives the replies to the two requests time to reach the views before the caller checks the
    // dot.
    run("wait 1500");
  }

  private boolean ballDot() throws Exception {
    // The dot views are searched only inside the ball's root layout, so views with the same id in
    // other windows are not picked up.
    View ball = host.find("rl_float", 0);
    return ball.findViewById(id("iv_new_message")).isShown() || ball.findViewById(id("iv_new_message2")).isShown();
  }

  private int id(String name) {
    // Turns an id name into its resource id in the top activity's package; getIdentifier gives 0
    // when no such id exists.
    return host.topActivity().getResources().getIdentifier(name, "id", host.topActivity().getPackageName());
  }
}
