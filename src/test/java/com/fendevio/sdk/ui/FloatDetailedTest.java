package com.fendevio.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendevio.sdk.floatwindow.LoggedInCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 2: the ball opens the user centre; its header and its five tabs' web pages, in portrait and landscape. */
public class FloatDetailedTest extends LoggedInCase {

  @Test
  public void centreShowsTheUserAndEachTabsPageInBothOrientations() throws Exception {
    server.state().settings().addProperty("new_sdk_pages", true);
    login("centre01");
    tapBall();
    run("wait 1500");
    assertEquals("centre01", text("tv_name"));
    assertEquals("未实名", text("tv_real_name"));
    assertTrue(host.find("iv_vip", 0).isShown());
    assertTrue(((ImageView) host.find("iv_avatar", 0)).getDrawable() instanceof BitmapDrawable);
    String base = "http://127.0.0.1:" + server.port() + "/web/";
    String[] pages = {"home", "activity", "find", "kefu", "kefu"};
    for (int i = 0; i < 5; i++) {
      run("click wancms_re1" + (i + 1));
      WebView page = (WebView) host.find("main_web_view", 0);
      assertEquals(base + pages[i], page.getUrl());
    }

    // the server now has the real name; landscape shows the side bar of tabs
    run("back");
    server.state().account("centre01").idcard = "110101199001011234";
    RuntimeEnvironment.setQualifiers("+land");
    tapBall();
    run("wait 1500");
    assertEquals("已实名", text("tv_real_name"));
    assertTrue(host.find("fl_horizontalScreen", 0).isShown());
    for (int i = 4; i >= 0; i--) {
      run("click wancms_re" + (i + 1));
      assertEquals(base + pages[i], ((WebView) host.find("main_web_view", 0)).getUrl());
    }

    // the user's data does not load: the real-name label still opens the form
    run("back");
    server.state().accounts.remove("centre01");
    tapBall();
    run("wait 1500");
    run("click tv_real_name");
    assertTrue(shown("btn_in"));
  }

  private String text(String id) {
    return ((TextView) host.find(id, 0)).getText().toString();
  }
}
