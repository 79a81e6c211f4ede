/*
 * Drives the SDK's account screens end to end through the shared harness, which types, clicks and
 * waits on views by id while an in-process server keeps accounts, sessions, SMS codes and tokens.
 * Each test seeds the server state, opens the login screen, acts on the form and then checks
 * toasts, the small-account list, the saved accounts and the reply the game receives. The helpers
 * chain in a fixed order: the form login, then awaitSmallAccounts, then enterGame, which picks a
 * row and checks the uid and session sent to Unity. The saved-account store is a process-wide
 * singleton, so it is reset before every test.
 */
package com.fendevio.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.fendevio.sdk.db.UserLoginInfoDao;
import com.fendevio.sdk.domain.WancmsUserInfo;
import com.lanrerex.swdl.DDWXEntryActivity;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.State;

/** Accounts jobs 1-5 and 10: login, saved accounts, SMS login, the three registers, forget password, switch account. */
public class LoginFlowTest extends AccountCase {

  /** A fresh install has no saved accounts: the store's singleton outlives the last test's app in this JVM. */
  @Before
  public void noSavedAccounts() {
    // Clearing the static field makes the next getInstance build a new store for this test's
    // application, so saved() and the quick-login panel start empty;
    // savedAccountsQuickLoginAndSwitch asserts exact lists and would fail on accounts left by an
    // earlier test.
    ReflectionHelpers.setStaticField(UserLoginInfoDao.class, "instance", null);
  }

  /** The agreement shows at the first start in this JVM only (the SDK keeps it in a process-wide store). */
  @Override
  protected DDWXEntryActivity accept() throws Exception {
    // The agreement dialog is on top only when this is the JVM's first start, so it is confirmed
    // only if shown; waiting on its button unconditionally would stall every later test in the
    // class.
    if (host.topActivity() instanceof PermissDialogActivity) {
      run("click btn_confirm");
    }
    return awaitTop(DDWXEntryActivity.class);
  }

  private void toast(String text) {
    // Compares only the latest toast, so a toast raised earlier in the flow cannot satisfy a later
    // check.
    assertEquals(text, ShadowToast.getTextOfLatestToast());
  }

  private String text(String id) {
    // Index 0 takes the first view carrying this id, which is the single one on the form screens.
    return ((TextView) host.find(id, 0)).getText().toString();
  }

  /** From the account form: closes the notice, waits for the small accounts of this account. */
  private void awaitSmallAccounts(String name) throws Exception {
    // The one-second wait gives the server time to answer the login; the notice dialog is closed
    // only when it shows, because not every account gets one.
    run("wait 1000");
    if (shown("wancms_dialog_close")) {
      run("click wancms_dialog_close");
    }
    awaitTop(TrumpetActivity.class);
    await("lv_trumpet_username");
    assertEquals(name, text("trumpet_username"));
  }

  /** Picks the small account at this position; the game gets uid name@logintime@sign after juhe_login. */
  private void enterGame(int position, String small) throws Exception {
    // Earlier Unity messages are dropped so that awaitUnity returns the reply to this click and
    // not one from a previous login.
    UnityPlayer.messages.clear();
    run("click trumpet_listview " + position);
    String reply = awaitUnity("ReturnSDKCommon");
    // The session is keyed by the small account's name; its logintime and sign make up the uid,
    // e.g. "alice01_2@T@S" for logintime T and sign S.
    State.Session s = server.state().sessions.get(small);
    // The token map goes from token to account, so the token is found by searching for the value;
    // get() fails the test if no token was handed out.
    String token = server.state().juheTokens.entrySet().stream()
        .filter(e -> e.getValue().equals(small)).findFirst().get().getKey();
    assertEquals("{\"uid\":\"" + small + "@" + s.logintime + "@" + s.sign + "\",\"session\":\"" + token
        + "\",\"sdkType\":\"SDKLoginBack\"}", reply);
  }

  private void formLogin(String name, String password) throws Exception {
    run("type et_username " + name);
    run("type et_pwd " + password);
    run("click btn_login");
  }

  private List<String> saved() {
    List<String> names = new ArrayList<>();
    // Names come back in the store's order, which savedAccountsQuickLoginAndSwitch checks as login
    // order.
    for (WancmsUserInfo u : UserLoginInfoDao.getInstance(RuntimeEnvironment.getApplication()).getUserLoginInfo()) {
      names.add(u.username);
    }
    return names;
  }

