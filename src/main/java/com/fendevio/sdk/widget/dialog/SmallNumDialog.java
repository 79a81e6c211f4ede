/*
 * Shows an exit dialog whose layout and view ids are looked up by name through MResource, with
 * three choices: open a guide in an external app, quit the game, or cancel. onCreate inflates the
 * layout and then calls init, which binds the views and routes their clicks to onClick here.
 * onStart sizes the window from the screen width. Quitting notifies the caller's listener, has the
 * SDK manager recycle, then ends the process.
 */
package com.fendevio.sdk.widget.dialog;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.fendevio.sdk.WancmsSDKAppService;
import com.fendevio.sdk.WancmsSDKManager;
import com.fendevio.sdk.config.LoginMsgConfig;
import com.fendevio.sdk.util.MResource;
import com.fendevio.sdk.util.UConstants;
import com.fendevio.sdk.util.Util;

import java.util.List;

public class SmallNumDialog extends AlertDialog implements View.OnClickListener{

    private Context context;
    private TextView sign_out_gameout,sign_out_gonglue;
    private ImageView sign_out_cancle,sign_out_img;
    /**
     * Supplied by the caller and called on quit before the SDK is recycled, so it must be non-null
     * if the quit view can be clicked.
     */
    OnQuitAppListener listener;

    public SmallNumDialog(Context context,OnQuitAppListener listener) {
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
     * Must run after setContentView, because findViewById searches the inflated layout; the layout
     * must hold views with these three names.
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


        // If the external package is installed, any of its running processes are killed and it is
        // relaunched with extras; otherwise a view intent opens the jump URL from UConstants.
        if(sign_out_gonglue.getId()==v.getId()){//玩家攻略
            Intent intent = null;
            if (Util.isAppInstalled(context, "com.douyou.vplay.android")) {

                if (Util.isRunning(context,"com.douyou.vplay.android")){
                    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningAppProcessInfo> appProcesses = manager.getRunningAppProcesses();
                    for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                        if (appProcess.processName.equals("com.douyou.vplay.android")) {
                            int pid = appProcess.pid;
                            android.os.Process.killProcess(pid);
                        }
                    }
                }
                intent = context.getPackageManager().
                        getLaunchIntentForPackage("com.douyou.vplay.android");
                // Extras carry a fixed actionId of 3 and the current game id from
                // WancmsSDKAppService.
                Bundle bundle = new Bundle();
                bundle.putInt("actionId", 3);
                bundle.putString("gid", WancmsSDKAppService.gameid);
                intent.putExtras(bundle);

            }else{
                intent = new Intent(); // 创建一个intent
                intent.setAction(Intent.ACTION_VIEW); // 设置intent的动作为打开
                intent.setData(Uri.parse(UConstants.getInstance().getJumpAppUrl())); // 设置intent要处理的资源
            }
            context.startActivity(intent);
        }

        // The listener runs while the SDK is still alive, recycle then releases SDK state, and
        // System.exit(0) ends the process, so nothing after it runs.
        if (sign_out_gameout.getId()==v.getId()){//退出游戏
            listener.quitApp();
            WancmsSDKManager.getInstance(context).recycle(context);
           System.exit(0);
        }

        if (sign_out_cancle.getId() == v.getId()){//取消退出游戏
            dismiss();
        }
    }



    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // With a null parent the root's layout params are dropped; onStart sets the window size
        // instead.
        setContentView(LayoutInflater.from(context).inflate(MResource.getIdByName(context,"layout","dialog_small_num"),null));

        init();

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Width is half the screen width in landscape and 80% in portrait, height wraps content;
        // for example a 1080-pixel portrait width gives (int)(1080*0.8)=864.
        DisplayMetrics metrics=context.getResources().getDisplayMetrics();

        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横
            getWindow().setLayout((int)(metrics.widthPixels*0.5), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
                getWindow().setLayout((int)(metrics.widthPixels*0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }
    public  interface  OnQuitAppListener{
        void quitApp();}

}
