package com.fendevio.sdk.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

/**
 * 模拟器检测: true when the device looks like an emulator, by its build names, by Nox's files, or
 * by having no light sensor.
 */
public class VerifyDevice {

  public static boolean verify(Context context) {
    String fingerprint = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT;
    String product = Build.PRODUCT == null ? "" : Build.PRODUCT;
    if (fingerprint.startsWith("generic") || fingerprint.contains("emulator")
      || product.equals("sdk") || product.contains("_sdk") || product.contains("sdk_")
      || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")) {
      return true;
    }
    if (Util.isNox(context)) {
      return true;
    }
    SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    return sm == null || sm.getDefaultSensor(Sensor.TYPE_LIGHT) == null;
  }
}