  @Test
  public void accountLoginThroughSmallAccount() throws Exception {
    server.state().create("alice01", "alice123");
    openLogin();
    run("click iv_agree2");
    // An empty password is refused on the device with no server round trip, so its toast is
    // checked at once; the wrong password that follows needs a wait for the server's refusal.
    formLogin("alice01", "");
    toast("请输入密码");
    formLogin("alice01", "wrong123");
    run("wait 1000");
    toast("密码错误");
    // The refusal is also written to the game's log tag with both the failure text and the reason.
    assertTrue(ShadowLog.getLogsForTag("87_LOG").stream().anyMatch(l -> l.msg.contains("登录失败") && l.msg.contains("密码错误")));
    formLogin("alice01", "alice123");
    awaitSmallAccounts("alice01");
    // The new small account takes row 1 below the default one, and the server names it with suffix
    // "_2", which enterGame checks.
    run("click trumpet_add");
    run("type custom 二号");
    run("click button1");
    run("wait 1000");
    assertEquals("二号", ((TextView) host.find("lv_trumpet_username", 1)).getText().toString());
    enterGame(1, "alice01_2");
  }

  @Test
  public void savedAccountsQuickLoginAndSwitch() throws Exception {
    server.state().create("carol01", "carol123");
    server.state().create("dave001", "dave1234");
    openLogin();
    run("click iv_agree2");
    formLogin("carol01", "carol123");
    awaitSmallAccounts("carol01");
    enterGame(0, "carol01_1");
    // Only carol01 is stored; dave001 has not logged in yet.
    assertEquals(List.of("carol01"), saved());

    // the quick login of the last account logs in by itself
    run("SDKSendCommon {\"funcName\":\"SDKLogin\"}");
    assertEquals("carol01", text("tv_quick_username"));
    awaitSmallAccounts("carol01");
    run("click trumpet_finish");

    // "switch" cancels it; the form takes another account
    run("SDKSendCommon {\"funcName\":\"SDKLogin\"}");
    await("tv_cut_login");
    run("click tv_cut_login");
    // The three-second wait lets any pending automatic login run out before checking that the
    // form, not the small-account list, is on top.
    run("wait 3000");
    assertTrue(host.topActivity() instanceof LoginActivity);
    run("click iv_agree2");
    formLogin("dave001", "dave1234");
    awaitSmallAccounts("dave001");
    run("click trumpet_finish");

    // the list offers both; picking fills name and password, and that login goes through
    run("SDKSendCommon {\"funcName\":\"SDKLogin\"}");
    await("tv_cut_login");
    run("click tv_cut_login");
    run("click iv_userselect");
    // In the drop-down, row 1 holds carol01, and clicking it fills both the name and the stored
    // password.
    assertEquals("carol01", ((TextView) host.find("tv_username", 1)).getText().toString());
    run("click lv_pw 1");
    assertEquals("carol123", ((EditText) host.find("et_pwd", 0)).getText().toString());
    run("click iv_agree2");
    run("click btn_login");
    awaitSmallAccounts("carol01");
    run("click trumpet_finish");
    // Logging in again as carol01 keeps two entries with no duplicate.
    assertEquals(List.of("carol01", "dave001"), saved());

    // deleting removes it
    run("SDKSendCommon {\"funcName\":\"SDKLogin\"}");
    await("tv_cut_login");
    run("click tv_cut_login");
    run("click iv_userselect");
    // Deleting the row at position 1 removes that account from the store itself, not only from the
    // list.
    run("click ib_delete 1");
    assertEquals(List.of("carol01"), saved());
  }

  @Test
  public void smsLogin() throws Exception {
    openLogin();
    run("click login_ll_yzm");
    run("click btn_get_identifycode");
    // An empty phone is refused before any code is requested.
    toast("手机号码为空或者非11位数字号码");
    run("type et_phone 13800000001");
    run("wait 1000");
    run("click btn_get_identifycode");
    run("wait 500");
    // The server files each code under the purpose and phone, here "login:" plus the number; the
    // phone number becomes the account name and its first small account gets suffix "_1".
    run("type et_normal_account " + server.state().smsCodes.get("login:13800000001"));
    run("click iv_agree");
    run("click btn_login_zym");
    awaitSmallAccounts("13800000001");
    enterGame(0, "13800000001_1");
  }

