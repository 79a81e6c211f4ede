/*
 * Builds the web view behind each user-centre page: onCreateView inflates the shared layout, turns
 * on scripts and DOM storage, fits wide pages to the screen and loads the address the subclass
 * returns, and onDestroyView tears the WebView down with the view.
 */
package com.fendevio.sdk.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fendevio.sdk.util.MResource;

/**
 * A page of the user centre that shows a web address (ServerFragment, FindFragment, KeFuFragment,
 * VipFragment). The layout's title bar stays hidden unless a subclass shows it.
 */
public abstract class WebPageFragment extends Fragment {
    protected View fragmentview;
    protected WebView webView;

    /**
     * 页面地址，为空时不加载
     */
    protected abstract String getWebUrl();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentview = inflater.inflate(MResource.getIdByName(getActivity(), "layout", "fragment_web_page"), container, false);
        webView = (WebView) fragmentview.findViewById(MResource.getIdByName(getActivity(), "id", "web_view"));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // A wide viewport plus overview mode lays the page out at its own declared width and then
        // scales it down to fit the fragment.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 页面内的链接在本页打开
        webView.setWebViewClient(new WebViewClient());
        // The address is read once per view creation; a null or empty one, as the subclasses
        // return while the login reply's sdk_url is unset, leaves the page blank.
        String url = getWebUrl();
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return fragmentview;
    }

    @Override
    public void onDestroyView() {
        // Destroyed before super so each recreated view gets a fresh WebView from onCreateView.
        webView.destroy();
        super.onDestroyView();
    }
}
