package com.fendevio.sdk.util;

import android.content.Context;

/**
 * 状态栏
 */
public class AppStatusUtil {

  /** The status bar's height in pixels; 0 where the system names none. */
  public static int getStatusBarHeight(Context context) {
    int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
    return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
  }
}
