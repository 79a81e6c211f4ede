/*
 * Runs the channel SDK's application setup, then initialises the aggregated BFSDKManager once for
 * the whole process.
 */
package com.lanrerex.swdl;

import com.galderen.sdk_channel.channel_87hy.SDKApplication;
import com.galderen.sdk_juhe.BFSDKManager;

public class Channel87Application extends SDKApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        //多SDK对象初始化
        BFSDKManager.getInstance(this).initApplication(this);
    }
}
