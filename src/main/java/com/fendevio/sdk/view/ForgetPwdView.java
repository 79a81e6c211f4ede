/*
 * Shows a password-reset form: the user enters a phone number, asks for an SMS code, types the
 * code and a new password twice, and is then signed in with the reset account. Server calls run in
 * AsyncTasks that fill or read the shared userInfo, and their results come back on the UI thread.
 * A successful reset calls login(); a successful login stores the credentials and global SDK
 * state, then checkOpenBind() decides whether a RealNameDialog comes first. Every route to success
 * ends in enterTrumpet(). The activity and listener are static, so the most recently built
 * instance sets them for every pending task.
 */
package com.fendevio.sdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fendevio.sdk.WancmsSDKAppService;
import com.fendevio.sdk.config.LoginMsgConfig;
import com.fendevio.sdk.db.UserLoginInfoDao;
import com.fendevio.sdk.domain.BaseResult;
import com.fendevio.sdk.domain.LoginErrorMsg;
import com.fendevio.sdk.domain.OnLoginListener;
import com.fendevio.sdk.domain.ResultCode;
import com.fendevio.sdk.domain.VerifiedResult;
import com.fendevio.sdk.domain.WancmsUserInfo;
import com.fendevio.sdk.ui.TrumpetActivity;
import com.fendevio.sdk.util.CountDownTimerUtils;
import com.fendevio.sdk.util.DialogUtil;
import com.fendevio.sdk.util.GetDataImpl;
import com.fendevio.sdk.util.MResource;
import com.fendevio.sdk.util.SaveUserInfoManager;
import com.fendevio.sdk.util.Util;
import com.fendevio.sdk.util.VerifyDevice;
import com.fendevio.sdk.widget.dialog.RealNameDialog;

import org.json.JSONObject;

public class ForgetPwdView extends BaseView {
	/**
	 * Static: each constructor call replaces it, and every task, toast and enterTrumpet() call in
	 * any instance uses the latest value.
	 */
	public static FragmentActivity context;
	/**
	 * Gets loginError() when a login fails, and is handed to TrumpetActivity on success.
	 */
	private static OnLoginListener loginListener;
	/**
	 * Request data shared by all tasks: the constructor fills device fields, onClick fills phone,
	 * code and passwords, and login() fills username and password.
	 */
	private WancmsUserInfo userInfo;

	public View getContentView() {
		return content_view;
	}

	public ForgetPwdView(final FragmentActivity context, OnLoginListener loginListener) {
		this.context = context;
		this.loginListener = loginListener;
		// inflater and content_view are inherited from BaseView; views and layouts are found by
		// resource name through MResource.
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		content_view = inflater.inflate(
				MResource.getIdByName(context, "layout", "wancms_forget_wpd"),
				null);
		
		back31 = (ImageView) content_view.findViewById(MResource.getIdByName(
                context, "id", "back31"));
		
		btn_get_identifycode = (Button) content_view.findViewById(MResource
				.getIdByName(context, "id", "btn_get_identifycode"));
		et_phone = (EditText) content_view.findViewById(MResource.getIdByName(
				context, "id", "et_phone"));
		et_normal_account = (EditText) content_view.findViewById(MResource
				.getIdByName(context, "id", "et_normal_account"));
		et_pwd = (EditText) content_view.findViewById(MResource.getIdByName(
				context, "id", "et_pwd"));
		et_pwd_again = (EditText) content_view.findViewById(MResource
				.getIdByName(context, "id", "et_pwd_again"));
		// Both buttons send clicks to this class's onClick; back31 gets its listener only through
		// setOnClick().
		btn_get_identifycode.setOnClickListener(this);

		btn_game_in = (Button) content_view.findViewById(MResource
				.getIdByName(context, "id", "btn_game_in"));
		btn_game_in.setOnClickListener(this);
		
		rl_login = (RelativeLayout) content_view.findViewById(MResource.getIdByName(this.context, "id", "rl_login"));
		
		// Must run after rl_login is looked up, since setLoginLayoutWidth returns at once while
		// rl_login is null.
		checkHorizontalAndVertical();
		
		userInfo = new WancmsUserInfo();
        // Uses the saved "imei" value, and falls back to the service's device value only when the
        // saved one equals "".
        userInfo.imeil = SaveUserInfoManager.getInstance(context).get("imei").equals("") ? WancmsSDKAppService.dm.imeil : SaveUserInfoManager.getInstance(context).get("imei");
        userInfo.deviceinfo = WancmsSDKAppService.dm.deviceinfo;
        userInfo.agent = WancmsSDKAppService.agentid;
	}
	
