package com.fendevio.sdk.floatwindow.rom;

import android.content.Context;

/**
 * Overlay permission on Miui systems: the standard check of RomUtils (checkFloatWindowPermission)
 * and its standard request.
 */
public class MiuiUtils extends RomUtils {

    public static void applyMiuiPermission(Context context) {
        applyPermission(context);
    }
}
