package com.fendevio.sdk.ui;

import com.fendevio.sdk.config.LoginMsgConfig;

/**
 * 用户中心客服页：the kefu_url page of the login reply's sdk_url.
 */
public class KeFuFragment extends WebPageFragment {

    @Override
    protected String getWebUrl() {
        return LoginMsgConfig.MAIN_URL == null ? null : LoginMsgConfig.MAIN_URL.getKefu_url();
    }
}
