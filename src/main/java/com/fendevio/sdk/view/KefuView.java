/*
 * Inflates the customer-service layout and writes the service phone and QQ into its two labels;
 * the host shows getContentView and wires back through setBackOnclik.
 */
package com.fendevio.sdk.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fendevio.sdk.WancmsSDKAppService;
import com.fendevio.sdk.util.MResource;

/**
 * 联系客服 page of the charge screen's menu: the service phone and QQ that the server gave at start.
 */
public class KefuView extends BaseView {
    private TextView tv_back;

    public KefuView(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        content_view = inflater.inflate(MResource.getIdByName(context, "layout", "ttw_kefu"), null);

        tv_back = (TextView) content_view.findViewById(MResource.getIdByName(context, "id", "tv_back"));
        TextView tv_service_tel = (TextView) content_view.findViewById(MResource.getIdByName(context, "id", "tv_service_tel"));
        TextView tv_service_qq = (TextView) content_view.findViewById(MResource.getIdByName(context, "id", "tv_service_qq"));
        // Both values are read once here, so a later change to the service fields shows only in a
        // newly built view.
        tv_service_tel.setText("客服电话：" + WancmsSDKAppService.service_tel);
        tv_service_qq.setText("客服QQ：" + WancmsSDKAppService.service_qq);
    }

    @Override
    public View getContentView() {
        return content_view;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * The only click wiring in this view; onClick is empty, so back stays inert until this is
     * called.
     */
    public void setBackOnclik(View.OnClickListener listener) {
        tv_back.setOnClickListener(listener);
    }
}
