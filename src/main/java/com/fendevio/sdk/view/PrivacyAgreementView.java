/*
 * Shows a titled web page, by default the privacy agreement at a URL from UConstants, inside an
 * inflated layout with the in-game icon hidden. A WebViewClient opens a loading dialog when a page
 * starts and dismisses it when the page finishes. The back label's click handler is supplied by
 * the caller through setBackOnclik.
 */
package com.fendevio.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendevio.sdk.util.DialogUtil;
import com.fendevio.sdk.util.MResource;
import com.fendevio.sdk.util.UConstants;

/**
 * @ClassName: PrivacyAgreementView
 */
public class PrivacyAgreementView extends BaseView {
    /**
     * Static and overwritten by each constructor, so the page-start callback uses the context of
     * the most recently built instance.
     */
    public static Context acontext;
    private TextView tv_charge_title;
    private TextView tv_back;
    private ImageView iv_ingame;
    private WebView wv_content;

    public PrivacyAgreementView(Context context) {
        // Fixed title "隐私协议" with the URL read from the UConstants singleton at construction time.
        this(context, "隐私协议", UConstants.getInstance().getUserAgreentUrl2());
    }

    protected PrivacyAgreementView(Context context, String title, String url) {
        PrivacyAgreementView.acontext = context;

        inflater = (LayoutInflater) acontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        content_view = inflater.inflate(MResource.getIdByName(acontext, "layout", "ttw_user_agreement"), null);

        tv_charge_title = (TextView) content_view.findViewById(MResource.getIdByName(acontext, "id", "tv_charge_title"));
        tv_back = (TextView) content_view.findViewById(MResource.getIdByName(acontext, "id", "tv_back"));
        iv_ingame = (ImageView) content_view.findViewById(MResource.getIdByName(acontext, "id", "iv_ingame"));
        wv_content = (WebView) content_view.findViewById(MResource.getIdByName(acontext, "id", "wv_content"));

        tv_charge_title.setText(title);

        iv_ingame.setVisibility(View.GONE);

        wv_content.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    // Failures while dismissing are caught and printed so they don't escape the
                    // WebView callback.
                    DialogUtil.dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The isShowing check keeps a redirect or second page start from opening another
                // dialog while one is already up.
                if (!DialogUtil.isShowing()) {
                    DialogUtil.showDialog(acontext, "正在加载...");
                }
            }
        });
        wv_content.loadUrl(url);
    }

    @Override
    public View getContentView() {
        return content_view;
    }

    /**
     * Empty; the only handled click is the back label, wired through setBackOnclik.
     */
    @Override
    public void onClick(View view) {

    }

    public void setBackOnclik(View.OnClickListener listener) {
        tv_back.setOnClickListener(listener);
    }

}
