package com.fendevio.sdk.floatwindow.rom;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.fendevio.sdk.floatwindow.FloatWindowManager;

/**
 * Tells the phone makers whose systems keep the overlay permission apart, and holds the standard
 * overlay permission check and request that the maker classes (HuaweiUtils, MeizuUtils, ...)
 * inherit: checked with Settings.canDrawOverlays, granted in the system's overlay settings screen.
 */
public class RomUtils {
    private static final String TAG = "RomUtils";

    public static boolean checkIsMiuiRom() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean checkIsMeizuRom() {
        return "Meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean checkFloatWindowPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    public static void applyPermission(Context context) {
        try {
            FloatWindowManager.commonROMPermissionApplyInternal(context);
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }
}
