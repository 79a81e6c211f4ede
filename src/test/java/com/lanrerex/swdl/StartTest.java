package com.lanrerex.swdl;

import com.fendevio.sdk.ui.PermissDialogActivity;

import org.junit.Test;

import host.HostCase;

public class StartTest extends HostCase {

  @Test
  public void startShowsAgreementUntilAccepted() throws Exception {
    awaitTop(PermissDialogActivity.class);
    run("click btn_confirm");
    awaitTop(DDWXEntryActivity.class);
  }
}
