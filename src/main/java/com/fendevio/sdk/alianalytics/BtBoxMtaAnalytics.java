package com.fendevio.sdk.alianalytics;

import android.app.Activity;

import com.fendevio.sdk.WancmsSDKAppService;
import com.fendevio.sdk.util.Logger;

/**
 * 统计入口: started once with the SDK. The analytics that the screens call (UMeng, ReYun, the
 * Juliang AppLog) take the keys that WancmsSDKManager read from the manifest; this logs them.
 */
public class BtBoxMtaAnalytics {

    private static BtBoxMtaAnalytics instance;

    private BtBoxMtaAnalytics() {
    }

    public static synchronized BtBoxMtaAnalytics getInstance() {
        if (instance == null) {
            instance = new BtBoxMtaAnalytics();
        }
        return instance;
    }

    public void init(Activity activity) {
        Logger.msg("统计初始化:" + activity.getPackageName()
                + " UMeng=" + WancmsSDKAppService.youmengAppKey + "/" + WancmsSDKAppService.youmengChannel
                + " ReYun=" + WancmsSDKAppService.reyunAppKey + "/" + WancmsSDKAppService.reyunChannel
                + " Juliang=" + WancmsSDKAppService.juliangAppid + "/" + WancmsSDKAppService.juliangChannel);
    }
}
