/*
 * Receives the app-internal "permission.dialog" broadcast and, when its "content" extra is present
 * and not "1", asks the live DDWXEntryActivity to end its permission flow through CloseByPermiss.
 */
package com.lanrerex.swdl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BFSDKBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("permission.dialog".equals(intent.getAction())){
            String agreed = intent.getStringExtra("content");
            Log.e("权限","是否同意权限--1同意--0不同意："+agreed);
            DDWXEntryActivity activity = DDWXEntryActivity.getInstall();
            // A missing extra or no live activity is ignored; any value other than "1", such as
            // "0", triggers closing.
            if (agreed != null && !agreed.equals("1") && activity != null){
                activity.CloseByPermiss();
            }
        }
    }
}
