/*
 * Declares the full set of calls a channel class has to provide: application start-up hooks,
 * account and payment actions that report through callbacks, and a forward for each Activity
 * lifecycle and input event, each taking the Context it came from.
 */
package com.galderen.sdk_juhe.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.galderen.sdk_juhe.bean.PayParam;
import com.galderen.sdk_juhe.bean.RoleInfo;
import com.galderen.sdk_juhe.callback.OnExitCallback;
import com.galderen.sdk_juhe.callback.OnLoginCallback;
import com.galderen.sdk_juhe.callback.OnPayCallback;

/**
 * 渠道统一sdk接口: what BFSDKManager offers the game and what each channel class
 * (com.galderen.sdk_channel.<channel>.BFSDK) implements. BFSDKManager hands every call on to the
 * channel instance.
 */
public interface BFSDKImpl {
    void initApplication(Context context);

    void appAttachBaseContext(Context context);

    void onCreate(Context context);

    /**
     * The login result reaches the game only through listener, since every method here returns
     * void.
     */
    void login(Context context, boolean showQuickLogin, OnLoginCallback listener);

    void logout(Context context);

    void pay(Context context, PayParam payParam, OnPayCallback listener);

    void exit(Context context, OnExitCallback listener);

    void updateGameRoleData(Context context, RoleInfo roleInfo);

    /**
     * From here on, each method matches the Activity callback of the same name, with the Context
     * added as the first argument.
     */
    void onActivityResult(Context context, int requestCode, int resultCode, Intent data);

    void onNewIntent(Context context, Intent intent);

    void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults);

    void onConfigurationChanged(Context context, Configuration newConfig);

    void onStart(Context context);

    void onRestart(Context context);

    void onResume(Context context);

    void onPause(Context context);

    void onStop(Context context);

    void onDestroy(Context context);

    void onKeyDown(Context context, int keyCode, KeyEvent event);

    void onBackPressed(Context context);
}
