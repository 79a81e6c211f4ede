// Stand-in for the ByteDance AppLog SDK's GameReportHelper (not served by Maven Central): logs each
// game event instead of sending it.
package com.bytedance.applog;

import android.util.Log;

public class GameReportHelper {
    public static void onEventRegister(String method, boolean isSuccess) {
        Log.i("GameReportHelper", "register " + method + " " + isSuccess);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        Log.i("GameReportHelper", "purchase " + paymentChannel + " " + currencyAmount + " " + isSuccess);
    }
}
