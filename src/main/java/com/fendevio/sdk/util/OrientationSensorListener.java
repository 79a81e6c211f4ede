package com.fendevio.sdk.util;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * 重力感应: works out from the accelerometer which way the device is held (0, 90, 180 or 270
 * degrees, as the screen rotates) and logs each change. A device lying flat keeps the last value.
 */
public class OrientationSensorListener implements SensorEventListener {

  private int orientation = -1;

  @Override
  public void onSensorChanged(SensorEvent event) {
    float x = event.values[0];
    float y = event.values[1];
    float z = event.values[2];
    // Held upright enough when the x/y pull is larger than a quarter of the z pull.
    if (4 * (x * x + y * y) < z * z) {
      return;
    }
    int angle = 90 - Math.round((float) Math.toDegrees(Math.atan2(-y, x)));
    angle = ((angle % 360) + 360) % 360;
    int now = ((angle + 45) / 90 % 4) * 90;
    if (now != orientation) {
      orientation = now;
      Logger.msg("屏幕方向:" + now);
    }
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }
}
