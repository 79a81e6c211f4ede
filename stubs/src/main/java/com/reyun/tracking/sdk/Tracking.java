// Stand-in for the Reyun tracking SDK's Tracking (not served by Maven Central): logs each report
// instead of sending it.
package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Nothing is stored, not even init's params, so every call behaves alike whether or not init ran.
 */
public class Tracking {
    private static final String TAG = "Tracking";

    public static void setDebugMode(boolean debug) {
        Log.i(TAG, "setDebugMode " + debug);
    }

    public static void initWithKeyAndChannelId(Context context, InitParameters params) {
        Log.i(TAG, "init appKey=" + params.appKey + " channelId=" + params.channelId + " oaid=" + params.oaid);
    }

    public static void setRegisterWithAccountID(String accountId) {
        Log.i(TAG, "register " + accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        Log.i(TAG, "login " + accountId);
    }

    public static void setOrder(String orderId, String currency, float amount) {
        Log.i(TAG, "order " + orderId + " " + currency + " " + amount);
    }

    public static void setAppDuration(long duration) {
        Log.i(TAG, "appDuration " + duration);
    }

    public static void exitSdk() {
        Log.i(TAG, "exitSdk");
    }
}
