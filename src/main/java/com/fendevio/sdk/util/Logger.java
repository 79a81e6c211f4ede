package com.fendevio.sdk.util;

import android.util.Log;

/**
 * SDK 日志: every message goes to logcat under one tag.
 */
public class Logger {

  private static final String TAG = "GameSDK";

  public static void msg(String msg) {
    Log.i(TAG, String.valueOf(msg));
  }
}
