package com.fendevio.sdk.ui;

import android.annotation.TargetApi;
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

import com.fendevio.sdk.WancmsSDKAppService;
import com.fendevio.sdk.util.JumpUtil;
import com.fendevio.sdk.util.MResource;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class WebActivity2 extends FragmentActivity implements View.OnClickListener {

    final String TAG = "WebActivity2";
    //顶部title
    TextView tvChargeTitle;
    //返回按钮
    ImageView ivBack;
    //web
    WebView webView;
    //进度条
    ProgressBar progressBar;

    /**
     * Written by the JS bridge in payMoney and read later by WebHandler when it handles message
     * 100; these fields are how the two threads hand over the payment request.
     */
    String payMoneyType;
    String payMoneyUrl;
    WebHandler mHandler;

    /**
     * Progress bounds used by onProgressChanged: reaching end hides the bar, and it is reset to
     * start so the next load begins from an empty bar.
     */
    int end = 100;
    int start = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation request is made before the layout is set.
        setDirection();
        setContentView(MResource.getIdByName(getApplication(), "layout", "web_activity"));
        // Created before initWeb registers the JS bridge, because payMoney posts to this handler.
        mHandler = new WebHandler(this);
        initView();
        initWeb();
        initData();
    }

    private void initData() {
        String urlKey = getIntent().getStringExtra("urlKey");
        String titleKey = getIntent().getStringExtra("titleKey");
        tvChargeTitle.setText(titleKey);
        //render引擎加载网页
        webView.loadUrl(urlKey);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        //获取web
        webView = (WebView) findViewById(MResource.getIdByName(this, "id", "web_view"));
        progressBar = (ProgressBar) findViewById(MResource.getIdByName(this, "id", "web_progress_bar"));
        ivBack = (ImageView) findViewById(MResource.getIdByName(this, "id", "iv_back"));
        tvChargeTitle = (TextView) findViewById(MResource.getIdByName(this, "id", "tv_charge_title"));
        ivBack.setOnClickListener(this);
    }

    private void initWeb() {
        WebSettings webSettings = webView.getSettings();
        //网页自适应
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //允许JS自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //使用宽视口
        webSettings.setUseWideViewPort(true);
        // Together with the wide viewport, this zooms out so the whole page width fits the screen
        // on first display.
        webSettings.setLoadWithOverviewMode(true);
        //不显示缩放按钮
        webSettings.setDisplayZoomControls(false);
        //设置支持JavaScript脚本
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        //设置可以支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        //设置网页背景（防止遮掩）
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // 在Android 5.0之后由于加入了对Mixed Content的处理，
        // 不允许从Https的链接里面引用Http的内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, http resources referenced from an https page are blocked.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        //添加js监听
        webView.addJavascriptInterface(new JsInterface(this), "AndroidWebView");
        //设置WebChromeClient类
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // For example, progress 40 shows the bar at 40. Progress 100 resets it to 0 and
                // hides it.
                if (newProgress == end) {
                    progressBar.setProgress(start);
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
        //设置WebViewClient类
        webView.setWebViewClient(new PayWebViewClient());

    }

    //当前页面所需要的横竖屏设置
    private void setDirection() {
        if ("1".equals(WancmsSDKAppService.direction)) {
            //横屏
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if ("2".equals(WancmsSDKAppService.direction)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


    class PayWebViewClient extends WebViewClient {
        //Html里面有标签的话走这个
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from loading the URL because an external app took
            // it; false lets the WebView load it as usual.
            return startPay(url);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The API 21+ overload forwards to the String version so both paths share startPay.
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            }
        }

        @TargetApi(android.os.Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            //处理断网或者网络请求异常
            if (request.isForMainFrame()) {
                // 这里可以跳转到错误页面，具体逻辑可以根据项目需求修改。
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        //证书校验失败时拒绝加载
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling means a page with a certificate error is never shown.
            handler.cancel();
        }
    }

    /**
     * 微信或支付宝支付链接交给外部应用处理
     */
    private boolean startPay(String url) {
        try {
            //检查是否微信支付
            if (url.startsWith("weixin://")) {
                Intent mIntent = new Intent();
                mIntent.setAction(Intent.ACTION_VIEW);
                mIntent.setData(Uri.parse(url));
                startActivity(mIntent);
                return true;
            }
            //检查是否支付宝支付
            else if (parseScheme(url)) {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                // Adding BROWSABLE and clearing the component means the parsed intent is resolved
                // by its action and data, not by a class named inside the URI.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 判断是否为支付宝支付链接
     */
    public boolean parseScheme(String url) {
        // Accepts the URL when it contains "platformapi/startApp" in either case. On API levels
        // above 23 it also accepts URLs in which "platformapi" and the start marker appear
        // separately.
        if (url.contains("platformapi/startApp") || url.contains("platformapi/startapp")) {
            return true;
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (url.contains("platformapi") && (url.contains("startApp") ||url.contains("startpp"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 供网页调用的JS接口
     */
    private class JsInterface {

        Context context;

        JsInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void findOpenNewWindow(String url) {
            // Only http and https URLs are opened in an external viewer; any other scheme is
            // ignored without notice.
            if (URLUtil.isNetworkUrl(url)) {
                Intent openIntent = new Intent();
                openIntent.setAction(Intent.ACTION_VIEW);
                openIntent.setData(Uri.parse(url));
                startActivity(openIntent);
            }
        }


        @JavascriptInterface
        public void payMoney(String type, String url) {
            // JavascriptInterface methods run on a WebView background thread, and the WebView must
            // be used on its own thread, so the work is posted to mHandler instead of calling
            // webView here.
            payMoneyType = type;
            payMoneyUrl = url;
            Message message = new Message();
            // 100 is the code that WebHandler.handleMessage checks for.
            message.what = 100;
            mHandler.sendMessage(message);
        }
    }

    //进入页面
    private void webPayMoney(String type, String url) {
        Map<String, String> extraHeaders = new HashMap<>();
        // Every payment page load sends this Referer header. URLs that are not http or https are
        // not loaded.
        extraHeaders.put("Referer", "https://sdk.example");
        if (URLUtil.isNetworkUrl(url)) {
            webView.loadUrl(url, extraHeaders);
        }
    }

    //自己处理handler
    public static class WebHandler extends Handler {

        /**
         * Held weakly so a pending message does not keep a finished activity alive.
         */
        WeakReference<WebActivity2> reference;

        WebHandler(WebActivity2 activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                // The fields are read when the message is handled, so if payMoney is called twice
                // before that, the later type and URL are used.
                reference.get().webPayMoney(reference.get().payMoneyType, reference.get().payMoneyUrl);
            }
        }
    }


    @Override
    public void onClick(View view) {
        if (ivBack.getId() == view.getId()) {
            JumpUtil.back(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing both clients before destroy stops WebView callbacks from reaching this activity
        // after it is torn down.
        if (webView != null) {
            webView.clearHistory();
            webView.removeAllViews();
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
        // Drops any pending message 100 so webPayMoney cannot run after the WebView has been
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back always leaves through JumpUtil.back and does not step back through the WebView
            // history.
            JumpUtil.back(this);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
