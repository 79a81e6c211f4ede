package com.fendevio.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 页面跳转
 */
public class JumpUtil {

  /**
   * Opens the screen with the extras (may be null). From a context that is not an activity it
   * opens in a new task.
   */
  public static void getInto(Context context, Class<?> cls, Bundle bundle) {
    Intent intent = new Intent(context, cls);
    if (bundle != null) {
      intent.putExtras(bundle);
    }
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /** 返回: closes the screen. */
  public static void back(Activity activity) {
    activity.finish();
  }
}
