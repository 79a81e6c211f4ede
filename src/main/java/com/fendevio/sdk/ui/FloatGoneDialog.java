/*
 * Shows a two-button confirm dialog whose layout is inflated from the context given to the
 * constructor. Confirm clears the static flag and takes the floating window off the screen at
 * once. Either button then closes the dialog.
 */
package com.fendevio.sdk.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.fendevio.sdk.WancmsSDKAppService;
import com.fendevio.sdk.floatwindow.FloatWindowManager;
import com.fendevio.sdk.util.MResource;

/**
 * 隐藏悬浮球确认框, opened from the user centre. Confirming turns the floating ball off
 * (WancmsSDKAppService.isopenfloat) and takes it off the screen.
 */
public class FloatGoneDialog extends AlertDialog implements View.OnClickListener {

    private Context context;
    private View float_gone_confirm, float_gone_cancel;

    public FloatGoneDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "wancms_dialog_float_gone"), null));
        float_gone_confirm = findViewById(MResource.getIdByName(context, "id", "float_gone_confirm"));
        float_gone_cancel = findViewById(MResource.getIdByName(context, "id", "float_gone_cancel"));
        float_gone_confirm.setOnClickListener(this);
        float_gone_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cancel skips the state change. The dismiss below runs for both buttons.
        if (v.getId() == float_gone_confirm.getId()) {
            // Static flag, so the choice is visible to the rest of the SDK for as long as the
            // process lives.
            WancmsSDKAppService.isopenfloat = false;
            FloatWindowManager.getInstance().dismissWindow();
            Toast.makeText(context, "已隐藏悬浮球", Toast.LENGTH_SHORT).show();
        }
        dismiss();
    }
}
