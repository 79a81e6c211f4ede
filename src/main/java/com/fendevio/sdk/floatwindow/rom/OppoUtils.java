package com.fendevio.sdk.floatwindow.rom;

import android.content.Context;

/**
 * Overlay permission on Oppo systems: the standard check of RomUtils (checkFloatWindowPermission)
 * and its standard request.
 */
public class OppoUtils extends RomUtils {

    public static void applyOppoPermission(Context context) {
        applyPermission(context);
    }
}
