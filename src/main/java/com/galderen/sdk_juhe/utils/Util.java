/*
 * Gives a device identifier from the system's secure settings, read through a Context's content
 * resolver.
 */
package com.galderen.sdk_juhe.utils;

import android.content.Context;
import android.provider.Settings;

public class Util {

    /**
     * 设备号: the device's ANDROID_ID.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
