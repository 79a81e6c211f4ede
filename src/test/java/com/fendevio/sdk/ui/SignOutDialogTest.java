/*
 * Opens the sign-out dialog directly, checks that its guide button opens the app link and that
 * cancel closes it, then has the server force an update so that SDKLogin shows the same dialog
 * instead of the login screen; the links opened outside the app are checked in the order the
 * harness records them.
 */
package com.fendevio.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fendevio.sdk.WancmsSDKManager;
import com.lanrerex.swdl.DDWXEntryActivity;

import org.junit.Test;

/** The sign-out dialog and, when the server asks for an update, the update dialog instead of the login screen. */
public class SignOutDialogTest extends AccountCase {

  @Test
  public void signOutAndUpdateDialogButtons() throws Exception {
    DDWXEntryActivity game = accept();
    String base = "http://127.0.0.1:" + server.port();
    // The callback does nothing, so only the dialog's own buttons act.
    WancmsSDKManager.getInstance(game).showdialog(game, () -> { });
    run("click sign_out_gonglue");
    assertEquals(base + "/web/app", host.outside.get(0).getDataString());
    run("click sign_out_cancle");
    assertFalse(shown("sign_out_gonglue"));

    // With force_update set, the login request shows this dialog and the login screen never opens.
    server.state().settings().addProperty("force_update", 1);
    run("SDKSendCommon {\"funcName\":\"SDKLogin\"}");
    await("sign_out_gonglue");
    run("click sign_out_gonglue");
    run("click sign_out_gameout");
    // The update dialog's buttons add the game link at index 1 and the app link at index 2 after
    // the first test's entry.
    assertEquals(base + "/web/game", host.outside.get(1).getDataString());
    assertEquals(base + "/web/app", host.outside.get(2).getDataString());
    run("click sign_out_cancle");
    assertFalse(shown("sign_out_gonglue"));
    assertTrue(host.topActivity() instanceof DDWXEntryActivity);
  }
}
