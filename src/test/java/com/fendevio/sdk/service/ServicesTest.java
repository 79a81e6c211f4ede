package com.fendevio.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Message;

import com.fendevio.sdk.WancmsSDKAppService;
import com.fendevio.sdk.floatwindow.LoggedInCase;
import com.fendevio.sdk.ui.DialogActivity;
import com.fendevio.sdk.util.SaveUserInfoManager;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.State;

/**
 * Jobs 6 and 7, the background services after login: the real-name check every fangchenmi_time seconds (asked, then
 * forced), the half-hourly online time, the domain refresh every 60 s and the coin balance.
 */
public class ServicesTest extends LoggedInCase {

  @Test
  public void servicesCheckRealNameReportOnlineTimeRefreshDomainAndFetchCoins() throws Exception {
    server.state().settings().addProperty("fangchenmi_time", 15);
    State.Account account = server.state().create("svc01", "pw123456");
    account.coins = 50;
    login("svc01");
    Context app = RuntimeEnvironment.getApplication();
    ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
    running.service = new ComponentName(app, WancmsSDKAppService.class);
    shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(running));
    assertTrue(WancmsSDKAppService.isServiceRunning(app));
    SaveUserInfoManager saved = SaveUserInfoManager.getInstance(app);
    assertEquals("http://127.0.0.1:" + server.port(), saved.getDoMainUrl(app));
    saved.clearDoMainUrl(app);
    for (int i = 0; i < 20 && WancmsSDKAppService.ttb != 50; i++) {
      run("wait 200");
    }
    assertEquals(50, WancmsSDKAppService.ttb);

    // the server asks for the real name: the user may leave; then it forces it
    awaitTop(DialogActivity.class);
    assertTrue(shown("real_name_iv_cancel"));
    run("click real_name_iv_cancel");
    server.state().settings().addProperty("force_realname", "1");
    awaitTop(DialogActivity.class);
    assertFalse(shown("real_name_iv_cancel"));
    run("type real_name_et_name 张三");
    run("type real_name_et_id 110101199001011234");
    run("click real_name_tv_submit");
    assertTrue(account.verified());

    // half an hour of the service's 5-second ticks, then the report
    AntiAddictionService antiAddiction = Robolectric.buildService(AntiAddictionService.class).create().get();
    antiAddiction.updateTimeNumber = 1800 / 5;
    for (int i = 0; i < 40 && account.onlineSeconds == 0; i++) {
      run("wait 200");
    }
    assertEquals(1800, account.onlineSeconds);
    // a check still queued when the service has gone is dropped
    new AntiAddictionService.AntiAddictionHandler(null).handleMessage(Message.obtain(null, 100));

    // the next domain request, at most 60 s after the first
    for (int i = 0; i < 300 && saved.getDoMainUrl(app).isEmpty(); i++) {
      run("wait 200");
    }
    assertEquals("http://127.0.0.1:" + server.port(), saved.getDoMainUrl(app));
  }
}
