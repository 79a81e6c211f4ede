/*
 * Shows a web page in a title-less dialog that cannot be cancelled, and lets the page drive native
 * actions through a JavaScript bridge named "AndroidWebView". The URL comes from the arguments
 * under SERVER_DIALOG_URL_KEY. onCreateView inflates the layout, initView finds the WebView and
 * loads the URL, and initWeb configures that same WebView. Bridge calls can close the dialog
 * (optionally also finishing the activity or opening TrumpetActivity), open other apps or links,
 * record an announcement time, and resize the WebView to the page height. onStart and
 * onConfigurationChanged size the window to fractions of the screen.
 */
package com.fendevio.sdk.widget.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fendevio.sdk.WancmsSDKAppService;
import com.fendevio.sdk.ui.TrumpetActivity;
import com.fendevio.sdk.util.MResource;
import com.fendevio.sdk.util.SaveUserInfoManager;

import java.util.List;

public class ServerDialog extends DialogFragment{
    /**
     * The key text is "isForce", the same text the other dialogs use for their force flag; here
     * its value is the page URL.
     */
    public static final String SERVER_DIALOG_URL_KEY = "isForce";
    public interface RealNameListener {
        void cancel();

        void submit(String name, String idCard);
    }

    public void setConfirmListener(RealNameListener listener) {

    }

    WebView webView;
    /**
     * Stays null when no arguments are passed.
     */
    String url;

    private void initView(View view) {
        webView = (WebView) view.findViewById(MResource.getIdByName(getContext(), "id", "web_view"));
        Bundle arguments = getArguments();
        if (null != arguments) {
            url = arguments.getString(SERVER_DIALOG_URL_KEY);
        }
        Log.e("####",url);
        webView.loadUrl(url);
    }
    private void initWeb() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // A wide viewport plus overview mode lays the page out at its own viewport width and zooms
        // it out to fit the WebView.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
        // Together with the two lines above, this turns pinch zoom and the zoom buttons off
        // entirely.
        webSettings.setSupportZoom(false);

