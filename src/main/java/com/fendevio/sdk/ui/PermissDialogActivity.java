/*
 * Full-screen activity that shows a consent text with two tappable links and a confirm and a
 * cancel button, and switches to an in-page WebView when a link is tapped. onCreate picks a
 * landscape or portrait layout, sizes the panel from the screen size and calls initView, which
 * wires every listener. Confirm records the agreement in SharedPreferences, asks for any missing
 * permission, broadcasts action "permission.dialog" with content "1" and finishes. Cancel
 * broadcasts content "0", finishes and ends the process. The Back key is consumed, so a button is
 * the only way out.
 */
package com.fendevio.sdk.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Size;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendevio.sdk.util.MResource;
import com.lidroid.xutils.util.LogUtils;

public class PermissDialogActivity extends Activity {

	/**
	 * hasRequiredPermissions checks exactly these three permissions, and the same array
	 * is used for the request.
	 */
	private static final String[] REQUIRED_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.RECEIVE_SMS
	};
	/**
	 * ll1 and ll2 are shown one at a time. A link tap hides ll1 and shows ll2 with the loaded
	 * page, and the back icon restores ll1.
	 */
	private LinearLayout ll1,ll2;
	private TextView tv_content;
	private Button btn_confirm, btn_cancel;
	private WebView webView;
	private ImageView iv_back;
	private TextView tv_title;
	private LinearLayout ll_permission_dialog;
	private boolean hasRequiredPermissions() {
		return hasPermissions(this, REQUIRED_PERMISSIONS);
	}

	/**
	 * Before Android 6.0 there are no runtime grants, so true is returned before the context is
	 * even checked. After that, every listed permission must be granted, and an empty list also
	 * returns true.
	 */
	public static boolean hasPermissions(@NonNull Context context, @NonNull @Size(min = 1) String... perms) {
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}
		if (context == null) {
			throw new IllegalArgumentException("Can't check permissions for null context");
		}

		for (String perm : perms) {
			if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}

		return true;
	}
	private void initView() {

		// Views are found by resource name through MResource, so each name must exist in both
		// layout variants chosen in onCreate.
		tv_content = (TextView)findViewById(MResource.getIdByName(getApplication(), "id", "tv_content"));
		btn_confirm = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "btn_confirm"));
		btn_cancel = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "btn_cancel"));
		webView=(WebView)findViewById(MResource.getIdByName(getApplication(), "id", "web_view"));
		iv_back= (ImageView)findViewById(MResource.getIdByName(getApplication(), "id", "iv_back"));
		tv_title = (TextView)findViewById(MResource.getIdByName(getApplication(), "id", "tv_charge_title"));
		ll1=(LinearLayout)findViewById(MResource.getIdByName(getApplication(), "id", "ll1"));
		ll2=(LinearLayout)findViewById(MResource.getIdByName(getApplication(), "id", "ll2"));
		// JavaScript, DOM storage and the app cache are enabled for the agreement pages this
		// WebView loads.
		webView.getSettings().setJavaScriptEnabled(true); // 启用JS
        webView.getSettings().setAppCacheEnabled(true);// 开启 Application Caches 功能,在 HTML5 中允许开启本地缓存功能
        webView.getSettings().setDomStorageEnabled(true);// 启用DOM
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setTextSize(WebSettings.TextSize.SMALLEST);
		SpannableString spannableString = new SpannableString("我们非常重视个人信息和隐私保护。在使用本游戏前，请详细阅读并同意《手游用户协议》和《手游隐私政策》。为了给您提供良好的游戏体验，我们会向您申请部分必要的敏感权限。您可选择同意或拒绝本相应权限的申请，如果您选择拒绝可能会导致游戏中部分功能体验异常。\n敏感权限包括:存储卡·存储缓存数据提高应用流畅度");
		// Each link span shows ll2, sets the title, loads its page and replaces the back icon's
		// listener. The two spans differ only in the title and the page they load.
		ClickableSpan agreementSpan = new ClickableSpan() {
			@Override
			public void onClick(View view) {
				ll1.setVisibility(View.GONE);
				ll2.setVisibility(View.VISIBLE);
				tv_title.setText("手游用户协议");
				webView.loadUrl("http://sdk.gameportal.example/sdkapi/agreement/xieyi");
				iv_back.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ll2.setVisibility(View.GONE);
						ll1.setVisibility(View.VISIBLE);
					}
				});
			}
			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				// The underline is turned off, so only the orange ForegroundColorSpan marks the
				// links.
				ds.setUnderlineText(false);
			}
		};
		ClickableSpan privacySpan = new ClickableSpan() {
			@Override
			public void onClick(View view) {
				ll1.setVisibility(View.GONE);
				ll2.setVisibility(View.VISIBLE);
				tv_title.setText("手游隐私政策");
				webView.loadUrl("http://www.gameportal.example/sdkapi/agreement/yinsi");
				iv_back.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ll2.setVisibility(View.GONE);
						ll1.setVisibility(View.VISIBLE);
					}
				});

			}
			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				ds.setUnderlineText(false);
			}
		};
		ForegroundColorSpan agreementColorSpan = new ForegroundColorSpan(Color.parseColor("#FF7F00"));
        ForegroundColorSpan privacyColorSpan = new ForegroundColorSpan(Color.parseColor("#FF7F00"));
		// 32-40 和 41-49 分别是《手游用户协议》与《手游隐私政策》在文本中的位置
		spannableString.setSpan(agreementColorSpan, 32,40 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The end index is exclusive, so 32 to 40 covers 8 characters. Any change to the text
		// above shifts these offsets, and they must be counted again.
		spannableString.setSpan(agreementSpan, 32,40 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(privacyColorSpan, 41,49 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(privacySpan, 41,49 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		tv_content.setText(spannableString);
		// A transparent highlight hides the press color that LinkMovementMethod paints on a tapped
		// span. Setting the movement method is what lets the ClickableSpans receive taps.
		tv_content.setHighlightColor(Color.parseColor("#00000000"));
		tv_content.setMovementMethod(LinkMovementMethod.getInstance());
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// requestPermissions is asynchronous, and the activity finishes within this same
				// click.
				locationAndContactsTask();
				Intent intentExit = new Intent();
				// Receivers of action "permission.dialog" read extra "content": "1" after
				// agreement and "0" after refusal.
				intentExit.setAction("permission.dialog");
				intentExit.putExtra("content", "1");
				sendBroadcast(intentExit);
				LogUtils.e("同意权限进入游戏");
                ll1.setVisibility(View.GONE);
                    PermissDialogActivity.this.finish();
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentExit = new Intent();
				intentExit.setAction("permission.dialog");
				intentExit.putExtra("content", "0");
				sendBroadcast(intentExit);
				LogUtils.e("不同意权限并退出");
				PermissDialogActivity.this.finish();
				// After finish, System.exit(0) ends the whole app process.
				System.exit(0);
			}
		});


	}

	/**
	 * Stores "agree" under key "agree" in the private "login_user_protocol" preferences. apply
	 * writes it in the background. Then, if any entry of REQUIRED_PERMISSIONS is missing, it
	 * requests the whole array with request code 100.
	 */
	private void locationAndContactsTask() {
        //获取Sharepreferences对象
        SharedPreferences sf = getApplication().getSharedPreferences("login_user_protocol", Context.MODE_PRIVATE);
        //存入数据
        SharedPreferences.Editor editor = sf.edit();
        editor.putString("agree", "agree");
        editor.apply();
		if (!hasRequiredPermissions()) {
			ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, 100);

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The panel size is derived from the screen pixels. Example: a 1920x1080 landscape screen
		// gives 1920/2+200 = 1160 wide and 1080/2+100 = 640 high. A 1080x1920 portrait screen
		// gives 540+160 = 700 wide and 960 high.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(MResource.getIdByName(this, "layout", "permisssion_dialog_landscape"));
			ll_permission_dialog = (LinearLayout) findViewById(MResource.getIdByName(getApplication(), "id", "ll_permission_dialog"));
			int width= this.getResources().getDisplayMetrics().widthPixels;
			int height= this.getResources().getDisplayMetrics().heightPixels;

			ll_permission_dialog.getLayoutParams().width= width / 2 + 200;
			ll_permission_dialog.getLayoutParams().height= height / 2 +100;
		} else {
            setContentView(MResource.getIdByName(this, "layout", "permisssion_dialog_portrait"));
            ll_permission_dialog = (LinearLayout) findViewById(MResource.getIdByName(getApplication(), "id", "ll_permission_dialog"));
			int width= this.getResources().getDisplayMetrics().widthPixels;
			int height= this.getResources().getDisplayMetrics().heightPixels;
			ll_permission_dialog.getLayoutParams().width= width / 2 + 160;
			ll_permission_dialog.getLayoutParams().height= height / 2 ;
		}
		initView();


	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes Back. Other keys return false without calling super, so the
		// activity's default handling is skipped for them as well.
		if ( keyCode == KeyEvent.KEYCODE_BACK) { //如果是回退按钮

				return true; //拦截操作不会再往外传播
		}
		return false;
	}
}
