/*
 * Walks the login-time real-name checks: the first dialog rejects an empty name, then stores the
 * name and id on the server and closes; the second rejects a malformed id with a failure toast,
 * then stores the real name. Only then does the notice board show the server's notice page, and
 * closing it records the notice as closed for the account and leads to the small-account list.
 */
package com.fendevio.sdk.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.webkit.WebView;

import com.fendevio.sdk.ui.AccountCase;
import com.fendevio.sdk.ui.TrumpetActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/** Real name asked at login (RealNameDialog, then IdentifyDialog), then the notice board. */
public class RealNameDialogTest extends AccountCase {

  @Test
  public void realNameThenIdentifyThenNotice() throws Exception {
    server.state().settings().addProperty("realname_at_login", true);
    server.state().settings().addProperty("identify_at_login", true);
    // Both settings are on, so the two dialogs come one after the other before the notice.
    submitLogin("acc2real");
    State.Account account = server.state().account("acc2real");
    await("real_name_tv_submit");
    run("click real_name_tv_submit");
    run("wait 500");
    // Submitting with empty fields is refused with a toast, and the first dialog stays open.
    assertEquals("请填写真实姓名", ShadowToast.getTextOfLatestToast());
    run("type real_name_et_name 张三");
    run("type real_name_et_id 110101199001011234");
    run("click real_name_tv_submit");
    await("btn_in");
    // The id is stored on the account once the first dialog is passed.
    assertEquals("110101199001011234", account.idcard);
    assertFalse(shown("real_name_tv_submit"));

    run("type et_username 李四");
    run("type et_identify 12345");
    run("click btn_in");
    run("wait 500");
    // A five-digit id is refused, so the second dialog stays open.
    assertEquals("认证失败", ShadowToast.getTextOfLatestToast());
    run("type et_identify 110101200001011235");
    run("click btn_in");
    WebView notice = (WebView) await("web_view");
    assertEquals("李四", account.realname);
    assertFalse(shown("btn_in"));

    // The notice page URL names notice 1 on the in-process server.
    assertEquals("http://127.0.0.1:" + server.port() + "/notice/page?id=1", notice.getUrl());
    run("click wancms_dialog_close");
    awaitTop(TrumpetActivity.class);
    // Closing the notice records its id on the account.
    assertEquals("[1]", account.closedNotices.toString());
  }
}
