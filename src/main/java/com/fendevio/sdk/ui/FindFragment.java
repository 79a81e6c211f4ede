package com.fendevio.sdk.ui;

import com.fendevio.sdk.config.LoginMsgConfig;

/**
 * 用户中心发现页：the faxian_url page of the login reply's sdk_url.
 */
public class FindFragment extends WebPageFragment {

    @Override
    protected String getWebUrl() {
        return LoginMsgConfig.MAIN_URL == null ? null : LoginMsgConfig.MAIN_URL.getFaxian_url();
    }
}
