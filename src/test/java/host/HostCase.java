package host;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.runner.RunWith;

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
      server = StubServer.start(StubServer.DEFAULT_PORT);
    }
    UnityPlayer.messages.clear();
    host = new Start();
    host.launch();
  }

  /** Runs one command of the start, e.g. {@code click btn_confirm}. */
  protected void run(String command) throws Exception {
    host.command(command);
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
