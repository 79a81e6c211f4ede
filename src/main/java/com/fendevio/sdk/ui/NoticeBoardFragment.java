/*
 * Shows an announcement page in a WebView inside a non-cancelable, borderless dialog. onCreateView
 * reads "content" and "url" from the arguments, configures the dialog window, inflates the layout,
 * binds views, loads the URL and sets up the WebView. Page script talks back through a bridge
 * named "AndroidWebView" that can open external links, resize the WebView, close the dialog or
 * host activity and record a "don't remind" time. Native taps toggle a "don't remind" flag or
 * close, saving the current time when the flag is set, then call the registered
 * ClickListenerInterface. onStart and onConfigurationChanged size the window to half the screen
 * width in landscape and 80% in portrait.
 */
package com.fendevio.sdk.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendevio.sdk.WancmsSDKAppService;
import com.fendevio.sdk.util.MResource;
import com.fendevio.sdk.util.SaveUserInfoManager;

public class NoticeBoardFragment extends DialogFragment implements View.OnClickListener {

    private String content;
    private Context context;
    private View view;
    /**
     * Called without a null check from onClick and acFinish2, so setClicklistener must be called
     * before the dialog can be closed.
     */
    private ClickListenerInterface clickListenerInterface;
    private TextView tvContent;
    private ImageView notive_notice;
    private RelativeLayout ll_test;
    private TextView imgClose;
    private LinearLayout llNoReminder;
    private ImageView ivSelected;
    /**
     * State of the "don't remind" toggle; flipped by the llNoReminder tap and read by
     * setTimeInterval.
     */
    private boolean selected = false;
    /**
     * Taken from the "url" argument; stays null when no arguments were supplied.
     */
    String url;
    WebView webView;

    private void initView() {
        tvContent = (TextView) view.findViewById(MResource.getIdByName(context, "id", "dialog_tv_text"));
        webView = (WebView) view.findViewById(MResource.getIdByName(context,"id","web_view"));
        notive_notice = (ImageView) view.findViewById(MResource.getIdByName(context, "id", "notive_notice"));
        ll_test = (RelativeLayout) view.findViewById(MResource.getIdByName(context, "id", "ll_test"));
        imgClose = (TextView) view.findViewById(MResource.getIdByName(context, "id", "wancms_dialog_close"));
        llNoReminder = (LinearLayout) view.findViewById(MResource.getIdByName(context, "id", "ll_no_reminder"));
        ivSelected = (ImageView) view.findViewById(MResource.getIdByName(context, "id", "iv_selected"));

        notive_notice.setOnClickListener(this);
        imgClose.setOnClickListener(this);
        ll_test.setOnClickListener(this);
        llNoReminder.setOnClickListener(this);
        // The load is issued here, before initWeb installs the settings, the JavaScript bridge and
        // the client.
        webView.loadUrl(url);
    }

