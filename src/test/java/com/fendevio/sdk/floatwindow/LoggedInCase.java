package com.fendevio.sdk.floatwindow;

import android.view.MotionEvent;
import android.view.View;

import com.fendevio.sdk.ui.FloatDetailed;

import host.HostCase;
import host.Start;

/** Tests of the ball, the user centre and the services: they start from a user logged in as Accounts job 1 does. */
public abstract class LoggedInCase extends HostCase {

  /**
   * Taps the ball and waits for the user centre. A tap is a touch shorter than the tap timeout: tap again should a
   * slow start have made it longer (then the ball took it for a drag).
   */
  protected void tapBall() throws Exception {
    View ball = host.find("iv_float", 0);
    for (int i = 0; i < 3 && !(host.topActivity() instanceof FloatDetailed); i++) {
      Start.touch(ball, MotionEvent.ACTION_DOWN, 10, 300);
      Start.touch(ball, MotionEvent.ACTION_UP, 10, 300);
      run("wait 1500");
    }
    awaitTop(FloatDetailed.class);
  }
}