  @Test
  public void registerByAccountAndRandomName() throws Exception {
    server.state().create("taken01", "taken123");
    openLogin();
    run("click tv_register");
    run("click iv_agree");
    run("type et_normal_account taken01");
    run("type et_pwd taken999");
    run("click btn_game_in");
    run("wait 1000");
    // A taken name is refused by the server, so the toast is checked after a wait.
    toast("该用户名已被注册");
    run("click btn_get_suiji");
    run("wait 500");
    String name = text("et_normal_account");
    // The random-name button fills "sj" plus eight digits, and the server must not yet hold that
    // name.
    assertTrue(name, name.matches("sj\\d{8}") && server.state().account(name) == null);
    run("type et_pwd abc");
    run("click btn_game_in");
    // A three-letter password is refused on the device under the 6 to 12 character rule.
    toast("密码只能由6到12位英文或数字组成");
    run("type et_pwd abc12345");
    run("click btn_game_in");
    awaitSmallAccounts(name);
    // The server stores the password given at registration.
    assertEquals("abc12345", server.state().account(name).password);
    enterGame(0, name + "_1");
  }

  @Test
  public void registerByPhoneAndOneKey() throws Exception {
    openLogin();
    run("click tv_register");
    run("click btn_normalregister");
    run("type et_username 13900000001");
    run("click btn_get_identifycode");
    run("wait 500");
    // Phone registration reads its code under the "register:" key.
    run("type et_normal_account " + server.state().smsCodes.get("register:13900000001"));
    run("type et_pwd phone123");
    run("click iv_agree");
    run("click btn_game_in");
    awaitSmallAccounts("13900000001");
    run("click trumpet_change");
    awaitTop(LoginActivity.class);

    // one key: the server hands out a name, shown on the panel; with a password it is a usable account
    run("click tv_register");
    run("click text_yijian");
    run("wait 500");
    String name = text("et_username");
    // The one-key name is "yx" plus eight digits, handed out by the server and shown in the name
    // field.
    assertTrue(name, name.matches("yx\\d{8}"));
    run("type edit_password yijian12");
    run("click yijian_sure");
    awaitSmallAccounts(name);
    run("click trumpet_change");
    awaitTop(LoginActivity.class);
    run("click iv_agree2");
    // Logging in with the one-key name and the password set on the panel shows that the account is
    // usable from the normal form.
    formLogin(name, "yijian12");
    awaitSmallAccounts(name);
    enterGame(0, name + "_1");
  }

  @Test
  public void forgetPassword() throws Exception {
    // The account needs a phone so that the forget screen can send it a code.
    server.state().create("gina001", "old12345").phone = "13600000001";
    openLogin();
    run("click btn_forget");
    run("click btn_game_in");
    toast("请输入手机号");
    run("type et_phone 13600000001");
    run("click btn_get_identifycode");
    run("wait 500");
    run("type et_normal_account " + server.state().smsCodes.get("forget:13600000001"));
    run("type et_pwd new12345");
    run("click btn_game_in");
    // Without the repeated password the request is refused before it is sent.
    toast("请再次输入新密码");
    run("type et_pwd_again new99999");
    run("click btn_game_in");
    run("wait 1000");
    toast("两次输入的密码不一致");
    run("type et_pwd_again new12345");
    run("click btn_game_in");
    awaitSmallAccounts("gina001");
    run("click trumpet_change");
    awaitTop(LoginActivity.class);
    run("click iv_agree2");
    formLogin("gina001", "old12345");
    run("wait 1000");
    // After the reset the old password is refused and only the new one works.
    toast("密码错误");
    formLogin("gina001", "new12345");
    awaitSmallAccounts("gina001");
  }

  @Test
  public void switchAccountBackToLogin() throws Exception {
    server.state().create("hank001", "hank1234");
    server.state().create("iris001", "iris1234");
    openLogin();
    run("click iv_agree2");
    formLogin("hank001", "hank1234");
    awaitSmallAccounts("hank001");
    run("click trumpet_change");
    awaitTop(LoginActivity.class);
    // the login screen without the quick login, the session of the old account ended
    assertTrue(host.find("btn_login", 0).isShown());
    // Switching ends the old account's session on the server.
    assertFalse(server.state().sessions.containsKey("hank001"));
    run("click iv_agree2");
    formLogin("iris001", "iris1234");
    awaitSmallAccounts("iris001");
    enterGame(0, "iris001_1");
  }
}
