package com.galderen.sdk_juhe.utils;

import java.nio.charset.StandardCharsets;

public class StringUtil {
    /** Taps closer together than this many milliseconds count as one. */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    /**
     * True when the previous call was less than a second ago; the time of a call that passes is
     * kept for the next one.
     */
    public static boolean isFastClick() {
        long curClickTime = System.currentTimeMillis();
        if (curClickTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = curClickTime;
        return false;
    }

    /**
     * The UTF-8 bytes of str as single-byte text (one char per byte, ISO-8859-1), so that
     * DataOutputStream.writeBytes sends exactly those bytes.
     */
    public static String getEncoding(String str) {
        return new String(str.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
    }
}
