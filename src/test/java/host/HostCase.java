package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.ListView;

import com.fendevio.sdk.ui.LoginActivity;
import com.fendevio.sdk.ui.PermissDialogActivity;
import com.fendevio.sdk.ui.TrumpetActivity;
import com.lanrerex.swdl.DDWXEntryActivity;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.net.URL;
import java.util.Properties;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stubserver.State;
import stubserver.StubServer;

/**
 * Base of the tests that run the program from its start: the server stand-in (one per test JVM), then the app
 * launched by {@link Start} as Android launches it, driven by the start's own commands.
 */
@RunWith(SdkTestRunner.class)
public abstract class HostCase {
  protected static StubServer server;
  protected Start host;

  @Before
  public void launch() throws Exception {
    if (server == null) {
      // the server stand-in listens where the app's settings point
      Properties settings = new Properties();
      settings.load(RuntimeEnvironment.getApplication().getAssets().open("bfsdk_config.properties"));
      server = StubServer.start(new URL(settings.getProperty("platform_url")).getPort());
    }
    // a fresh install: no user data that SaveUserInfoManager keeps in the app's files, <files>/<package>/data
    Start.deleteAll(new File(RuntimeEnvironment.getApplication().getFilesDir(), RuntimeEnvironment.getApplication().getPackageName()));
    UnityPlayer.messages.clear();
    host = new Start();
    host.launch();
  }

  /** Accepts the agreement screen of the first start, and returns the game's activity. */
  protected DDWXEntryActivity accept() throws Exception {
    awaitTop(PermissDialogActivity.class);
    run("click btn_confirm");
    return awaitTop(DDWXEntryActivity.class);
  }

  /** The agreement, then the game's SDKLogin: the login screen. */
  protected void openLogin() throws Exception {
    accept();
    run("SDKSendCommon {\"funcName\":\"SDKLogin\"}");
    awaitTop(LoginActivity.class);
  }

  /** Opens the login screen and logs in with this account (password "pw123456", made at the server if new). */
  protected void submitLogin(String name) throws Exception {
    if (server.state().account(name) == null) {
      server.state().create(name, "pw123456");
    }
    openLogin();
    run("type et_username " + name);
    run("type et_pwd pw123456");
    run("click iv_agree2");
    run("click btn_login");
  }

  /** Logs in as a player does, closes the login notice, and enters the game with the first small account. */
  protected State.Account login(String name) throws Exception {
    submitLogin(name);
    for (int i = 0; i < 50 && !(host.topActivity() instanceof TrumpetActivity); i++) {
      if (shown("wancms_dialog_close")) {
        run("click wancms_dialog_close");
      } else {
        run("wait 100");
      }
    }
    enterGame();
    return server.state().account(name);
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

  /** Whether a view with this id shows in any window. */
  protected boolean shown(String id) {
    try {
      host.find(id, 0);
      return true;
    } catch (IllegalArgumentException e) {
      return false;
    }
  }

  /** Runs one command of the start, e.g. {@code click btn_confirm}. */
  protected void run(String command) throws Exception {
    host.command(command);
  }

  /** Waits up to 20 s for an activity of this class to be on top, and returns it. */
  protected <T extends Activity> T awaitTop(Class<T> cls) throws Exception {
    for (int i = 0; i < 100 && !cls.isInstance(host.topActivity()); i++) {
      host.command("wait 200");
    }
    assertEquals(cls, host.topActivity().getClass());
    return cls.cast(host.topActivity());
  }

  /** Waits up to 20 s for the game to receive a message for this method, and returns the last one's text. */
  protected String awaitUnity(String method) throws Exception {
    for (int i = 0; i < 100; i++) {
      for (int j = UnityPlayer.messages.size() - 1; j >= 0; j--) {
        String[] m = UnityPlayer.messages.get(j);
        if (m[1].equals(method)) {
          return m[2];
        }
      }
      host.command("wait 200");
    }
    return null;
  }
}
