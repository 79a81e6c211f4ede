package com.fendevio.sdk.ui;

/**
 * 网页支付页 of XQTWeChatH5Fragment's orders: SFTWebPayActivity, answering 500 when done, as that
 * fragment expects.
 */
public class XQTWebPayActivity extends SFTWebPayActivity {

    @Override
    protected int getDoneResultCode() {
        return 500;
    }
}
