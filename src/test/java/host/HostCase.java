package host;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.net.URL;
import java.util.Properties;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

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
    // a fresh install: SaveUserInfoManager points the app's preferences at the device path /data/data/<package>
    deleteAll(new File("/data/data/" + RuntimeEnvironment.getApplication().getPackageName()));
    UnityPlayer.messages.clear();
    host = new Start();
    host.launch();
  }

  private static void deleteAll(File f) {
    File[] children = f.listFiles();
    if (children != null) {
      for (File c : children) {
        deleteAll(c);
      }
    }
    f.delete();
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
