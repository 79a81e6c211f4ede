package com.fendevio.sdk.util;

import android.content.Context;
import android.os.Environment;

/**
 * 图片存储位置
 */
public class BitmapUtils {

  /**
   * The root of the shared storage when it is mounted, else the app's own files folder.
   */
  public static String getSDPath2(Context context) {
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
      return Environment.getExternalStorageDirectory().getPath();
    }
    return context.getFilesDir().getPath();
  }
}
