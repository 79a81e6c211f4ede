package com.fendevio.sdk.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * 加载框: one progress dialog at a time, shown and dismissed from the main thread.
 */
public class DialogUtil {

  private static ProgressDialog dialog;

  @SuppressWarnings("deprecation")
  public static void showDialog(Context context, String msg) {
    dismissDialog();
    dialog = new ProgressDialog(context);
    dialog.setMessage(msg);
    dialog.setCanceledOnTouchOutside(false);
    dialog.show();
  }

  public static void dismissDialog() {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
    dialog = null;
  }

  public static boolean isShowing() {
    return dialog != null && dialog.isShowing();
  }

  /**
   * 加载图标旋转: one turn a second about the view's centre, without end.
   */
  public static Animation rotaAnimation() {
    RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
      Animation.RELATIVE_TO_SELF, 0.5f);
    rotate.setDuration(1000);
    rotate.setRepeatCount(Animation.INFINITE);
    rotate.setInterpolator(new LinearInterpolator());
    return rotate;
  }
}
