/*
 * Hosts the SDK login screen. On creation it fixes the screen orientation, starts the message
 * polling service and checks runtime permissions, and only then builds a LoginView. One shared
 * click listener pushes the register, forgot-password and agreement screens onto the view stack
 * and pops them off again. Third-party sign-in state lives in static BaseApplication fields: the
 * QQ callbacks and the unionid thread fill them, and WeixinLoginAsyTask sends them to the server.
 * On success it saves the login type, marks WancmsSDKAppService as logged in, reports to the
 * static loginlistener and closes the activity.
 */
package com.fendevio.sdk.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.bytedance.applog.AppLog;
import com.fendevio.sdk.WancmsSDKAppService;
import com.fendevio.sdk.domain.LoginErrorMsg;
import com.fendevio.sdk.domain.LogincallBack;
import com.fendevio.sdk.domain.OnLoginListener;
import com.fendevio.sdk.domain.PermissionListener;
import com.fendevio.sdk.domain.ResultCode;
import com.fendevio.sdk.domain.WancmsUserInfo;
import com.fendevio.sdk.service.MessagePollingService;
import com.fendevio.sdk.util.BaseApplication;
import com.fendevio.sdk.util.GetDataImpl;
import com.fendevio.sdk.util.Logger;
import com.fendevio.sdk.util.MResource;
import com.fendevio.sdk.util.NetworkManage;
import com.fendevio.sdk.util.OaidHelper;
import com.fendevio.sdk.util.SaveUserInfoManager;
import com.fendevio.sdk.util.UConstants;
import com.fendevio.sdk.util.Util;
import com.fendevio.sdk.view.ForgetPwdView;
import com.fendevio.sdk.view.LoginView;
import com.fendevio.sdk.view.PrivacyAgreementView;
import com.fendevio.sdk.view.RegisterView;
import com.fendevio.sdk.view.UserAgreementView;
import com.lidroid.xutils.util.LogUtils;
import com.reyun.tracking.sdk.InitParameters;
import com.reyun.tracking.sdk.Tracking;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
	/**
	 * Stays null until permission() or one of its callbacks builds the login view, so
	 * onBackPressed, onConfigurationChanged and onResume all check it before use.
	 */
	private LoginView login = null;
	/**
	 * Counts the onResume calls that reach the end of that method. The WeChat auth request is sent
	 * only while it is still 0, so returning from WeChat does not start a second request.
	 */
	private int index = 0;
	private RegisterView register;
	private ForgetPwdView forgetPwdView;
	/**
	 * Static and assigned from outside this class; every view created here and the login task
	 * report their results through it, so it must be set before this activity starts.
	 */
	public static OnLoginListener loginlistener;
	private WancmsUserInfo userinfo;
	String umeng_appkey;
	String oaid;
	/**
	 * Created lazily in onResume the first time the saved login type is weixin, then reused.
	 */
	private IWXAPI api;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate so the requested orientation is set before the base activity
		// sets up its window.
		setDirection();
		super.onCreate(savedInstanceState);

		oaid = OaidHelper.getInstance().getOaid(this);

		// Started once per creation of this activity; polling keeps running under its own
		// lifecycle, separate from this screen.
		startMessagePollingService();
		// May build and push the login view right away when no permission is missing; otherwise
		// the view appears from a permission callback later.
		permission();
		// 重置账号数据
		BaseApplication.openid = null;
		// Clears any third-party session left from an earlier login. onResume runs after onCreate
		// and starts the server login whenever openid is set, so a stale value would resend an old
		// session.
		BaseApplication.unionid = null;
		BaseApplication.access_token = null;
		BaseApplication.expires_in = 0;
		BaseApplication.headimgurl = null;
		BaseApplication.loginType = null;
		BaseApplication.nickname = null;
	}

	/**
	 * One listener serves every sub-view: each view it opens is handed the same listener, so that
	 * view's back button comes back here and pops the stack. Ids are looked up by resource name on
	 * each click, not compared to R constants.
	 */
	private View.OnClickListener onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The normal register button and the tv_register_yzm button below open the same normal
			// (non-mobile) RegisterView.
			if (v.getId() == MResource.getIdByName(LoginActivity.this, "id", "tv_register")) {
				// 打开注册页面
				register = new RegisterView(LoginActivity.this, loginlistener);
				register.isNormalRegister = true;// 设置为正常注册
				register.isMobileRegister = false;
				pushView2Stack(register.getContentView());
				register.setOnClick(onclick);
				return;

			} else if (v.getId() == MResource.getIdByName(LoginActivity.this, "id", "btn_forget")){
				// 打开忘记密码页面
				forgetPwdView = new ForgetPwdView(LoginActivity.this, loginlistener);
				pushView2Stack(forgetPwdView.getContentView());
				forgetPwdView.setOnClick(onclick);
				return;

			} else if (v.getId() == MResource.getIdByName(LoginActivity.this,"id", "tv_register_yzm")) {
					register = new RegisterView(LoginActivity.this, loginlistener);
				register.isNormalRegister = true;// 设置为正常注册
				register.isMobileRegister = false;
				pushView2Stack(register.getContentView());
				register.setOnClick(onclick);
				return;
				
			}else if (v.getId() == MResource.getIdByName(LoginActivity.this,"id", "back31")) {
				// back点击事件
					popViewFromStack();
					return;

			}else if (v.getId() == MResource.getIdByName(LoginActivity.this,"id", "tv_cut")) {
					popViewFromStack();
					return;
			}else if (v.getId() == MResource.getIdByName(LoginActivity.this,"id", "tv_back")) {
					popViewFromStack();
					return;
			}else if(v.getId() == MResource.getIdByName(LoginActivity.this, "id", "tv_user_aggrement")){
				/*用户协议*/
				UserAgreementView uAgreementView = new UserAgreementView(LoginActivity.this);
				pushView2Stack(uAgreementView.getContentView());
				uAgreementView.setBackOnclik(onclick);
				return;
			}else if(v.getId() == MResource.getIdByName(LoginActivity.this, "id", "tv_user_privacy")){
				/*隐私协议*/
				PrivacyAgreementView pAgreementView = new PrivacyAgreementView(LoginActivity.this);
				pushView2Stack(pAgreementView.getContentView());
				pAgreementView.setBackOnclik(onclick);
				return;
			}else if(v.getId() == MResource.getIdByName(LoginActivity.this, "id", "tv_user_aggrement2")){
				/*用户协议*/
				UserAgreementView uAgreementView = new UserAgreementView(LoginActivity.this);
				pushView2Stack(uAgreementView.getContentView());
				uAgreementView.setBackOnclik(onclick);
			}
			if(v.getId() == MResource.getIdByName(LoginActivity.this, "id", "tv_user_privacy2")){
				/*隐私协议*/
				PrivacyAgreementView pAgreementView = new PrivacyAgreementView(LoginActivity.this);
				pushView2Stack(pAgreementView.getContentView());
				pAgreementView.setBackOnclik(onclick);
			}

			if(v.getId() == MResource.getIdByName(LoginActivity.this, "id", "tv_user_aggrement")){
				/*用户协议*/
				UserAgreementView uAgreementView = new UserAgreementView(LoginActivity.this);
				pushView2Stack(uAgreementView.getContentView());
				uAgreementView.setBackOnclik(onclick);
			}


			if(v.getId() == MResource.getIdByName(LoginActivity.this, "id", "tv_user_privacy")){
				/*隐私协议*/
				PrivacyAgreementView pAgreementView = new PrivacyAgreementView(LoginActivity.this);
				pushView2Stack(pAgreementView.getContentView());
				pAgreementView.setBackOnclik(onclick);
			}

			if(v.getId()==MResource.getIdByName(LoginActivity.this, "id", "yijian_user_aggrement")){
				/*用户协议*/
				UserAgreementView uAgreementView = new UserAgreementView(LoginActivity.this);
				pushView2Stack(uAgreementView.getContentView());
				uAgreementView.setBackOnclik(onclick);
				return;
			}

			// Both social buttons only show a toast here. The QQ and WeChat flows below are
			// reached only through onActivityResult and the saved login type in onResume.
			if (v.getId() == MResource.getIdByName(LoginActivity.this, "id", "iv_login_wechat")) {
				Toast.makeText(LoginActivity.this,"敬请期待",Toast.LENGTH_SHORT).show();
			}

			if (v.getId() == MResource.getIdByName(LoginActivity.this, "id", "iv_login_qq")) {
				Toast.makeText(LoginActivity.this,"敬请期待",Toast.LENGTH_SHORT).show();
			}

		}
	};
	// QQ登录回调
	private IUiListener listener = new IUiListener() {

		@Override
		public void onCancel() {
			Toast.makeText(LoginActivity.this, "用户取消了登录", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onComplete(Object response) {
			try {
				Logger.msg("qq第三方登录返回数据="+response.toString());
				BaseApplication.openid= ((JSONObject) response).getString("openid") ;
				BaseApplication.access_token = ((JSONObject) response).getString("access_token");
				BaseApplication.expires_in = ((JSONObject) response).getInt("expires_in");

				// The unionid lookup does blocking network I/O, so it runs on its own thread
				// rather than on the UI thread that delivers this callback.
				if(BaseApplication.access_token != null){
					thread = new Thread(downloadRun);
					thread.start();
				}

				Logger.msg("qq第三方登录openid="+BaseApplication.openid);
				mTencent.setAccessToken(BaseApplication.access_token, ((JSONObject) response).getString("expires_in"));
				mTencent.setOpenId(BaseApplication.openid);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onError(UiError e) {
			Toast.makeText(LoginActivity.this, "登录错误" + e.errorMessage, Toast.LENGTH_SHORT).show();
		}
	};
	private Tencent mTencent;

	public Runnable downloadRun = new Runnable() {
		public void run() {
			QQGetUnionid();
		}
	};
    private Thread thread;

	/**
	 * Puts the URL-encoded token in place of the ACCESSTOKEN placeholder, does an HTTP GET and
	 * strips the JSONP wrapper before parsing. For example "callback( {\"unionid\":\"u1\"} );"
	 * becomes " {\"unionid\":\"u1\"} ", which JSONObject accepts, giving unionid u1.
	 */
	private void QQGetUnionid() {
		try {
			String url = UConstants.GET_QQ_UNIONID;
			url = url.replace("ACCESSTOKEN",urlEnodeUTF8(BaseApplication.access_token));
			String returnCallBack = NetworkManage.getInstance().doGetHttpResponse(url);
			returnCallBack = returnCallBack.replace("callback(", "");
			returnCallBack = returnCallBack.replace(");", "");
			Logger.msg("callback="+returnCallBack);
			//QQ返回数据
			JSONObject obj;
			try {
				obj = new JSONObject(returnCallBack);
				// Written from the background thread. WeixinLoginAsyTask reads this field later,
				// and nothing here makes it wait for this thread.
				BaseApplication.unionid = obj.getString("unionid");
				Logger.msg("unionid=" + BaseApplication.unionid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断权限
	 */
	private void permission() {
		Logger.msg("权限检查");
		// 获取前缺少的权限
		int missing = requestRunPermission(new String[]{Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.RECEIVE_SMS
		}, new PermissionListener() {
			// 获取缺少的权限，进行缺少权限补全
			@Override
			public void onDenied(List<String> deniedPermission) {
				// 被拒绝的权限
				int status = 0;
				for (String permission : deniedPermission) {
					if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
						status++;
					}
					if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						status++;
					}
					if (permission.equals(Manifest.permission.RECEIVE_SMS)) {
						// 被拒绝的权限
						WancmsSDKAppService.sms_flag = false;
					}
					Logger.msg("被拒绝的权限：" + permission);
				}
				// Maps the denials to the status passed to getDeviceData. Phone state alone gives
				// 2, storage alone gives 4, both give 3, and neither (SMS only) gives 1. The
				// phone-state check reads only the first denied entry, so a list starting with
				// RECEIVE_SMS falls into 4.
				if (status == 1) {
					if (deniedPermission.get(0).equals(Manifest.permission.READ_PHONE_STATE)) {
						status = 2;
					} else {
						status = 4;
					}
				} else if (status == 2) {
					status = 3;
				} else {
					status = 1;
				}
				WancmsSDKAppService.dm = Util.getDeviceData(LoginActivity.this, status);
				login = new LoginView(LoginActivity.this, loginlistener);
				login.setRegisterOnClick(onclick);
				pushView2Stack(login.getContentView());
			}
			// 获取到了所有的权限，直接使用
			@Override
			public void onGranted() {
				// All permissions granted uses status 1, the same value as the missing == 0 path
				// below.
				WancmsSDKAppService.dm = Util.getDeviceData(LoginActivity.this, 1);

				Logger.msg("已获取所有权限");
				login = new LoginView(LoginActivity.this, loginlistener);
				login.setRegisterOnClick(onclick);
				pushView2Stack(login.getContentView());
				/**热云APPKEY初始化**/
				String oaid = OaidHelper.getInstance().getOaid(LoginActivity.this);
				LogUtils.e( "oaidoaid====LoginActivity oaidoaid====" +oaid);
				// Tracking is started only when a Reyun app key has been configured.
				if(!TextUtils.isEmpty(WancmsSDKAppService.reyunAppKey)) {
					Tracking.setDebugMode(true);
					InitParameters initParameters = new InitParameters();
					initParameters.appKey = WancmsSDKAppService.reyunAppKey;
					initParameters.channelId = WancmsSDKAppService.reyunChannel;
					// Falls back to the IMEI and then to the Android ID when no OAID is available,
					// so the identifier sent to tracking is seldom empty.
					if (oaid.equals(null) || oaid.equals("")) {
						if(!TextUtils.isEmpty(Util.getIMEI(getApplicationContext()))){
							oaid = Util.getIMEI(getApplicationContext());

						}else{
							oaid = Util.getAndroidId(getApplicationContext());

						}
					}
					initParameters.oaid = oaid;
					if (oaid.equals(null)) {
						initParameters.assetFileName = "";//库文件
						initParameters.oaidLibraryString = "";
					}
					Tracking.initWithKeyAndChannelId(getApplication(), initParameters);
					Log.e("Tracking====", "初始化成功,初始化oaid=" + oaid);

				}

				Log.e("reYunAppKey====", "reYunAppKey====" +WancmsSDKAppService.reyunAppKey);
				Log.e("reYunChannel====", "reYunChannel====" + WancmsSDKAppService.reyunChannel);
				Log.e("UMengAppKey====", "UMengAppKey====" +WancmsSDKAppService.youmengAppKey);
				Log.e("UMengChannel====", "UMengChannel====" + WancmsSDKAppService.youmengChannel);
				Log.e("juliangAPPID====", "juliangAPPID====" + WancmsSDKAppService.juliangAppid);
				Log.e("juliangChannel====", "juliangChannel====" + WancmsSDKAppService.juliangChannel);
			}
		});
		// Nothing was missing, so the login view is built here directly with status 1 instead of
		// in a callback.
		if (missing == 0) {
			WancmsSDKAppService.dm = Util.getDeviceData(this, 1);
			login = new LoginView(LoginActivity.this, loginlistener);
			login.setRegisterOnClick(onclick);
			pushView2Stack(login.getContentView());
		}
	}

	/**
	 * 设置显示方向
	 */
	private void setDirection(){
		// The landscape default is overwritten in every branch that reaches
		// setRequestedOrientation.
		int mOrientation=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

		// On API 26 exactly, the orientation is left unspecified whatever the configured direction
		// is.
		if(Build.VERSION.SDK_INT== Build.VERSION_CODES.O){
			mOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
		}else if("1".equals(WancmsSDKAppService.direction)){
			mOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}else if("2".equals(WancmsSDKAppService.direction)){
			mOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		}else{
			// A direction other than "1" or "2" keeps whatever orientation the activity already
			// has.
			return;
		}
		setRequestedOrientation(mOrientation);
	}
	

	private void startMessagePollingService() {
		Intent intent = new Intent(this, MessagePollingService.class);
		startService(intent);
	}

	/**
	 * QQ链接编码
	 * @param s
	 * @return
	 */
	public static String urlEnodeUTF8(String s) {
		try {
			s = URLEncoder.encode(s, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * 获取QQ安装状态
	 * @param context
	 * @return
	 */
	public boolean isQQClientAvailable(Context context) {
		final PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				Logger.msg("pn = " + pn);
				if (pn.equalsIgnoreCase("com.tencent.qqlite")
						|| pn.equalsIgnoreCase("com.tencent.mobileqq")) {
					return true;
					//可以调用QQ登录/分享等功能
				}
			}
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/**qq */
		Logger.msg("登陆获取结果"+requestCode+"  "+resultCode);
		// The 999, 998 and 100 checks only show a toast or write to the log; they do not change
		// any login state.
		if(resultCode == 999){
			Toast.makeText(LoginActivity.this, "授权登录", Toast.LENGTH_SHORT).show();

		}
		if(resultCode == 998){
			Logger.msg("登陆获取结果" + requestCode + "返回" + resultCode);

		}
		if(requestCode == 100){
			Logger.msg("登陆获取结果"+requestCode+"返回"+resultCode);
		}
		// QQ登录请求码
		if(requestCode == 11101 && resultCode == -1){
			Tencent.onActivityResultData(requestCode,resultCode,data,listener);

			Tencent.handleResultData(data,listener);
			UserInfo info = new UserInfo(LoginActivity.this,mTencent.getQQToken());//获取用户信息
			info.getUserInfo(new IUiListener() {

				@Override
				public void onCancel() {
					Logger.msg("用户取消获取qq用户数据");
				}
				@Override
				public void onComplete(Object o) {

					try {
						JSONObject jsonObject = (JSONObject)o;
						BaseApplication.nickname = jsonObject.getString("nickname");
						BaseApplication.headimgurl = jsonObject.getString("figureurl_qq_2");

						BaseApplication.loginType = "qq";
						new WeixinLoginAsyTask().execute();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onError(UiError uiError) {
					Logger.msg("获取qq用户数据错误");
				}
			});

		}

	}

	@Override
	public void onBackPressed() {
		if(login != null){
			login.doBackPressed();
		}else{
			super.onBackPressed();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Keeps the login view's layout flag in step with the device orientation; changes before
		// the view exists are ignored.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (login == null)
				return;
			login.isPortrait = false;

		} else {
			if (login == null)
				return;
			login.isPortrait = true;

		}

	}

	/**
	 * 新注册用定义接口
	 */
	public interface onRegisterBack{
		//跳转到注册界面
		public void toRegister();
	}

	/**
	 * 微信登陆
	 */
	private class WeixinLoginAsyTask extends AsyncTask<Void, Void, ResultCode>{
		/**
		 * Built only when openid is set; it holds the third-party fields plus the SDK's device,
		 * game, agent and app ids under the short keys the server call expects.
		 */
		private JSONObject jsonstr;

		@Override
		protected ResultCode doInBackground(Void... params) {
			if(BaseApplication.openid != null){
				try {
					jsonstr = new JSONObject();
					jsonstr.put("g", BaseApplication.openid);
					jsonstr.put("h", BaseApplication.access_token);
					jsonstr.put("m", BaseApplication.unionid);
					jsonstr.put("i", String.valueOf(BaseApplication.expires_in));
					jsonstr.put("j", BaseApplication.nickname);
					jsonstr.put("k", BaseApplication.headimgurl);
					jsonstr.put("l", BaseApplication.loginType);
					jsonstr.put("c", String.valueOf(WancmsSDKAppService.dm.device));
					jsonstr.put("d", WancmsSDKAppService.gameid);
					// Key "e" takes the whole device-data object, while key "c" takes only its
					// device field as a string.
					jsonstr.put("e", WancmsSDKAppService.dm);
					jsonstr.put("f", WancmsSDKAppService.agentid);
					jsonstr.put("x",WancmsSDKAppService.appid);
				} catch (JSONException e) {
				}
			}

		    return GetDataImpl.getInstance(LoginActivity.this).WeixinLogin(jsonstr.toString());
		}

		@Override
		protected void onPostExecute(ResultCode result) {
			super.onPostExecute(result);
			if(result != null){
				if (result.code == 1) {
					userinfo = new WancmsUserInfo();
					userinfo.username = result.username;

					// Saving the login type lets a later onResume restart WeChat authorisation
					// when it is weixin.
					SaveUserInfoManager.getInstance(LoginActivity.this).save("LoginType", BaseApplication.loginType);
					LogincallBack backinfo = new LogincallBack();
					WancmsSDKAppService.userinfo = userinfo;
					WancmsSDKAppService.isLogin = true;
					backinfo.logintime = result.logintime;
					backinfo.sign = result.sign;
					backinfo.username = result.username;
					//登陆界面传递登陆结果
					loginlistener.loginSuccess(backinfo);
					//销毁登陆界面
					finish();
				} else {
					LoginErrorMsg errorMsg = new LoginErrorMsg(result.code, result.msg);
					loginlistener.loginError(errorMsg);
					Toast.makeText(LoginActivity.this, "参数错误", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Umeng and AppLog session tracking need these pause calls to match the resume calls in
		// onResume.
		MobclickAgent.onPause(this);
		AppLog.onPause(this);


	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		AppLog.onResume(this);

		Logger.msg("onresume");

		if (login != null) {
			// The returned value is not used; only the refresh of remembered-user login on the
			// next line affects the view.
			Util.isAppInstalled(this, "com.douyou.vplay.android");
			login.isLoadUserLogin();
		}

		//微信第三方登录跳转回到应用
		if(BaseApplication.openid != null){
			if("weixin".equals(BaseApplication.loginType)){
				new WeixinLoginAsyTask().execute();
			}
			if("Sina".equals(BaseApplication.loginType)){
				new WeixinLoginAsyTask().execute();
			}
		}

		// With no saved login type the method returns early, so index is not incremented and the
		// WeChat request stays pending for a later resume.
		if(SaveUserInfoManager.getInstance(this).get("LoginType") == null){
			return;
		}
			if(SaveUserInfoManager.getInstance(this).get("LoginType").equals("weixin")){
				if(api == null){
					api = WXAPIFactory.createWXAPI(this,UConstants.WX_APP_ID,true);
				}
				// A missing WeChat client returns before index++, so the check and the toast
				// repeat on every resume.
				if(!api.isWXAppInstalled())
				{
					Toast.makeText(this, "请安装微信后再进行授权登录！", Toast.LENGTH_SHORT).show();
					return;
				}

				BaseApplication.loginType = "weixin";

				// For example, on the first resume index is 0 and the request is sent. Coming back
				// from WeChat, index is 1, so no second request is sent.
				if(index == 0){
					api.registerApp(UConstants.WX_APP_ID);
					final SendAuth.Req req = new SendAuth.Req();
					req.scope = "snsapi_userinfo";
					req.state = "wechat_sdk_demo_test";
					api.sendReq(req);
				}

			}

		index++;
	}
}
