package com.fendevio.sdk.floatwindow;

import static org.junit.Assert.assertNotNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fendevio.sdk.ui.LoginActivity;
import com.fendevio.sdk.ui.PermissDialogActivity;
import com.fendevio.sdk.ui.TrumpetActivity;
import com.lanrerex.swdl.DDWXEntryActivity;
import com.unity3d.player.UnityPlayer;

import host.HostCase;

/** Tests of the ball, the user centre and the services: they start from a user logged in as Accounts job 1 does. */
public abstract class LoggedInCase extends HostCase {

  /** Accepts the agreement, then logs in through the game's SDKLogin and the login screen and enters with the first small account. */
  protected void login(String name) throws Exception {
    if (server.state().account(name) == null) {
      server.state().create(name, "pw123456");
      awaitTop(PermissDialogActivity.class);
      run("click btn_confirm");
      awaitTop(DDWXEntryActivity.class);
      run("SDKSendCommon {\"funcName\":\"SDKLogin\"}");
    }
    awaitTop(LoginActivity.class);
    UnityPlayer.messages.clear();
    run("type et_username " + name);
    run("type et_pwd pw123456");
    run("click iv_agree2");
    run("click btn_login");
    run("wait 1000");
    run("click wancms_dialog_close");
    awaitTop(TrumpetActivity.class);
    run("click trumpet_listview 0");
    assertNotNull(awaitUnity("ReturnSDKCommon"));
    awaitTop(DDWXEntryActivity.class);
  }

  /** A finger on the view at screen point (x, y), as the touch screen delivers it. */
  protected static void touch(View v, int action, float x, float y) {
    long now = SystemClock.uptimeMillis();
    MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
    v.dispatchTouchEvent(e);
    e.recycle();
  }
}
