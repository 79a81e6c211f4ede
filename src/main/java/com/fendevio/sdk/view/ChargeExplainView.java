/*
 * Inflates the explanation layout, fills its text from the shared notice field, and lets the host
 * show getContentView and wire the back label through setBackOnclik.
 */
package com.fendevio.sdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fendevio.sdk.WancmsSDKAppService;
import com.fendevio.sdk.util.MResource;

/**
 * 充值说明 page of the charge screen's menu: the notice that the server gave at start, or the
 * layout's own text when there is none.
 */
public class ChargeExplainView extends BaseView {
    private TextView tv_back;

    public ChargeExplainView(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Layout and view ids are looked up by name through MResource, so ttw_charge_explain,
        // tv_back and tv_explain must exist in the app's resources.
        content_view = inflater.inflate(MResource.getIdByName(context, "layout", "ttw_charge_explain"), null);

        tv_back = (TextView) content_view.findViewById(MResource.getIdByName(context, "id", "tv_back"));
        TextView tv_explain = (TextView) content_view.findViewById(MResource.getIdByName(context, "id", "tv_explain"));
        if (!TextUtils.isEmpty(WancmsSDKAppService.notice)) {
            tv_explain.setText(WancmsSDKAppService.notice);
        }
    }

    @Override
    public View getContentView() {
        return content_view;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Until the host calls this, tapping back does nothing, because onClick here is empty.
     */
    public void setBackOnclik(View.OnClickListener listener) {
        tv_back.setOnClickListener(listener);
    }
}
