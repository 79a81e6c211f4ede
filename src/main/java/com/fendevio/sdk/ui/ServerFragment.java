package com.fendevio.sdk.ui;

import com.fendevio.sdk.config.LoginMsgConfig;

/**
 * 用户中心开服页：the server_url page of the login reply's sdk_url.
 */
public class ServerFragment extends WebPageFragment {

    @Override
    protected String getWebUrl() {
        return LoginMsgConfig.MAIN_URL == null ? null : LoginMsgConfig.MAIN_URL.getServer_url();
    }
}
