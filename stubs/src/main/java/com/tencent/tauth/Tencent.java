// Stand-in for the QQ SDK's Tencent: keeps the session's token and hands a sign-in answer on.
// There is no QQ app here; the answer is the one carried in the result intent, as the extra
// "response" (JSON text), delivered by handleResultData.
package com.tencent.tauth;

import android.content.Intent;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private final QQToken token = new QQToken();

    /** Tells whether the result belongs to the QQ sign-in (request 11101); handleResultData delivers it. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return requestCode == 11101;
    }

    public static void handleResultData(Intent data, IUiListener listener) {
        String response = data == null ? null : data.getStringExtra("response");
        if (response == null) {
            listener.onError(new UiError(-1, "no QQ sign-in answer", null));
            return;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(-1, "bad QQ sign-in answer", response));
        }
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.accessToken = accessToken;
        token.expiresIn = expiresIn;
    }

    public void setOpenId(String openId) {
        token.openId = openId;
    }

    public QQToken getQQToken() {
        return token;
    }
}
