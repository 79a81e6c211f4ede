/*
 * Turns a verification-code button into a countdown: each tick keeps it disabled and shows the
 * whole seconds left, and the finish re-enables it.
 */
package com.fendevio.sdk.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码倒计时: the button stays disabled and shows the seconds left until it may ask again.
 */
public class CountDownTimerUtils extends CountDownTimer {

  private final Context context;
  private final TextView view;

  public CountDownTimerUtils(Context context, TextView view, long millisInFuture, long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.context = context;
    this.view = view;
  }

  @Override
  public void onTick(long millisUntilFinished) {
    view.setClickable(false);
    view.setEnabled(false);
    // Integer division floors the time left, e.g. 59,999 ms shows 59 seconds.
    view.setText(millisUntilFinished / 1000 + "秒后重新获取");
  }

  @Override
  public void onFinish() {
    view.setText("重新获取验证码");
    view.setClickable(true);
    view.setEnabled(true);
  }
}
