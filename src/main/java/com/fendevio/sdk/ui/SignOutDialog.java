/*
 * Shows the exit dialog of the game SDK with a promo image, a guide button, a quit button and a
 * close icon. onCreate inflates the layout by resource name and init wires all four views to one
 * click handler and loads the promo image with Glide. The image and guide buttons either launch a
 * fixed companion app package or open a URL from config in a browser. Quitting calls the host's
 * listener, releases the SDK and ends the process; onStart sizes the window to the screen
 * orientation.
 */
package com.fendevio.sdk.ui;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fendevio.sdk.WancmsSDKAppService;
import com.fendevio.sdk.WancmsSDKManager;
import com.fendevio.sdk.config.LoginMsgConfig;
import com.fendevio.sdk.util.MResource;
import com.fendevio.sdk.util.UConstants;
import com.fendevio.sdk.util.Util;

import java.util.List;

public class SignOutDialog extends AlertDialog implements  View.OnClickListener{

	/**
	 * Used for resource lookup, image loading and starting activities.
	 */
	private Context context ;
	
	private TextView  sign_out_gonglue,sign_out_gameout;
	
	private ImageView sign_out_cancle,sign_out_img;
	
	/**
	 * Called by the quit button before the SDK is released and the process exits.
	 */
	OnQuitAppListener listener;
	
	public interface OnQuitAppListener {
		
		/**退出应用*/
		void quitApp();
	}


	public SignOutDialog(Context context, OnQuitAppListener listener) {
		super(context);
		this.context =context;
		this.listener = listener;
	}

	/**
	 * Loads the configured exit picture; if no login config exists, tuichupic stays null and Glide
	 * shows the error drawable given in the options.
	 */
	private void setOutImage(){
		String tuichupic =null;
		if(LoginMsgConfig.LOGIN_MSG!=null)tuichupic=LoginMsgConfig.LOGIN_MSG.getTuichupic();

		RequestOptions options = null;
		if(context!=null && context.getResources()!=null)
			options=new RequestOptions().error(MResource.getIdByName(context, "drawable", "wancms_sign_img")).placeholder(MResource.getIdByName(context, "drawable", "wancms_sign_img"));
		Glide.with(context).load(tuichupic).apply(options).into(sign_out_img);
	}
	
	/**
	 * Runs from onCreate after setContentView, since findViewById needs the inflated layout.
	 */
	public void init() {
		
		sign_out_gonglue = (TextView) findViewById(MResource.getIdByName(context, "id","sign_out_gonglue"));
		
		sign_out_gameout = (TextView) findViewById(MResource.getIdByName(context, "id", "sign_out_gameout"));
		
		sign_out_cancle = (ImageView) findViewById(MResource.getIdByName(context, "id","sign_out_cancle"));

		sign_out_img=(ImageView) findViewById(MResource.getIdByName(context, "id","sign_out_img"));

		sign_out_img.setOnClickListener(this);
		sign_out_cancle.setOnClickListener(this);
		sign_out_gameout.setOnClickListener(this);
		sign_out_gonglue.setOnClickListener(this);
		setOutImage();
	}


	@Override
	public void onClick(View v) {
		// The four id checks are separate ifs, not else-ifs, so each click is tested against every
		// view.
		if(sign_out_img.getId()==v.getId()){
			Intent it=new Intent();
			// The config's link is opened only when both the picture and its target URL are
			// non-empty; otherwise the image falls back to the companion app or the jump URL.
			if(LoginMsgConfig.LOGIN_MSG!=null && !TextUtils.isEmpty(LoginMsgConfig.LOGIN_MSG.getTuichupic()) && !TextUtils.isEmpty(LoginMsgConfig.LOGIN_MSG.getTuichupicurl())){
				it.setAction(Intent.ACTION_VIEW);
				it.setData(Uri.parse(LoginMsgConfig.LOGIN_MSG.getTuichupicurl()));
			}else{
				if(Util.isAppInstalled(context, "com.douyou.vplay.android")){
					// The launch intent replaces the empty intent built above; the bundle put on
					// it is empty.
					it= context.getPackageManager().getLaunchIntentForPackage("com.douyou.vplay.android");
					Bundle bundle=new Bundle();
					it.putExtras(bundle);
				}else{
					it.setAction(Intent.ACTION_VIEW);
					it.setData(Uri.parse(UConstants.getInstance().getJumpAppUrl()));
				}
			}
			context.startActivity(it);
		}
		if (sign_out_gonglue.getId() == v.getId()) {
			Intent it = null;
			if(Util.isAppInstalled(context, "com.douyou.vplay.android")){
				// When the companion app is running, its processes are killed first, so the launch
				// below starts it fresh with the extras attached.
				if(Util.isRunning(context,"com.douyou.vplay.android")) {

					ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

					List<ActivityManager.RunningAppProcessInfo> appProcessList = mActivityManager.getRunningAppProcesses();

					for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
						if (appProcess.processName.equals("com.douyou.vplay.android")) {
							android.os.Process.killProcess(appProcess.pid);// 关闭应用
						}
					}
				}
				it= context.getPackageManager().getLaunchIntentForPackage("com.douyou.vplay.android");
				Bundle bundle = new Bundle();
				// actionId 3 with the game id asks the companion app to open this game's page.
				bundle.putInt("actionId", 3);// 跳转到游戏界面
				bundle.putString("gid", WancmsSDKAppService.gameid);// 游戏id
				it.putExtras(bundle);
			}else{
				it = new Intent();
				//跳转浏览器
				it.setAction(Intent.ACTION_VIEW);
				it.setData(Uri.parse(UConstants.getInstance().getJumpAppUrl()));
			}

			context.startActivity(it);
		}
		if(sign_out_gameout.getId()==v.getId()){
			// The listener runs first so the host can save state, then the SDK is recycled, and
			// System.exit(0) ends the whole process.
			listener.quitApp();
			WancmsSDKManager.getInstance(context).recycle(context);
			System.exit(0);
		}
		if(sign_out_cancle.getId()==v.getId()){
			dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "dialog_sign_out"), null);
		setContentView(view);
		init();
	}

	@Override
	protected void onStart() {
		super.onStart();
		/**
		 * 设置 对话框大小根据当前屏幕大小
		 */
		DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕解析度,
																		// 并给它赋值

		if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏显示
			// Landscape uses half the screen width, for example 1920 px gives a 960 px dialog;
			// portrait uses 80%, so 1080 px gives 864 px.
			getWindow().setLayout((int) (d.widthPixels * 0.5), ViewGroup.LayoutParams.WRAP_CONTENT);

		}else {
			getWindow().setLayout((int) (d.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
			
		}
	}
}
