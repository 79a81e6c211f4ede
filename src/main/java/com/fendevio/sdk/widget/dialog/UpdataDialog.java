/*
 * Shows a dialog from the layout named dialog_updata_num and hands the player's choice back
 * through OnQuitAppListener: one view triggers updata, another quitApp, and the close icon
 * dismisses. onCreate inflates and then calls init to bind the views by name, and onStart sizes
 * the window to half the screen width in landscape or 80% in portrait.
 */
package com.fendevio.sdk.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.fendevio.sdk.config.LoginMsgConfig;
import com.fendevio.sdk.util.MResource;

public class UpdataDialog extends AlertDialog implements View.OnClickListener{

    private Context context;
    private TextView sign_out_gameout,sign_out_gonglue;
    private ImageView sign_out_cancle,sign_out_img;
    OnQuitAppListener listener;

    public UpdataDialog(Context context,OnQuitAppListener listener) {
        super(context);
        this.context=context;
        this.listener=listener;
    }
    private void setOutImage(){

        if (LoginMsgConfig.LOGIN_MSG!=null) {
            LoginMsgConfig.LOGIN_MSG.getTuichupic();
        }

        if (context !=null && context.getResources() !=null) {
            new RequestOptions()
                    .error(MResource.getIdByName(context,"drawable","wancms_sign_img"))
                    .placeholder(MResource.getIdByName(context,"drawable","wancms_sign_img"));
        }

    }
    /**
     * Must follow setContentView; the layout must contain views with these three names.
     */
    public  void init() {
        sign_out_gonglue=(TextView)findViewById(MResource.getIdByName(context,"id","sign_out_gonglue"));
        sign_out_gameout=(TextView)findViewById(MResource.getIdByName(context,"id","sign_out_gameout"));
        sign_out_cancle=(ImageView)findViewById(MResource.getIdByName(context,"id","sign_out_cancle"));

        sign_out_cancle.setOnClickListener(this);
        sign_out_gameout.setOnClickListener(this);
        sign_out_gonglue.setOnClickListener(this);

       setOutImage();


    }

    @Override
    public void onClick(View v) {


        // Update and quit are both left to the listener, and these branches do not dismiss, so the
        // dialog stays open unless the listener closes it.
        if(sign_out_gonglue.getId()==v.getId()){
          listener.updata();
        }

        if (sign_out_gameout.getId()==v.getId()){
            listener.quitApp();
        }

        if (sign_out_cancle.getId() == v.getId()){//取消退出游戏
            dismiss();
        }
    }



    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(LayoutInflater.from(context).inflate(MResource.getIdByName(context,"layout","dialog_updata_num"),null));
        init();

    }

    @Override
    protected void onStart() {
        super.onStart();

        // For example a 2000-pixel landscape width gives a 1000-pixel window, and the same width
        // in portrait gives 1600.
        DisplayMetrics metrics=context.getResources().getDisplayMetrics();
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横
            getWindow().setLayout((int)(metrics.widthPixels*0.5), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            getWindow().setLayout((int)(metrics.widthPixels*0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }

    /**
     * The host must implement both: updata for the view named sign_out_gonglue, quitApp for
     * sign_out_gameout.
     */
    public  interface  OnQuitAppListener{
        void quitApp();
        void updata();
    }

}
