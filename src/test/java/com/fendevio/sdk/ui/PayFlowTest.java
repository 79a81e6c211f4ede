package com.fendevio.sdk.ui;

import com.lanrerex.swdl.DDWXEntryActivity;

import org.junit.Test;

import host.HostCase;

public class PayFlowTest extends HostCase {

  private void login(String name) throws Exception {
    server.state().create(name, "pw123456");
    awaitTop(PermissDialogActivity.class);
    run("click btn_confirm");
    awaitTop(DDWXEntryActivity.class);
    run("SDKSendCommon {\"funcName\":\"SDKLogin\"}");
    awaitTop(LoginActivity.class);
    run("type et_username " + name);
    run("type et_pwd pw123456");
    run("click iv_agree2");
    run("click btn_login");
    run("wait 1000");
    run("screen");
    run("click wancms_dialog_close");
    awaitTop(TrumpetActivity.class);
    run("click trumpet_listview 0");
    System.out.println("LOGIN " + awaitUnity("ReturnSDKCommon"));
    run("screen");
  }

  private static final String ORDER = "SDKRecharge {\"sdkType\":87,\"data\":\"{\\\"oderid\\\":\\\"G1001\\\",\\\"amount\\\":\\\"%s\\\",\\\"productName\\\":\\\"60钻石\\\",\\\"desc\\\":\\\"60颗钻石\\\",\\\"roleId\\\":\\\"r1\\\",\\\"roleName\\\":\\\"勇者\\\",\\\"url\\\":\\\"http://game.example/notify\\\",\\\"signCode\\\":\\\"s\\\",\\\"userLv\\\":\\\"5\\\",\\\"serverId\\\":\\\"101\\\",\\\"serverName\\\":\\\"一服\\\"}\"}";

  @Test
  public void scratch() throws Exception {
    server.state().settings().addProperty("realname_before_pay", true);
    login("payer01");
    run(String.format(ORDER, "6"));
    run("wait 1000");
    run("screen");
    run("type real_name_et_name 张三");
    run("type real_name_et_id 11010119900101123X");
    run("click real_name_tv_submit");
    run("wait 1000");
    run("shot /tmp/pay-charge.png");
    run("click clear");
    run("click iv_float");
    run("wait 1500");
    run("screen");
    run("click wancms_re13");
    run("wait 1500");
    run("click djq_text");
    run("wait 1500");
    run("shot /tmp/pay-djq.png");
    run("click djq_list 0");
    run("wait 1000");
    run("screen");
    run("back");
    run("click diq_record");
    run("wait 1000");
    run("shot /tmp/pay-djq2.png");
  }
}
