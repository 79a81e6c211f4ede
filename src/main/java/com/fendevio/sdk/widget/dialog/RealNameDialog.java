/*
 * Collects a name and an ID number in a title-less dialog that cannot be cancelled, and hands
 * both, trimmed, to the registered listener on submit. The dialog stays open after submit, so
 * closing it is left to whoever handles the listener. The cancel icon calls listener.cancel() and
 * then dismisses. Passing "1" under REAL_NAME_DIALOG_FORCE_KEY hides that icon, leaving submit as
 * the only control. onStart and onConfigurationChanged set the width by orientation: half the
 * screen width in landscape and 80% in portrait.
 */
package com.fendevio.sdk.widget.dialog;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendevio.sdk.util.MResource;

public class RealNameDialog extends DialogFragment {
    public static final String REAL_NAME_DIALOG_FORCE_KEY = "isForce";
    TextView real_name_tv_prompt;
    EditText real_name_et_name;
    EditText real_name_et_id;
    ImageView real_name_iv_cancel;
    public interface RealNameListener{
        void cancel();
        void submit(String name, String idCard);
    }
    RealNameListener listener;
    /**
     * Raw force flag kept after initView; it stays null when there are no arguments or the key is
     * absent.
     */
    String isForce;
    private void initView(View view) {

        real_name_tv_prompt=(TextView) view.findViewById(MResource.getIdByName(getContext(), "id", "real_name_tv_prompt"));
        real_name_et_name=(EditText) view.findViewById(MResource.getIdByName(getContext(), "id", "real_name_et_name"));
        real_name_et_id=(EditText) view.findViewById(MResource.getIdByName(getContext(), "id", "real_name_et_id"));
        real_name_iv_cancel=(ImageView) view.findViewById(MResource.getIdByName(getContext(), "id", "real_name_iv_cancel"));
        TextView real_name_tv_submit=(TextView) view.findViewById(MResource.getIdByName(getContext(), "id", "real_name_tv_submit"));
        real_name_tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both inputs are trimmed, so whitespace-only input reaches the listener as an
                // empty string; no other checking happens here.
                String name = real_name_et_name.getText().toString().trim();
                String idCard = real_name_et_id.getText().toString().trim();
                // No dismiss here: the dialog remains until the listener or caller calls
                // dismissDialog.
                listener.submit(name,idCard);
            }
        });
        real_name_iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cancel() runs before dismissal, while the fragment is still attached.
                listener.cancel();
                dismissDialog();
            }
        });
        // The prompt string resource is parsed as HTML, so markup inside it renders as styled
        // text.
        real_name_tv_prompt.setText(Html.fromHtml(
                getString(
                        MResource.getIdByName(getContext(), "string", "dialog_real_name_tv_prompt"))));
        Bundle arguments = getArguments();
        if(null != arguments){
            isForce = arguments.getString(REAL_NAME_DIALOG_FORCE_KEY);
            // Only the cancel icon is hidden; with back consumed and cancelable off, submit is
            // then the only control left.
            if("1".equals(isForce)) real_name_iv_cancel.setVisibility(View.GONE);
        }
    }

    public void dismissDialog() {
        // Same guard as the submit flow relies on: no activity or a finishing activity means no
        // dismissal.
        if(getActivity() == null || getActivity().isFinishing()){
            return ;
        }
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics outMet2 = getActivity().getResources().getDisplayMetrics();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // E.g. a 2340 px wide landscape screen gives 1170 px; a 1080 px wide portrait screen
            // gives 864 px. Height always wraps the content.
            getDialog().getWindow().setLayout(
                    (int) (outMet2.widthPixels * 0.5), ViewGroup.LayoutParams.WRAP_CONTENT);
        }else {
            getDialog().getWindow().setLayout((int) (outMet2.widthPixels * 0.8),
                    ViewGroup.LayoutParams.WRAP_CONTENT);

        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(MResource.getIdByName(getContext(), "layout", "dialog_real_name"), container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Starting size only; onStart replaces the width with the orientation-based value.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Consumes back-key events so back cannot close the form.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        initView(inflate);

        return inflate;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        DisplayMetrics outMet2 = getActivity().getResources().getDisplayMetrics();
        // Same width rule as onConfigurationChanged, applied each time the fragment starts.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getDialog().getWindow().setLayout(
                    (int) (outMet2.widthPixels * 0.5), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            getDialog().getWindow().setLayout((int) (outMet2.widthPixels * 0.8),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
    /**
     * Must be set before the submit or cancel controls are used, since both handlers call it
     * directly.
     */
    public void setConfirmListener(RealNameListener listener) {
        this.listener=listener;
    }


}
