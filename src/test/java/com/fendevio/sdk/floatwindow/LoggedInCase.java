package com.fendevio.sdk.floatwindow;

import static org.junit.Assert.assertNotNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.fendevio.sdk.ui.FloatDetailed;
import com.fendevio.sdk.ui.LoginActivity;
import com.fendevio.sdk.ui.PermissDialogActivity;
import com.fendevio.sdk.ui.TrumpetActivity;
import com.lanrerex.swdl.DDWXEntryActivity;
import com.unity3d.player.UnityPlayer;

import host.HostCase;

/** Tests of the ball, the user centre and the services: they start from a user logged in as Accounts job 1 does. */
public abstract class LoggedInCase extends HostCase {

  /**
   * Accepts the agreement, then logs in through the game's SDKLogin and the login screen (password "pw123456", the
   * account made at the server unless the test made it) and enters the game with the first small account.
   */
  protected void login(String name) throws Exception {
    if (server.state().account(name) == null) {
      server.state().create(name, "pw123456");
    }
    awaitTop(PermissDialogActivity.class);
    run("click btn_confirm");
    awaitTop(DDWXEntryActivity.class);
    run("SDKSendCommon {\"funcName\":\"SDKLogin\"}");
    awaitTop(LoginActivity.class);
    run("type et_username " + name);
    run("type et_pwd pw123456");
    run("click iv_agree2");
    run("click btn_login");
    run("wait 1000");
    run("click wancms_dialog_close");
    enterGame();
  }

  /** On the small-account screen, once its list has come from the server: enters the game with the first one. */
  protected void enterGame() throws Exception {
    UnityPlayer.messages.clear();
    awaitTop(TrumpetActivity.class);
    for (int i = 0; i < 50 && ((ListView) host.find("trumpet_listview", 0)).getCount() == 0; i++) {
      run("wait 200");
    }
    run("click trumpet_listview 0");
    assertNotNull(awaitUnity("ReturnSDKCommon"));
    awaitTop(DDWXEntryActivity.class);
  }

  /**
   * Taps the ball and waits for the user centre. A tap is a touch shorter than the tap timeout: tap again should a
   * slow start have made it longer (then the ball took it for a drag).
   */
  protected void tapBall() throws Exception {
    View ball = host.find("iv_float", 0);
    for (int i = 0; i < 3 && !(host.topActivity() instanceof FloatDetailed); i++) {
      touch(ball, MotionEvent.ACTION_DOWN, 10, 300);
      touch(ball, MotionEvent.ACTION_UP, 10, 300);
      run("wait 1500");
    }
    awaitTop(FloatDetailed.class);
  }

  /** Whether a view with this id shows in any window. */
  protected boolean shown(String id) {
    try {
      return host.find(id, 0).isShown();
    } catch (IllegalArgumentException e) {
      return false;
    }
  }

  /** A finger on the view at screen point (x, y), as the touch screen delivers it. */
  protected static void touch(View v, int action, float x, float y) {
    long now = SystemClock.uptimeMillis();
    MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
    v.dispatchTouchEvent(e);
    e.recycle();
  }
}
