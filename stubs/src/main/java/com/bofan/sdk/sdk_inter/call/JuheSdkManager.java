// Stand-in for the aggregate SDK's JuheSdkManager, used when no channel is set. There is no
// aggregate account or pay service here: init and logout succeed (code 1), login fails (code 0 with
// a msg) and pay answers unpaid (code 0).
package com.bofan.sdk.sdk_inter.call;

import android.content.Context;

import com.bofan.sdk.sdk_inter.callback.SdkCallbackListener;
import com.bofan.sdk.sdk_inter.mvp.model.MVPJuhePayBean;

public class JuheSdkManager {
    private static final JuheSdkManager INSTANCE = new JuheSdkManager();

    public static JuheSdkManager getInstance() {
        return INSTANCE;
    }

    public void JuheSdkInit(Context context, Object params, SdkCallbackListener<String> listener) {
        listener.callback(1, "{\"code\":1,\"msg\":\"\"}");
    }

    public void JuheSdkLogin(Context context, SdkCallbackListener<String> listener) {
        listener.callback(0, "{\"code\":0,\"msg\":\"聚合SDK不可用,无法登录\"}");
    }

    public void JuheSdkPay(Context context, MVPJuhePayBean bean, SdkCallbackListener<String> listener) {
        listener.callback(0, "{\"code\":0,\"msg\":\"未支付\"}");
    }

    public void JuheSdkLogout(Context context, SdkCallbackListener<String> listener) {
        listener.callback(1, "{\"code\":1,\"msg\":\"\"}");
    }
}
