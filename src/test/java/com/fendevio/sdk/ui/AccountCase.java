package com.fendevio.sdk.ui;

import android.view.View;

import host.HostCase;

/** The account tests' step beside HostCase's: a view to show. */
public abstract class AccountCase extends HostCase {

  /** Waits up to 10 s for a view with this id to show. */
  protected View await(String id) throws Exception {
    for (int i = 0; i < 50 && !shown(id); i++) {
      run("wait 200");
    }
    return host.find(id, 0);
  }
}