	/**
     * 登陆成功之后绑定实名制验证接口
     *
     */
    private void bindVerified(final ResultCode result, final String realname, final String idcard, final RealNameDialog realNameDialog, String isForce) {
        // Sends the username with the entered name and ID number. Code "1" closes the dialog and
        // enters the game. Any other code shows the server message and leaves the dialog open for
        // another try. A null result does nothing.
        new AsyncTask<Void, Void, BaseResult>() {

            @SuppressLint("WrongThread")
            @Override
            protected BaseResult doInBackground(Void... args) {
                return GetDataImpl.getInstance(context).bindVerified(result.username, realname, idcard);
            }

            @Override
            protected void onPostExecute(BaseResult baseResult) {
                super.onPostExecute(baseResult);
                if (baseResult != null) {
                    if ("1".equals(baseResult.getCode())) {
                        realNameDialog.dismissDialog();
                        enterTrumpet(result);
                    } else {
                        Toast.makeText(context, baseResult.getMsg(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }.execute();
    }
    
	/**
     * 登陆成功之后检查是否需要实名认证
     *
     * @param result
     */
    private void checkOpenBind(final ResultCode result) {
        // If the server reports is_need "1", it shows RealNameDialog with is_force in its
        // arguments. Cancel enters directly, and submit goes through bindVerified(). Any other
        // is_need value enters at once. A null result leaves the user on this screen.
        new AsyncTask<Void, Void, VerifiedResult>() {

            @SuppressLint("WrongThread")
            @Override
            protected VerifiedResult doInBackground(Void... args) {
                return GetDataImpl.getInstance(context).checkOpenBind(result.username);
            }

            @Override
            protected void onPostExecute(final VerifiedResult verifiedResult) {
                super.onPostExecute(verifiedResult);
                if (verifiedResult != null) {
                    if ("1".equals(verifiedResult.getIs_need())) {//1 开启
                            final RealNameDialog realNameDialog = new RealNameDialog();
                            Bundle bundle = new Bundle();
                            bundle.putString("isForce", verifiedResult.getIs_force());
                            realNameDialog.setArguments(bundle);
                            realNameDialog.show(context.getSupportFragmentManager(), RealNameDialog
                                    .class.getName());
                            realNameDialog.setConfirmListener(new RealNameDialog.RealNameListener() {
                                @Override
                                public void cancel() {
                                    enterTrumpet(result);
                                }

                                @Override
                                public void submit(final String realname, final String idcard) {
                                    bindVerified(result, realname, idcard, realNameDialog, verifiedResult.getIs_force());

                                }


                            });

                    } else {
                        enterTrumpet(result);
                    }
                }
            }


        }.execute();
    }
    /*
     *登录成功 		
     */
    private void enterTrumpet(ResultCode result) {
        // Finishes the current activity before starting TrumpetActivity. The listener is set
        // statically first so that the new activity can reach it.
        context.finish();
        TrumpetActivity.setListener(loginListener);
        TrumpetActivity.startSelf(context);
    }
    
    /**
     * The progress dialog shown here has to still be showing when UserLoginAsyTask finishes, or
     * its result is dropped.
     */
    public void login(final String username, String password, final boolean isRegister) {
        userInfo.username = username;
        userInfo.password = password;
        DialogUtil.showDialog(context, "正在登录...");
        new UserLoginAsyTask(isRegister).execute();
    }
    
    /**
     * Logs in with userInfo. The isRegister flag decides whether onPostExecute handles the result
     * at all.
     */
    public class UserLoginAsyTask extends AsyncTask<Void, Void, ResultCode> {
        private boolean isRegister;
        public UserLoginAsyTask(boolean isRegister) {
            this.isRegister = isRegister;
        }

        @Override
        protected ResultCode doInBackground(Void... params) {
            // The emulator check runs on the background thread, before the JSON is built from
            // userInfo.
            userInfo.simulator = VerifyDevice.verify(context);
            JSONObject json = userInfo.buildJson(context);
            return GetDataImpl.getInstance(context).login(json.toString());
        }

        @Override
        protected void onPostExecute(final ResultCode result) {
            // With isRegister true the result is ignored completely; every call in this class
            // passes false.
            if (!isRegister) {
                // If the progress dialog has already been closed, the result is discarded and
                // neither the listener nor the user hears of it.
                if (!DialogUtil.isShowing()) return;
                super.onPostExecute(result);
                try {
                    DialogUtil.dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (result != null && result.code == 1) {//如果登录成功
                    // Deleting before saving leaves one stored entry per username, holding the
                    // newest password.
                    if (UserLoginInfoDao.getInstance(context).findUserLoginInfoByName(result.username)) {
                        UserLoginInfoDao.getInstance(context).deleteUserLoginByName(result.username);
                    }
                    UserLoginInfoDao.getInstance(context).saveUserLoginInfo(result.username, result.password);
                    //缓存登录信息
                    WancmsSDKAppService.userinfo = userInfo;
                    WancmsSDKAppService.serverid = result.severid;
                    LoginMsgConfig.MAIN_URL = result.sdk_url;
                    WancmsSDKAppService.isopenfloat = true;
                    checkOpenBind(result);
                } else {//如果登录失败
                    // A null response becomes code 0 with a fixed message. Otherwise the server's
                    // code and message are passed to the listener and shown in a toast.
                    int code = 0;
                    String message;
                    if (result != null) {
                        code = result.code;
                        message = result.msg;
                    } else {
                        message = "服务器内部错误，请您联系客服";
                    }
                    LoginErrorMsg loginErrorMsg = new LoginErrorMsg(code, message);
                    loginListener.loginError(loginErrorMsg);
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    
    /**
     * onClick sets userInfo.phone before this runs. On success the button is handed to a countdown
     * of 60000 ms that ticks every 1000 ms, which is 60 ticks.
     */
    private class GetIdentifyCodeTask extends AsyncTask<Void, Void, ResultCode> {
        @Override
        protected ResultCode doInBackground(Void... params) {
            JSONObject json = userInfo.buildIdentifyJson3();
            return GetDataImpl.getInstance(context).getIdentifyCode(json.toString());
        }
        @Override
        protected void onPostExecute(ResultCode result) {
            super.onPostExecute(result);
            if (result.code == 1) {
				new CountDownTimerUtils(context, btn_get_identifycode,
						60000, 1000).start();
                Toast.makeText(context, "获取验证码成功,请查看手机!", Toast.LENGTH_SHORT).show();
            } else {
                String errorMsg = null;
                if (result.msg != null) {
                    errorMsg = result.msg;
                } else {
                    // Used when the server gives no message.
                    errorMsg = "参数错误";
                }
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            }

        }
    }
    
    /**
     * Sends phone, code and both password entries from userInfo.
     */
    private class ChangePwdTask extends AsyncTask<Void, Void, ResultCode> {
        @Override
        protected ResultCode doInBackground(Void... params) {
            JSONObject json = userInfo.changePwd();
            return GetDataImpl.getInstance(context).changePwd(json.toString());
        }
        @Override
        protected void onPostExecute(ResultCode result) {
            super.onPostExecute(result);
            if (result.code == 1) {
              // Logs in with the username and password from the server response, not with the
              // typed fields.
              login(result.username, result.password, false);
            } else {
                String errorMsg = null;
                if (result.msg != null) {
                    errorMsg = result.msg;
                } else {
                    errorMsg = "参数错误";
                }
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            }

        }
    }
    
    

	private ImageView back31;
	private RelativeLayout rl_login;

	private Button btn_get_identifycode;
	private EditText et_phone;
	private EditText et_normal_account;
	private EditText et_pwd;
	private EditText et_pwd_again;
	private Button btn_game_in;
	private ImageView iv_user;


	@Override
	public void onClick(View view) {
		// Buttons are told apart by comparing the view id with ids looked up by name on each
		// click.
		int id = view.getId();

		if (id == MResource.getIdByName(context, "id", "back31")) {
		}
		
		// A false from Util.isClickAllowed drops the click without any message.
		if (view.getId() == MResource.getIdByName(context, "id",
				"btn_get_identifycode")){
			if (!Util.isClickAllowed()){
				return;
			}
			if (!WancmsSDKAppService.sms_flag){
                Toast.makeText(context, "您未授权接收短信权限，可能接收不到信息！", Toast.LENGTH_SHORT).show();
                return;
            }
			// Only a text of exactly 11 characters starts the request; 10 or 12 characters show
			// the toast.
			if (et_phone.getText() != null
					&& et_phone.getText().toString().length() == 11){
				userInfo.phone = et_phone.getText().toString().trim();
				new GetIdentifyCodeTask().execute();
			}else{
				Toast.makeText(context, "手机号码为空或者非11位数字号码", Toast.LENGTH_SHORT).show();
			}
			
		}
		if (view.getId() == MResource.getIdByName(context, "id",
				"btn_game_in")){
			// Checks go in order: phone, code, new password, repeated password. The first empty
			// one shows its toast and stops the submit.
			if (TextUtils.isEmpty(et_phone.getText()))
			{
				Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(et_normal_account.getText()))
			{
				Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(et_pwd.getText()))
			{
				Toast.makeText(context, "请输入新密码", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!TextUtils.isEmpty(et_pwd_again.getText()))
			{
				// Both password entries go to changePwd(); the server compares them.
				userInfo.password = et_pwd.getText().toString().trim();
				userInfo.newpassword = et_pwd_again.getText().toString().trim();
				// The verification code is taken from et_normal_account.
				userInfo.identifycode = et_normal_account.getText().toString().trim();
				userInfo.phone = et_phone.getText().toString().trim();
				new ChangePwdTask().execute();
			}
			else
			{
				Toast.makeText(context, "请再次输入新密码", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
     * 设置loginlayout的宽度
     *
     * @param isLandscape -> true为横屏
     */
    public void setLoginLayoutWidth(boolean isLandscape) {
        // Changes the existing layout params in place. For example, a 1920-pixel-wide landscape
        // screen gives 960, and a 1080-pixel-wide portrait screen gives 864.
        if (rl_login == null) return;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams lp = rl_login.getLayoutParams();
        if (isLandscape) {//如果是横屏就设置成1/2宽度
            lp.width = screenWidth * 1 / 2;
        } else {
            lp.width = screenWidth * 4 / 5;//设置成4/5宽度
        }
    }

    /**
     * 检测横竖屏
     *
     */
    private void checkHorizontalAndVertical() {
        // Reads the orientation once, when the view is built.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//如果是横屏
            setLoginLayoutWidth(true);
        } else {//如果是竖屏
            setLoginLayoutWidth(false);
        }
    }
	
	/*
     *返回监听 		
     */
	public void setOnClick(View.OnClickListener onClickListener) {
		// Back handling is left to the caller's listener, which replaces nothing else on this
		// view.
		back31.setOnClickListener(onClickListener);
	}
}