        // DOM storage lets the page use localStorage and sessionStorage.
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setAppCacheEnabled(false);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // allow https pages to show http images and media
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Page script reaches JsInterface as window.AndroidWebView; only its @JavascriptInterface
        // methods can be called from the page.
        webView.addJavascriptInterface(new JsInterface(getActivity()), "AndroidWebView");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
        // All navigation, page-finish and SSL handling go through PayWebViewClient.
        webView.setWebViewClient(new PayWebViewClient());
    }
    int end = 100;
    int start = 0;

    /**
     * The WebView calls these methods on a background thread of its own, not the UI thread, which
     * is why setWebHeight posts its layout change with runOnUiThread.
     */
    private class JsInterface {
        Activity context;

        JsInterface(Activity context) {
            this.context = context;
        }
        @JavascriptInterface
        public void ServiceGoWx() {
            // The installed-package scan runs first; the app is launched through its launch intent
            // from the package manager.
            if (isWeixinAvilible(context)) {
                PackageManager pm = context.getPackageManager();
                Intent startIntent = pm.getLaunchIntentForPackage("com.tencent.mm");
                startActivity(startIntent);
            } else {
                Toast.makeText(context, "请安装微信", Toast.LENGTH_LONG).show();
            }
        }
        @JavascriptInterface
        public void acFinish() {
            // Closes the dialog and also finishes the host activity.
            dismiss();
            context.finish();
        }
        @JavascriptInterface
        public void acFinish3() {
            // Closes the dialog only; the host activity stays.
            dismiss();
        }
        @JavascriptInterface
        public void acFinish2() {
            dismiss();
            Log.e("####","123");
            // Closes the dialog, then opens TrumpetActivity from the host activity.
            TrumpetActivity.startSelf(context);
        }
        @JavascriptInterface
        public void acIsSelect(boolean checked) {

            Log.e("####","123"+checked);
            // Only a true value records anything: the current time in milliseconds is saved
            // against the logged-in user's username. A false value leaves any earlier saved time
            // in place.
            if (checked) {
                long currentTimeMillis = System.currentTimeMillis();
                SaveUserInfoManager.getInstance(getContext()).saveAnnouncementTime(currentTimeMillis, WancmsSDKAppService.userinfo.username, getContext());
            }
        }

        @JavascriptInterface
        public void setWebHeight(final float height) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The layout change is posted to the UI thread, and the cast expects a
                    // LinearLayout parent. E.g. a height of 300 at density 2.75 gives 825 px, with
                    // any fraction truncated.
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) webView.getLayoutParams();
                    // height comes in dp from the page
                    linearParams.height = (int) (height * webView.getResources().getDisplayMetrics().density);
                    webView.setLayoutParams(linearParams);
                }
            });
        }

        @JavascriptInterface
        public void intoQQ(String qq) {
            if (isQQInstall(getActivity())) {
                Log.e("!!!", qq);
                // Builds a chat URI carrying the given number as uin and hands it to whichever app
                // handles that scheme.
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } else {
                Toast.makeText(getContext(), "请安装QQ客户端", Toast.LENGTH_LONG).show();
            }
        }
        @JavascriptInterface
        public void findOpenNewWindow(String url) {
            // A null or empty url is ignored; otherwise ACTION_VIEW lets the system choose an app
            // to open it.
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);
            }
        }
    }

    /**
     * Scans every installed package for an exact name match; returns false when the list is null
     * or nothing matches.
     */
    public static boolean isQQInstall(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packageName = packageInfos.get(i).packageName;
                if (packageName.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same linear scan as isQQInstall, matching a different package name.
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packageName = packageInfos.get(i).packageName;
                if (packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * After each finished page it stores that page's URL in its own field and re-measures the
     * WebView.
     */
    class PayWebViewClient extends WebViewClient {
        private String url;

        @Override
        public void onPageFinished(WebView view, String url) {
            this.url = url;
            super.onPageFinished(view, url);
            // A zero-size UNSPECIFIED spec puts no limit on either dimension, so the measure pass
            // reports the content's natural size.
            int width = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int height = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            webView.measure(width, height);
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            }
        }

        @TargetApi(23)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (request.isForMainFrame()) {
            }
        }

        @Override
        @TargetApi(21)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The request-based overload forwards to the string overload, so both API paths share
            // one decision.
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returns the default result, which lets the WebView load the URL itself.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load, so the failing page is never shown.
            handler.cancel();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics outMet2 = getActivity().getResources().getDisplayMetrics();
        // Height is always 80% of the display height. E.g. a 2340x1080 landscape screen gives
        // 1170x864; a 1080x2340 portrait screen gives 864x1872.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getDialog().getWindow().setLayout(
                    (int) (outMet2.widthPixels * 0.5), (int) (outMet2.heightPixels * 0.8));
        }else {
            getDialog().getWindow().setLayout(
                    (int) (outMet2.widthPixels * 0.8),  (int) (outMet2.heightPixels * 0.8));

        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(MResource.getIdByName(getContext(), "layout", "dialog_server_small"), container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With cancelable off, the back key and touches outside the window do not close the
        // dialog; only bridge calls do.
        setCancelable(false);

        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Consumes back-key events so back cannot close the page.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        // initView must run first: it finds the WebView and sets the webView field that initWeb
        // then configures.
        initView(inflate);
        initWeb();
        return inflate;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Hides the status bar over the dialog window each time the fragment starts.
        getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        DisplayMetrics outMet2 = getActivity().getResources().getDisplayMetrics();
        // Same sizing as onConfigurationChanged, so the first show and a later rotation match.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getDialog().getWindow().setLayout(
                    (int) (outMet2.widthPixels * 0.5), (int) (outMet2.heightPixels * 0.8));
        } else {
            getDialog().getWindow().setLayout(
                    (int) (outMet2.widthPixels * 0.8),  (int) (outMet2.heightPixels * 0.8));
        }
    }
}
