/*
 * Shows a title-less notice dialog that cannot be cancelled and has one submit button. Tapping the
 * button calls the registered listener's submit() and then dismisses the dialog. If the arguments
 * hold the string "1" under NONAGE_DIALOG_FORCE_KEY, the button is hidden and the dialog has no
 * control of its own to close it. onCreateView sets up the window and wires the view. onStart and
 * onConfigurationChanged then size the window by orientation, capping its height at 80% of the
 * screen in landscape.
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
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.fendevio.sdk.util.MResource;

public class NonageDialog extends DialogFragment {
    /**
     * Argument key read by initView; only the exact string "1" counts as forced.
     */
    public static final String NONAGE_DIALOG_FORCE_KEY = "isForce";
    /**
     * Package-private and set only through setConfirmListener; the submit click handler calls it.
     */
    RealNameListener listener;
    public interface RealNameListener{
        void submit();
    }
    private void initView(View view) {
        TextView nonage_tv_submit=(TextView) view.findViewById(MResource.getIdByName(getContext(), "id", "nonage_tv_submit"));
        nonage_tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismissal, so during submit() the fragment is still
                // attached to its activity.
                listener.submit();
                dismissDialog();
            }
        });

        Bundle arguments = getArguments();
        if(null != arguments){
            // A missing key gives null from getString, which "1".equals treats as not forced, so
            // the button stays visible.
            if ("1".equals(arguments.getString(NONAGE_DIALOG_FORCE_KEY)))
                nonage_tv_submit.setVisibility(View.GONE);
        }
    }
    public void dismissDialog() {
        // Dismissal is skipped when the fragment has no activity or that activity is finishing;
        // dismissAllowingStateLoss lets it proceed even after the activity's state has been saved.
        if(getActivity() == null || getActivity().isFinishing()){
            return ;
        }
        super.dismissAllowingStateLoss();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics outMet2 = getActivity().getResources().getDisplayMetrics();
        // Landscape caps the height at 80% of the display height, e.g. 1080 px tall gives (int)
        // 864.0 = 864 px; portrait wraps both dimensions.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getDialog().getWindow().setLayout(
                    ViewGroup.LayoutParams.WRAP_CONTENT, (int) (outMet2.heightPixels * 0.8));
        }else {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        }
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(MResource.getIdByName(getContext(), "layout", "dialog_nonage"), container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Bundle arguments = getArguments();
        // With cancelable off, the back key and touches outside the window do not close the
        // dialog.
        setCancelable(false);

        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Full display width with the window's current height; onStart later replaces this size.
        getDialog().getWindow().setLayout(outMetrics.widthPixels, getDialog().getWindow().getAttributes().height);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setStyle(DialogFragment.STYLE_NO_TITLE, MResource.getIdByName(getContext(), "style", "MyDialog"));

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Returning true for every back-key event consumes it, so back does nothing; all
                // other keys pass through.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        initView(inflate);

        return inflate;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Hides the status bar over the dialog window each time the fragment starts.
        getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        DisplayMetrics outMet2 = getActivity().getResources().getDisplayMetrics();
        // Uses the same rule as onConfigurationChanged, so the first show and a later rotation
        // give the same size.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getDialog().getWindow().setLayout(
                    ViewGroup.LayoutParams.WRAP_CONTENT, (int) (outMet2.heightPixels * 0.8));
        } else {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
    /**
     * Must be called before the submit button can be tapped, since the click handler calls the
     * listener directly.
     */
    public void setConfirmListener(RealNameListener listener) {
        this.listener=listener;
    }
}
