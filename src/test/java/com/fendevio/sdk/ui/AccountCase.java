package com.fendevio.sdk.ui;

import android.view.View;

import com.lanrerex.swdl.DDWXEntryActivity;

import host.HostCase;

/** The steps the account tests share: the agreement, the game's login call, an account login, a view to show. */
public abstract class AccountCase extends HostCase {

  protected DDWXEntryActivity accept() throws Exception {
    awaitTop(PermissDialogActivity.class);
    run("click btn_confirm");
    return awaitTop(DDWXEntryActivity.class);
  }

  protected void openLogin() throws Exception {
    accept();
    run("SDKSendCommon {\"funcName\":\"SDKLogin\"}");
    awaitTop(LoginActivity.class);
  }

  /** Logs in with a new account of this name. */
  protected void login(String name) throws Exception {
    server.state().create(name, "pw123456");
    openLogin();
    run("type et_username " + name);
    run("type et_pwd pw123456");
    run("click iv_agree2");
    run("click btn_login");
  }

  /** Waits up to 10 s for a view with this id to show. */
  protected View await(String id) throws Exception {
    for (int i = 0; i < 50 && !shows(id); i++) {
      run("wait 200");
    }
    return host.find(id, 0);
  }

  protected boolean shows(String id) {
    try {
      host.find(id, 0);
      return true;
    } catch (IllegalArgumentException e) {
      return false;
    }
  }
}
