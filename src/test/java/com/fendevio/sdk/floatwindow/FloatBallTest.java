package com.fendevio.sdk.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.fendevio.sdk.WancmsSDKAppService;
import com.fendevio.sdk.ui.LoginActivity;
import com.fendevio.sdk.util.DimensionUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 and 4 of the ball (one flow: the SDK keeps its state in statics for the whole test JVM). */
public class FloatBallTest extends LoggedInCase {

  @Test
  public void ballShowsDragsSnapsLogsOutAndGoesWithTheGamesLogout() throws Exception {
    server.state().settings().addProperty("huodong_status", "1");
    server.state().settings().addProperty("huodong_time", 1);
    login("ball01");
    ImageView ball = (ImageView) host.find("iv_float", 0);
    View window = ball.getRootView();
    for (int i = 0; i < 20 && !(ball.getDrawable() instanceof BitmapDrawable); i++) {
      run("wait 200");
    }
    assertTrue("the logo picture from the login reply", ball.getDrawable() instanceof BitmapDrawable);
    run("wait 2500");
    assertTrue("the activity popup a second after the ball", shown("iv_cancel"));
    run("click iv_cancel");
    int width = DimensionUtil.getWidth(RuntimeEnvironment.getApplication());
    run("drag iv_float " + width * 3 / 4 + " 300");
    WindowManager.LayoutParams at = (WindowManager.LayoutParams) window.getLayoutParams();
    assertEquals(width, at.x);
    int y = at.y;
    run("drag iv_float " + width / 3 + " 200");
    at = (WindowManager.LayoutParams) window.getLayoutParams();
    assertEquals(0, at.x);
    assertEquals("the ball stays where the finger lifted", y - 100, at.y);

    // job 4: log out from the ball's menu; the quick login of the login screen reaches the game again
    run("click float_item_logout_lay");
    assertEquals("用户ball01退出登录", ShadowToast.getTextOfLatestToast());
    assertFalse(window.isShown());
    awaitTop(LoginActivity.class);
    enterGame();
    View again = host.find("iv_float", 0).getRootView();
    assertTrue(again.isShown());

    // the game's own logout takes the ball off (removeFloatView)
    WancmsSDKAppService.reyunAppKey = null; // as with no ReYun key in the manifest
    run("SDKLogOut {}");
    run("wait 1000");
    assertFalse(again.isShown());
  }
}
