package com.fendevio.sdk.view.main;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fendevio.sdk.ui.FloatDetailed;
import com.fendevio.sdk.util.MResource;

/**
 * The web page area of the user centre (FloatDetailed): each tab and header link shows its page
 * here through setWebUrl.
 */
public class MainWebView {

    FloatDetailed activity;
    WebView webView;

    /**
     * The host layout must hold a WebView with the id main_web_view, over the pager.
     */
    public MainWebView(FloatDetailed activity) {
        this.activity = activity;
        webView = activity.findViewById(MResource.getIdByName(activity, "id", "main_web_view"));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 页面内的链接在本页打开
        webView.setWebViewClient(new WebViewClient());
    }

    /**
     * Shows the page over the pager. An empty address (a tab whose page the login reply did not
     * give) hides the web page, so the pager's page for that tab shows.
     */
    public void setWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            webView.setVisibility(View.GONE);
        } else {
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(url);
        }
    }

    public void destroy() {
        webView.destroy();
    }
}
