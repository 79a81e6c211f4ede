/*
 * Lets the current user bind a phone number, in two server round trips. onCreate sets the
 * orientation and loads the layout by name. It also creates a WancmsUserInfo carrying only the
 * current username, then initView wires every control to the single onClick. The code button
 * checks the number and runs GetIdentifyCodeTask, which starts a 60-second countdown on the button
 * when the server accepts. The bind button checks all three fields, fills userInfo, shows a
 * progress dialog and runs VisitorBindingTask, which dismisses the dialog, shows the result and
 * closes the screen. The static acontext is the context that toasts, dialogs and both tasks use.
 */
package com.fendevio.sdk.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.fendevio.sdk.WancmsSDKAppService;
import com.fendevio.sdk.domain.OnLoginListener;
import com.fendevio.sdk.domain.ResultCode;
import com.fendevio.sdk.domain.WancmsUserInfo;
import com.fendevio.sdk.util.CountDownTimerUtils;
import com.fendevio.sdk.util.DialogUtil;
import com.fendevio.sdk.util.GetDataImpl;
import com.fendevio.sdk.util.MResource;

import java.util.regex.Pattern;

import org.json.JSONObject;

public class PhoneBindingActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * True while the password is shown as plain text; it starts masked, and only the eye icon
	 * flips it.
	 */
	private boolean is_pwdshow = false;
	/**
	 * Set in both onCreate and initView; every toast, dialog and background request in this class
	 * reads it.
	 */
	public static Activity acontext;
	/**
	 * Collects the request data: username from onCreate, then phone, password and code from
	 * onClick. Both tasks build their JSON from it, so these fields must be set before a task is
	 * executed.
	 */
	private WancmsUserInfo userInfo;
	private Button btn_get_identifycode;
    private Button btn_cancel;
	private EditText et_yzm;
	private Button btn_game_in;
	private EditText et_username,et_pwd;
	private ImageView  iv_pwdisshow;

	private static OnLoginListener loginListener;

	
	/**
	 * "1" gives landscape and "2" gives portrait. Any other value, null included, returns early
	 * and leaves the orientation alone.
	 */
	private void setDirection(){
		int requestedOrientation = 0;
		if ("1".equals(WancmsSDKAppService.direction)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }else if ("2".equals(WancmsSDKAppService.direction)){
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }else {
			return;
		}

        setRequestedOrientation(requestedOrientation);
	}
	/**
	 * Views are found by resource name through MResource rather than R constants, so this must run
	 * after setContentView has inflated that layout.
	 */
	public void initView(Activity context) {
		acontext = context;
	
		et_username = (EditText) this.findViewById(MResource.getIdByName(context, "id", "et_username"));
		et_pwd =  (EditText) this.findViewById(MResource.getIdByName(context, "id", "et_pwd"));
		et_yzm =  (EditText) this.findViewById(MResource.getIdByName(context, "id", "et_yzm"));
		iv_pwdisshow =  (ImageView) this.findViewById(MResource.getIdByName(context, "id", "iv_pwdishow"));
		btn_game_in =  (Button) this.findViewById(MResource.getIdByName(context, "id", "btn_game_in"));
		btn_get_identifycode =  (Button) this.findViewById(MResource.getIdByName(context, "id", "btn_get_identifycode"));
		btn_cancel =  (Button) this.findViewById(MResource.getIdByName(context, "id", "btn_cancel"));

		et_username.setOnClickListener(this);
		et_yzm.setOnClickListener(this);
		et_pwd.setOnClickListener(this);
		iv_pwdisshow.setOnClickListener(this);
		btn_game_in.setOnClickListener(this);
		btn_get_identifycode.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View view) {
		// Checks run in a fixed order: empty phone, empty code, empty password, then the length
		// rules. The first failure shows a toast and returns from onClick, which also skips the
		// later branches.
		if (view.getId() == MResource.getIdByName(PhoneBindingActivity.acontext, "id", "btn_game_in")) {
			String phone = et_username.getText().toString().trim();
			String password = et_pwd.getText().toString().trim();
			// Matches one character in the CJK ideograph range; find() rejects the input if such a
			// character appears anywhere in it.
			String mPattern = "[\u4e00-\u9fa5]";
			Pattern pattern = Pattern.compile(mPattern);
			String mIdentifyCode =  et_yzm.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				Toast.makeText(PhoneBindingActivity.acontext, "请输入手机号", Toast.LENGTH_SHORT).show();
				return;
			}

			if (TextUtils.isEmpty(mIdentifyCode)){
				Toast.makeText(PhoneBindingActivity.acontext, "请输入验证码", Toast.LENGTH_SHORT).show();
				return;
			}

			if (TextUtils.isEmpty(password)) {
				Toast.makeText(PhoneBindingActivity.acontext, "请输入密码", Toast.LENGTH_SHORT).show();
				return;
			}

			// Accepts 6 to 12 characters inclusive, so an 11-character entry passes and a
			// 5-character one is rejected.
			if (phone.length() < 6 || phone.length() > 12 || pattern.matcher(phone).find()) {
				Toast.makeText(PhoneBindingActivity.acontext, "11位手机号", Toast.LENGTH_SHORT).show();
				return;
			}

			// Same bounds for the password: "abc123" (6 characters) passes, while 13 characters
			// are rejected.
			if (password.length() < 6 || password.length() > 12 || pattern.matcher(password).find()) {
				Toast.makeText(PhoneBindingActivity.acontext, "密码只能由6到12位英文或数字组成", Toast.LENGTH_SHORT).show();
				return;
			}

			userInfo.phone = phone;
			userInfo.password = password;
			userInfo.identifycode = mIdentifyCode;
			// This dialog stays up until VisitorBindingTask.onPostExecute dismisses it.
			DialogUtil.showDialog(PhoneBindingActivity.acontext,"正在绑定手机号...");
			new VisitorBindingTask().execute();
		}

		// Swaps the eye icon and switches between the password and visible-password input types,
		// with the flag kept in step.
		if(iv_pwdisshow != null && view.getId() ==iv_pwdisshow.getId()){
			if(is_pwdshow ){
				is_pwdshow = false;
				iv_pwdisshow.setImageResource(MResource.getIdByName(PhoneBindingActivity.acontext, "drawable", "wancms_eye_close"));
				et_pwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}else{
				iv_pwdisshow.setImageResource(MResource.getIdByName(PhoneBindingActivity.acontext, "drawable", "wancms_eye_open"));
				is_pwdshow = true;
				et_pwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}
			Editable etable = et_pwd.getText();
			// Puts the cursor after the last character once the input type has changed.
			Selection.setSelection(etable, etable.length());
		}

		// Unlike binding, requesting a code requires exactly 11 characters after trimming.
		if (btn_get_identifycode !=null && view.getId() ==btn_get_identifycode.getId()){
			String number = et_username.getText().toString().trim();
			String mPattern = "[\u4e00-\u9fa5]";
			Pattern pattern = Pattern.compile(mPattern);
			if (TextUtils.isEmpty(number)){
				Toast.makeText(PhoneBindingActivity.acontext, "请输入手机号", Toast.LENGTH_SHORT).show();
				return;
			}

			if (number.length() != 11 || pattern.matcher(number).find()){
				Toast.makeText(PhoneBindingActivity.acontext, "手机号只能由11位数字组成", Toast.LENGTH_SHORT).show();
				return;
			}
			userInfo.phone = number;
			// Re-checks the untrimmed text. An 11-digit number typed with a leading space is 12
			// characters here, so it reaches the else toast.
			if (et_username.getText()!=null&&et_username.getText().toString().length() == 11){
				new GetIdentifyCodeTask().execute();
			}else {
				Toast.makeText(PhoneBindingActivity.acontext, "手机号码为空或者非11位数字号码", Toast.LENGTH_SHORT).show();
			}

		}

		if (btn_cancel !=null && view.getId() ==btn_cancel.getId()){

			finish();
		}

	}
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Orientation and the no-title feature are requested before setContentView;
		// requestWindowFeature must come before content is set.
		setDirection();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(MResource.getIdByName(this, "layout", "wancms_phonebinding"));
		acontext = this;
		this.userInfo = new WancmsUserInfo();
		this.userInfo.username = WancmsSDKAppService.userinfo.username;
		initView(acontext);
	}

	/**
	 * Posts the binding JSON through GetDataImpl off the main thread; onPostExecute then runs back
	 * on the UI thread.
	 */
	private class VisitorBindingTask extends AsyncTask<Void, Void, ResultCode> {
		@Override
		protected ResultCode doInBackground(Void... params) {
			JSONObject param = userInfo.buildVisitorBindingJson(PhoneBindingActivity.acontext);
			return GetDataImpl.getInstance(PhoneBindingActivity.acontext).visitorLoginBinding(param.toString());
		}
		@Override
		protected void onPostExecute(ResultCode result) {
			// Guarded so a failing dismiss cannot stop the toast and finish below.
			try {
				DialogUtil.dismissDialog();
			} catch(Exception e) {
				e.printStackTrace();
			}

			// Code 1 gives the success text, otherwise the server's msg, or a fixed fallback when
			// msg is null. The screen closes on success and failure alike.
			Toast.makeText(PhoneBindingActivity.acontext, result.code == 1 ? "手机绑定成功!" :
							result.msg == null ? "参数错误" : result.msg,Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private class GetIdentifyCodeTask extends AsyncTask<Void, Void, ResultCode> {
		@Override
		protected ResultCode doInBackground(Void... params) {
			// Reads userInfo.phone, which onClick sets just before starting this task.
			JSONObject param = userInfo.buildIdentifyJson();
			return GetDataImpl.getInstance(PhoneBindingActivity.acontext).getIdentifyCode(param.toString());
		}
		@Override
		protected void onPostExecute(ResultCode result) {
			super.onPostExecute(result);
			if (result.code == 1){
				// 60000 ms total with 1000 ms ticks, i.e. sixty one-second ticks on the code
				// button.
				CountDownTimerUtils mtimer = new CountDownTimerUtils(PhoneBindingActivity.acontext, btn_get_identifycode, 60000L, 1000L);
				mtimer.start();
			}
			Toast.makeText(PhoneBindingActivity.acontext, result.code == 1 ? "获取验证码成功,请查看手机!" :
					result.msg == null ? "参数错误" : result.msg,Toast.LENGTH_SHORT).show();
		}
	}
}
