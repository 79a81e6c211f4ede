package com.fendevio.sdk.ui;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.fendevio.sdk.WancmsSDKAppService;
import com.fendevio.sdk.domain.WebShareModel;
import com.fendevio.sdk.util.JumpUtil;
import com.fendevio.sdk.util.MResource;
import com.fendevio.sdk.util.Util;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class WebActivity extends FragmentActivity implements View.OnClickListener {
    final String TAG = "WebActivity2";
    /**
     * Written by JsInterface.payMoney on the JavaScript thread and read by WebHandler on the main
     * thread for message 100. A second call before that message is handled overwrites both values.
     */
    String payMoneyType;
    String payMoneyUrl;
    WebView webView;
    WebHandler mHandler;
    ProgressBar progressBar;
    ImageView ivBack;
    TextView tvChargeTitle;
    /**
     * Progress bounds: when progress reaches end, the bar is reset to start and hidden.
     */
    int start = 0;
    int end = 100;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDirection();
        // Layout and view IDs are looked up by name at runtime through MResource.
        setContentView(MResource.getIdByName(getApplication(), "layout", "web_activity"));
        // The handler must exist before initWeb adds the JavaScript bridge that posts to it.
        mHandler = new WebHandler(this);
        initView();
        initWeb();
        initData();
    }

    private void initData() {
        String url = getIntent().getStringExtra("urlKey");
        String title = getIntent().getStringExtra("titleKey");
        // A null urlKey switches both the URL and the title to the alternate keys, even if
        // titleKey was set.
        if (url == null) {
            url = getIntent().getStringExtra("url");
            title = getIntent().getStringExtra("title_general_purpose");
        }
        tvChargeTitle.setText(title);
        Log.e(TAG, "initData: " + url);
        webView.loadUrl(url);
    }

    private void initView() {
        webView = (WebView) findViewById(MResource.getIdByName(this, "id", "web_view"));
        progressBar = (ProgressBar) findViewById(MResource.getIdByName(this, "id", "web_progress_bar"));
        ivBack = (ImageView) findViewById(MResource.getIdByName(this, "id", "iv_back"));
        tvChargeTitle = (TextView) findViewById(MResource.getIdByName(this, "id", "tv_charge_title"));
        ivBack.setOnClickListener(this);
    }

    private void setDirection() {
        int orientationEntry;
        // "1" forces landscape and "2" forces portrait; any other value, including null, leaves
        // the orientation unchanged.
        if ("1".equals(WancmsSDKAppService.direction)) {
            orientationEntry = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if ("2".equals(WancmsSDKAppService.direction)) {
            orientationEntry = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            return;
        }
        setRequestedOrientation(orientationEntry);
    }

    private void initWeb() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 允许JS自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
        // 设置与Js交互的权限
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        // Software layering is used during loading; onPageFinished switches to hardware once a
        // page finishes.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 不允许https页面中加载http内容
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        //添加一个对象给JavaScript脚本来访问
        webView.addJavascriptInterface(new JsInterface(this), "AndroidWebView");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // For example, 45 shows the bar at 45, and 100 resets it to 0 and hides it, so the
                // next load starts from empty.
                if (newProgress == end) {
                    progressBar.setProgress(start);
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
        webView.setWebViewClient(new PayWebViewClient());
    }

    @Override
    public void onClick(View v) {
        if (ivBack.getId() == v.getId()) {
            back();
        }
    }

    private void back() {
        // Steps back through WebView history first; only when there is no history does JumpUtil
        // leave the screen. The back key uses this same path.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            JumpUtil.back(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The clients are detached and the WebView is destroyed and its field nulled. Queued
        // messages are then removed, so pending payMoney or share work is dropped.
        if (webView != null) {
            webView.clearHistory();
            webView.removeAllViews();
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Static with a weak reference so queued messages do not keep the activity alive. Message 100
     * loads the stored pay URL, and 102 passes the JSON string held in obj to share.
     */
    public static class WebHandler extends Handler {
        WeakReference<WebActivity> reference;

        WebHandler(WebActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100: {
                    reference.get().webPayMoney(reference.get().payMoneyType, reference.get().payMoneyUrl);
                    break;
                }
                case 102: {
                    if (msg.obj != null) {
                        String jsonString = (String) msg.obj;
                        reference.get().share(jsonString);
                    }
                    break;
                }
            }
        }
    }

    /**
     * WebViewClient
     */
    class PayWebViewClient extends WebViewClient {

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The API 21 overload delegates to the string version, so both paths go through
            // startPay.
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from loading the URL itself; false lets it load
            // normally.
            return startPay(url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every certificate error cancels the load, so no page with a failed certificate check
            // is shown.
            handler.cancel();//拒绝证书校验失败的连接

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            } else {

            }
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (request.isForMainFrame()) {

            }
        }
    }

    private boolean startPay(String url) {
        try {
            if (url.startsWith("weixin://")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            } else if (parseScheme(url)) {
                // The Intent URI is parsed, the BROWSABLE category is added and the component is
                // cleared, so the page cannot name a specific activity to start.
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            // When no app handles the Intent or the URI cannot be parsed, an exception is thrown
            // and false lets the WebView try the URL itself.
            return false;
        }
        return false;
    }

    public boolean parseScheme(String url) {
        // Matches start-app links by substring anywhere in the URL. Above API 23 it also accepts
        // URLs that contain "platformapi" and either marker string.
        if (url.contains("platformapi/startApp") || url.contains("platformapi/startapp")) {
            return true;
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (url.contains("platformapi") && (url.contains("startApp") || url.contains("startpp"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Js交互方法添加
     */
    private class JsInterface {
        Context context;

        JsInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void payMoney(String type, String url) {
            // Runs on the WebView's JavaScript thread, so the values are stored in fields and
            // message 100 has WebHandler load the page on the main thread.
            payMoneyType = type;
            payMoneyUrl = url;
            Message msg = new Message();
            msg.what = 100;
            mHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void findOpenNewWindow(String url) {
            // Only http or https URLs are sent to an outside viewer; any other URL is ignored.
            if (URLUtil.isNetworkUrl(url)) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public void share(String jsonString) {
            // Message.obtain takes a pooled message bound to mHandler, and the JSON travels in obj
            // under what 102.
            Message msg = Message.obtain(mHandler, 102, jsonString);
            msg.sendToTarget();
        }

    }

    /**
     * @param type     支付方式
     * @param url 支付页面地址
     *                 加载支付页面
     */
    private void webPayMoney(String type, String url) {
        // The page is loaded with an added Referer header; URLs that are not http or https are
        // ignored.
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Referer", "https://sdk.gamepay.example");
        if (URLUtil.isNetworkUrl(url)) {
            webView.loadUrl(url, extraHeaders);
        }
    }

    /**
     * @param jsonString app动作跳转
     */
    private void share(String jsonString) {
        try {
            // Example: if the model's androidParam is "3", actionId becomes 3 and the whole JSON
            // string is passed on under "share_key". Invalid JSON, or an androidParam that is
            // missing (parseInt throws on null) or not numeric, drops the share.
            WebShareModel model = new Gson().fromJson(jsonString, WebShareModel.class);
            if (model == null) {
                return;
            }
            int actionId = Integer.parseInt(model.getAndroidParam());
            jumpApp(actionId, "share_key", jsonString, model.getUrl());
        } catch (JsonSyntaxException | NumberFormatException e) {
            // 参数不全或格式不对的分享不处理
        }
    }

    private void jumpApp(int actionId, String gid, String appUrl) {
        Bundle bundle = new Bundle();
        bundle.putInt("actionId", actionId);
        // gid is added only when it is neither null nor empty.
        if (!TextUtils.isEmpty(gid))
            bundle.putString("gid", gid);
        jumpApp(bundle,appUrl);
    }


    private void jumpApp(int actionId, String key, String value, String appUrl) {
        Bundle bundle = new Bundle();
        bundle.putInt("actionId", actionId);
        bundle.putString(key, value);
        jumpApp(bundle, appUrl);
    }

    private void jumpApp(Bundle bundle, String appUrl){
        // If the target package is not installed, the share URL is opened in a browser with
        // "?param=" plus agentid and "-1" appended; for example, agentid "a1" gives
        // url?param=a1-1. A URL that is not http or https aborts the jump.
        if (!Util.isAppInstalled(this, "com.douyou.vplay.android")) {
            if (!URLUtil.isNetworkUrl(appUrl)) {
                return;
            }
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(appUrl + "?param=" + WancmsSDKAppService.agentid + "-1");
            intent.setData(content_url);
            startActivity(intent);
            return;
        }
        // Any running process with the target name is killed before the launch. Android only lets
        // killProcess end processes that share this app's user ID.
        if (Util.isRunning(this, "com.douyou.vplay.android")) {
            for (ActivityManager.RunningAppProcessInfo appProcess : ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningAppProcesses()) {
                if (appProcess.processName.equals("com.douyou.vplay.android")) {
                    android.os.Process.killProcess(appProcess.pid);
                }
            }
        }

        // The launcher activity of the target package is started with the bundle, which carries
        // actionId and the passed key and value.
        Intent intent = getPackageManager().getLaunchIntentForPackage("com.douyou.vplay.android");
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
