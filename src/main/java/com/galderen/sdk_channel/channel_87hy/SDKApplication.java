/*
 * Application subclass that only calls the channel SDK's base onCreate.
 */
package com.galderen.sdk_channel.channel_87hy;

import com.fendevio.sdk.util.MyApplication;

public class SDKApplication extends MyApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
