/*
 * Shows the same name-and-ID form as RealNameDialog, but as a plain AlertDialog rather than a
 * fragment, and reuses RealNameDialog.RealNameListener. The listener arrives through the
 * constructor and can be replaced by setConfirmListener. onCreate inflates the layout and wires
 * the views in init(), and onStart sets the width by orientation. There is no force flag, and
 * setCancelable is never called here. Submit leaves the dialog open; the cancel icon calls
 * cancel() and then dismiss().
 */
package com.fendevio.sdk.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendevio.sdk.util.MResource;

public class RealNameDialog2 extends AlertDialog {
    TextView real_name_tv_submit;
    TextView real_name_tv_prompt;
    EditText real_name_et_name;
    EditText real_name_et_id;
    ImageView real_name_iv_cancel;
    /**
     * Context kept from the constructor and used for inflation and most resource lookups.
     */
    private Context context;
    RealNameDialog.RealNameListener listener;
    public RealNameDialog2(Context context,RealNameDialog.RealNameListener listener) {
        super(context);
        this.context=context;
        this.listener=listener;

    }
    private void init() {
        // The lookups only work after setContentView in onCreate, because findViewById searches
        // the dialog's content.
        real_name_tv_submit=(TextView) findViewById(MResource.getIdByName(context, "id", "real_name_tv_submit"));
        real_name_tv_prompt=(TextView) findViewById(MResource.getIdByName(context, "id", "real_name_tv_prompt"));
        real_name_et_name=(EditText) findViewById(MResource.getIdByName(context, "id", "real_name_et_name"));
        real_name_et_id=(EditText) findViewById(MResource.getIdByName(context, "id", "real_name_et_id"));
        real_name_iv_cancel=(ImageView) findViewById(MResource.getIdByName(context, "id", "real_name_iv_cancel"));
        real_name_tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = real_name_et_name.getText().toString().trim();
                String idCard = real_name_et_id.getText().toString().trim();
                // The dialog is not dismissed here; the listener decides what happens after
                // submit.
                listener.submit(name,idCard);
            }
        });
        real_name_iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.cancel();
                dismiss();
            }
        });
        // The id is looked up with getContext(), while the string itself is fetched from the
        // stored context.
        real_name_tv_prompt.setText(Html.fromHtml(
                context.getString(
                        MResource.getIdByName(getContext(), "string", "dialog_real_name_tv_prompt"))));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating with a null root drops the layout params of the layout's root view, so the
        // window size comes from onStart.
        setContentView(LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "dialog_real_names"), null));
        init();
        // lets the soft keyboard show for the input fields of an AlertDialog
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics outMet2 = context.getResources().getDisplayMetrics();
        // Landscape uses half the display width, e.g. 2340 px gives 1170; portrait uses 80%, e.g.
        // 1080 px gives 864. Height wraps the content.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setLayout(
                    (int) (outMet2.widthPixels * 0.5), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            getWindow().setLayout((int) (outMet2.widthPixels * 0.8),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
    /**
     * Replaces the listener passed to the constructor; the click handlers read the field when
     * clicked.
     */
    public void setConfirmListener(RealNameDialog.RealNameListener listener) {
        this.listener=listener;
    }


}
