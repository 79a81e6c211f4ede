package com.fendevio.sdk.view;

import android.content.Context;

import com.fendevio.sdk.util.UConstants;

/**
 * 用户协议 page of the login screen: the agreement page view of PrivacyAgreementView, with the
 * user agreement in it.
 */
public class UserAgreementView extends PrivacyAgreementView {

    public UserAgreementView(Context context) {
        super(context, "用户协议", UConstants.yuming + "/web/agreement");
    }
}
