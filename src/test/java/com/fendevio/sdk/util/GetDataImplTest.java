/*
 * Calls the platform client and the saved-data stores directly, against an in-process server
 * started once per JVM on the port taken from the app's platform_url setting so the client's
 * requests land on it. The register and login tests go through the server and compare its replies
 * with its own state, while the storage test writes, reads back and checks where the preference
 * file lives. The client's constants are initialised before every test.
 */
package com.fendevio.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContextWrapper;

import com.fendevio.sdk.db.UserLoginInfoDao;
import com.fendevio.sdk.domain.ResultCode;
import com.fendevio.sdk.domain.WancmsUserInfo;

import java.io.File;
import java.net.URL;
import java.util.Properties;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import host.SdkTestRunner;
import stubserver.StubServer;

/** The platform client and the saved data, against the server stand-in started in-process. */
@RunWith(SdkTestRunner.class)
public class GetDataImplTest {
  /**
   * Static so that the server started in the first test serves every later test in this JVM.
   */
  private static StubServer server;
  private Application app;

  @Before
  public void setUp() throws Exception {
    app = RuntimeEnvironment.getApplication();
    if (server == null) {
      Properties settings = new Properties();
      settings.load(app.getAssets().open("bfsdk_config.properties"));
      // The port comes from the same config asset the client reads, so both agree without a
      // separate setting.
      server = StubServer.start(new URL(settings.getProperty("platform_url")).getPort());
    }
    UConstants.getInstance().init(0, app, null);
  }

  private ResultCode login(String name, String password) {
    WancmsUserInfo user = new WancmsUserInfo();
    user.username = name;
    user.password = password;
    return GetDataImpl.getInstance(app).login(user.buildJson(app).toString());
  }

  @Test
  public void registerThenLoginAndRefusals() throws Exception {
    WancmsUserInfo user = new WancmsUserInfo();
    // A number under one million keeps the name distinct across runs against the same server.
    user.username = "reg" + System.nanoTime() % 1000000;
    user.password = "secret12";
    GetDataImpl data = GetDataImpl.getInstance(app);
    ResultCode reg = data.register(user.buildRegisterJson().toString());
    assertEquals(1, reg.code);
    assertEquals(user.username, reg.username);

    // Registering the same name again is refused with the server's message.
    ResultCode taken = data.register(user.buildRegisterJson().toString());
    assertNotEquals(1, taken.code);
    assertEquals("该用户名已被注册", taken.msg);

    ResultCode ok = login(user.username, "secret12");
    assertEquals(1, ok.code);
    assertEquals(user.username, ok.username);
    // The login reply carries the sign of the session the server opened.
    assertEquals(server.state().sessions.get(user.username).sign, ok.sign);

    ResultCode wrong = login(user.username, "wrong123");
    assertNotEquals(1, wrong.code);
    assertEquals("密码错误", wrong.msg);
    // a refusal without the login time still carries its message
    ResultCode refused = new ResultCode();
    // A refusal with no login time still fills msg, so callers can show it.
    refused.parseLoginJson(new JSONObject("{\"z\":-2,\"x\":\"密码错误\"}"));
    assertEquals("密码错误", refused.msg);
  }

  @Test
  public void savedDataReadsBack() {
    SaveUserInfoManager.getInstance(app).save("logout_time", "{\"username\":\"u1\"}");
    assertEquals("{\"username\":\"u1\"}", SaveUserInfoManager.getInstance(app).get("logout_time"));
    // in the app's own folder; the app's other preferences stay in their own directory
    assertTrue(new File(app.getFilesDir(), app.getPackageName() + "/data/data.xml").exists());
    assertEquals(new File(app.getDataDir(), "shared_prefs"), app.getSharedPreferencesPath("x").getParentFile());
    // a context that wraps another wrapper: the "data" file in the default directory
    ReflectionHelpers.setStaticField(SaveUserInfoManager.class, "mySharedPreferences", null);
    ReflectionHelpers.setStaticField(SaveUserInfoManager.class, "editor", null);
    SaveUserInfoManager wrapped = SaveUserInfoManager.getInstance(new ContextWrapper(new ContextWrapper(app)));
    wrapped.save("k", "v");
    assertEquals("v", wrapped.get("k"));

    UserLoginInfoDao dao = UserLoginInfoDao.getInstance(app);
    dao.saveUserLoginInfo("first1", "pw1");
    dao.saveUserLoginInfo("second2", "pw2");
    // getUserInfoLast returns the most recently saved account, with its password.
    assertEquals("second2", dao.getUserInfoLast().username);
    assertEquals("pw2", dao.getUserInfoLast().password);
  }
}