    private void initWeb() {
        WebSettings mWebSettings = webView.getSettings();

        // A wide viewport with overview mode fits the page to the view width, and zoom is fully
        // disabled.
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setDisplayZoomControls(false);
        //设置支持javascript
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setAllowFileAccess(true);
        //不使用自带的缩放
        mWebSettings.setBuiltInZoomControls(false);
        //不支持缩放
        mWebSettings.setSupportZoom(false);

        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setLoadsImagesAutomatically(true);

        mWebSettings.setAppCacheEnabled(false);
        //将渲染层切换到硬件加速
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        //允许混合内容加载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 the compatibility mode lets some HTTP resources load inside an HTTPS
            // page.
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Page script reaches the @JavascriptInterface methods below through the global name
        // "AndroidWebView"; WebView calls them on a background thread, not the UI thread.
        webView.addJavascriptInterface(new JsInterface(getActivity()), "AndroidWebView");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }
        });
        webView.setWebViewClient(new PayWebViewClient());

    }
    /**
     * Keeps the activity that was current when initWeb ran, for UI-thread posting and for
     * finishing it.
     */
    private  class JsInterface {
        Activity context;
        JsInterface(Activity context){
            this.context =context;
        }
        @JavascriptInterface
        public void findOpenNewWindow(String url) {//加载新的页面
            // A null or empty URL is ignored; otherwise a browsable VIEW intent with no component
            // or selector is started through the fragment.
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public void setWebHeight(final float height) {
            // Layout changes must run on the UI thread, so the resize is posted to the activity.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) webView.getLayoutParams(); //取控件webView当前的布局参数
                    // The page height is scaled by screen density and truncated, for example 300
                    // at density 2.0 gives 600 pixels; the cast requires the WebView's parent to
                    // be a LinearLayout.
                    linearParams.height = (int) (height * webView.getResources().getDisplayMetrics().density);
                    webView.setLayoutParams(linearParams);
                }
            });
        }

        @JavascriptInterface
        public void acFinish(){//关闭界面
            // Dismisses the dialog and also finishes the host activity.
            dismiss();
            context.finish();
        }
        //关闭界面
        @JavascriptInterface
        public void acFinish2(){//关闭页面 同点击X
            // Same effect as the native close path minus the time saving: dismiss, then notify the
            // listener.
            dismiss();
            clickListenerInterface.doCancel();
            Log.e("####","123");
        }
        //是否选中不再提醒
        @JavascriptInterface
        public void acIsSelect(boolean isSelect){
            Log.e("####","123"+isSelect);
            // Only true stores the current time for the current user; false stores nothing.
            // WancmsSDKAppService.userinfo must be non-null here.
            if (isSelect){
                long currentTimeMillis = System.currentTimeMillis();
                SaveUserInfoManager.getInstance(getContext()).saveAnnouncementTime(currentTimeMillis,WancmsSDKAppService.userinfo.username,getContext());
            }
        }

    }
    /**
     * Link handling stays with the WebView: the request-based overload forwards to the string
     * overload, which defers to the default behavior, so both API paths act the same.
     */
    class PayWebViewClient extends WebViewClient {

        private String url;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return shouldOverrideUrlLoading(view, request.getUrl().toString());

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load, so the page is not shown over a connection with a
            // certificate problem.
            handler.cancel();
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

            request.isForMainFrame();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Records the finished URL, then measures the WebView with both specs at size 0 and
            // mode UNSPECIFIED so it computes its own content size.
            this.url = url;
            super.onPageFinished(view, url);
            //设置测量模式
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            Log.i("!!!","测试：重新测量的宽:"+widthMeasureSpec+" 高："+heightMeasureSpec);
            webView.measure(widthMeasureSpec,heightMeasureSpec);
        }
    }

    /**
     * Writes the current time for the current user only while the toggle is selected; otherwise
     * does nothing.
     */
    private void setTimeInterval() {
        if (selected){
            long currentTimeMillis = System.currentTimeMillis();
          SaveUserInfoManager.getInstance(getContext()).saveAnnouncementTime(currentTimeMillis,WancmsSDKAppService.userinfo.username,getContext());
        }

    }

    @Override
    public void onClick(View view) {
        // Close text and ll_test save the time if selected, the notice image dismisses, and each
        // of these three then reaches doCancel; the toggle and unknown views return early without
        // notifying.
        if (imgClose.getId() == view.getId()) {
            setTimeInterval();
        } else if (llNoReminder.getId() == view.getId()) {
            selected = !selected;
            // The icon mirrors the new state: icon_yuandui when selected, icon_yuan when not.
            ivSelected.setImageResource(selected ? MResource.getIdByName(getContext(), "drawable", "icon_yuandui") : MResource.getIdByName(getContext(), "drawable", "icon_yuan"));

            return;
        } else if (notive_notice.getId() == view.getId()) {
            dismiss();
        } else if (ll_test.getId() == view.getId()){
            setTimeInterval();
        } else {
            return;
        }

        clickListenerInterface.doCancel();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        // For example, a screen 1920 pixels wide in landscape gives a 960-pixel-wide dialog, and
        // one 1080 wide in portrait gives 864; the height wraps the content.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.5), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {//竖屏
            getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // initView resolves its IDs with this context, so it must be set before initView runs.
        context = getActivity();
        // Window features have to be requested before the dialog's content is set, so this runs
        // here and not in onStart.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            Log.e("gamesdk", "设置公告栏透明");
            getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getDialog().getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        view = inflater.inflate(MResource.getIdByName(context, "layout", "wancms_announcement2"), container, false);
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            content = mBundle.getString("content");
            url =  mBundle.getString("url");
        }

        // Back presses and outside taps cannot dismiss the dialog; it closes only through the
        // buttons or the page script.
        setCancelable(false);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Initial size with no dim; onStart later replaces the width and raises the dim to 0.75.
        getDialog().getWindow().setLayout( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.dimAmount = 0.0f;
        getDialog().getWindow().setAttributes(params);
        initView();
        initWeb();

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reapplies fullscreen and the orientation-based width each time the dialog starts, then
        // sets a transparent background and a 0.75 dim behind it.
        getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.5), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {//竖屏
            getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = getDialog().getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0.75f);
            DisplayMetrics dm1 = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm1);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            dialog.getWindow().setAttributes(params);
        }
        super.onStart();
    }

    /**
     * Callback the host uses to react when the announcement is closed.
     */
    public interface ClickListenerInterface {
        void doCancel();
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

}
