package com.fendevio.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截图保存: the screen of an activity kept as a JPEG under <storage>/lecheng/saveImage, where the
 * gallery finds it.
 */
public class ScreenshotUtil {

  /** The activity's window as drawn now; null before it has a size. */
  public static Bitmap capture(Activity activity) {
    View view = activity.getWindow().getDecorView();
    if (view.getWidth() <= 0 || view.getHeight() <= 0) {
      return null;
    }
    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    return bitmap;
  }

  /**
   * Writes the bitmap as a JPEG file of that name (replacing one of the same name) and tells the
   * media scanner. False when there is no bitmap or it could not be written.
   */
  public static boolean saveFile(Context context, Bitmap bitmap, String fileName) throws IOException {
    if (bitmap == null) {
      return false;
    }
    File dir = new File(BitmapUtils.getSDPath2(context) + "/lecheng" + "/saveImage");
    if (!dir.exists() && !dir.mkdirs()) {
      Logger.msg("创建目录失败:" + dir);
      return false;
    }
    File file = new File(dir, fileName);
    boolean ok;
    try (FileOutputStream out = new FileOutputStream(file)) {
      ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
    }
    if (ok) {
      context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
      Logger.msg("截图已保存:" + file.getPath());
    }
    return ok;
  }
}
