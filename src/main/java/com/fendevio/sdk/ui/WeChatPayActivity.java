/*
 * Starts a WeChat login or payment from the extras of the Intent that launched this activity.
 * onCreate reads the "WeChatType" extra, copies it to BaseApplication.userOperateType, fills a
 * WeChatPayBean for payments, shows a progress dialog and registers with the WeChat API before
 * sending an auth or pay request. For login data, a background Runnable fetches JSON over HTTP and
 * posts it to a Handler on the main thread. The token handler builds the user-info URL, stores it
 * in the static userRequest and starts a second fetch, whose handler returns the profile to the
 * caller with result code 200 and finishes. The static URL fields carry data between these steps,
 * so each URL must be set before its Runnable runs.
 */
package com.fendevio.sdk.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fendevio.sdk.domain.WeChatPayBean;
import com.fendevio.sdk.domain.WeChatUserInfo;
import com.fendevio.sdk.domain.WeiXinInfo;
import com.fendevio.sdk.util.BaseApplication;
import com.fendevio.sdk.util.NetworkManage;
import com.fendevio.sdk.util.UConstants;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URLEncoder;

public class WeChatPayActivity extends Activity implements IWXAPIEventHandler {
	private static final String TAG = "WeChatPayActivity";
	private Context mContext = this;

	private Thread thread;
	private static String get_access_token = "";
	private Thread threadUserInfo = null;
	/**
	 * Written by getCodeRequest and read by WXGetAccessToken on a worker thread; being static, it
	 * is shared by every instance of this activity.
	 */
	private static String codeRequest;// 网络请求的url
	/**
	 * Set by the token handler just before WXGetUserInfo starts the worker that reads it.
	 */
	private static String userRequest;// 用户信息URL
	// IWXAPI 是第三方app和微信通信的openApi接口
	private IWXAPI WXapi;
	private Intent intentFromApp;
	private String weChatType = "";
	private WeChatPayBean weChatPayBean = null;
	/**
	 * Counts onResume calls; onResume uses it to close the activity on the second resume.
	 */
	private int flag = 0;
	private Handler handlerWX;
	private Handler handlerWeChatUserInfo;
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intentFromApp = getIntent();
		getWeChatConfig();
	}


	/**
	 * Fills the APPID, SECRET and CODE placeholders of the code-exchange URL template with
	 * URL-encoded values. It also caches the result in codeRequest, which is where downloadRun
	 * reads it.
	 */
	public static String getCodeRequest(String code) {
		codeRequest = UConstants.GET_CODE_REQUEST.replace("APPID",
				urlEnodeUTF8(UConstants.WX_APP_ID));
		codeRequest = codeRequest.replace("SECRET",
				urlEnodeUTF8(UConstants.WX_APP_SECRET));
		codeRequest = codeRequest.replace("CODE", urlEnodeUTF8(code));
		return codeRequest;
	}

	/**
	 * Substitutes the URL-encoded token and openid into the user-info template; nothing is stored
	 * here, so the caller must assign the result to userRequest.
	 */
	public static String getUserInfo(String access_token, String openid) {
		return UConstants.GET_USER_INFO.replace("ACCESS_TOKEN",
				urlEnodeUTF8(access_token)).replace("OPENID",
				urlEnodeUTF8(openid));
	}

	// 创建一个请求json信息的线程
	public Runnable downloadRun = new Runnable() {

		@Override
		public void run() {
			WXGetAccessToken();
		}
	};
	// 创建获取用户信息的Runnable
	public Runnable downloadWeChatUserInfo = new Runnable() {
		@Override
		public void run() {
			getUserWeChatData();
		}
	};

	// 去微信拿Token
	private void WXGetAccessToken() {
		// Runs off the main thread inside downloadRun, because the GET blocks. The JSON is put in
		// a Bundle under "token" so handlerWX can parse it on the main thread. On a network
		// failure, or if handlerWX is still null, the exception is printed, no message is sent and
		// the dialog stays as it is.
		try {
			// client是创建的网络请求 doget方法下载json
			String tokenJson = NetworkManage.getInstance().doGetHttpResponse(
					codeRequest);
			// 用handler传递数据
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putString("token", tokenJson);
			msg.setData(data);

			handlerWX.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 创建一个请求用户信息json信息的线程
	private void WXGetUserInfo(String userRequest) {
		// The handler is created before the thread starts so the worker never posts to a null
		// handlerWeChatUserInfo. The worker reads the static userRequest field, not this
		// parameter.
		handlerUserInfo();
		threadUserInfo = new Thread(downloadWeChatUserInfo);
		threadUserInfo.start();
	}

	// 请求用户信息的json封装类
	private void getUserWeChatData() {
		try {
			// Blocking HTTP GET, which is why this method only runs on threadUserInfo.
			String user_JsonData = NetworkManage.getInstance().doGetHttpResponse(userRequest);
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putString("user", user_JsonData);
			msg.setData(data);
			handlerWeChatUserInfo.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getWeChatConfig() {
		// With no launching Intent, nothing is requested and no progress dialog is shown.
		if (intentFromApp == null) {
			return;
		}
		// 得到选择的登录方式
		weChatType = intentFromApp.getStringExtra("WeChatType");
		// Copied into shared BaseApplication state; if the extra is missing, null is stored.
		BaseApplication.userOperateType = weChatType;
		// 微信支付时读取支付参数
		if ("WeChatPay".equals(weChatType)) {
			weChatPayBean = new WeChatPayBean();
			weChatPayBean.setAppid(intentFromApp.getStringExtra("appid"));
			weChatPayBean.setPartnerid(intentFromApp.getStringExtra("partnerid"));
			weChatPayBean.setPrepayid(intentFromApp.getStringExtra("prepayid"));
			weChatPayBean.setNoncestr(intentFromApp.getStringExtra("noncestr"));
			weChatPayBean.setTimestamp(intentFromApp.getStringExtra("timestamp"));
			weChatPayBean.setPackages(intentFromApp.getStringExtra("packages"));
			weChatPayBean.setSign(intentFromApp.getStringExtra("sign"));
		}
		onWeChat();
	}

	// 得到用户用户信息后传到ChargeActivity键值对列表
	private void handlerUserInfo() {
		// Runs on the main thread. Gson returns null for null or empty JSON; in that case the
		// handler returns after closing the dialog and the activity stays open. Otherwise every
		// profile field goes into the result Intent with code 200, the shared resp and status are
		// reset to null and 100, and the activity finishes.
		handlerWeChatUserInfo = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String json = msg.getData().getString("user");
				dismissProgress();
				WeChatUserInfo wechatUserInfo = new Gson().fromJson(json, WeChatUserInfo.class);
				if(wechatUserInfo == null){
					return;
				}
				Intent intent = new Intent(mContext, ChargeActivity.class);
				intent.putExtra("openid", wechatUserInfo.openid);
				intent.putExtra("nickname", wechatUserInfo.nickname);
				intent.putExtra("sex", wechatUserInfo.sex);
				intent.putExtra("province", wechatUserInfo.province);
				intent.putExtra("city", wechatUserInfo.city);
				intent.putExtra("country", wechatUserInfo.country);
				intent.putExtra("headimgurl", wechatUserInfo.headimgurl);
				intent.putExtra("unionid", wechatUserInfo.unionid);
				WeChatPayActivity.this.setResult(200,
						intent);
				dismissProgress();
				BaseApplication.resp = null;
				BaseApplication.status = 100;
				WeChatPayActivity.this.finish();
			}
		};
	}

	/**
	 * 微信登录获取微信信息
	 */
	private void handlerWeChat() {
		// Parses the token response into WeiXinInfo. If the result is non-null, its access token
		// and openid become the user-info URL, which is saved in userRequest before the second
		// fetch starts, because the worker reads that field.
		handlerWX = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String json = msg.getData().getString("token");
				WeiXinInfo tokenInfo = new Gson().fromJson(json, WeiXinInfo.class);
				if(tokenInfo == null){
					return;
				}
				String userInfoUrl = getUserInfo(tokenInfo.access_token,
						tokenInfo.openid);
				userRequest = userInfoUrl;
				WXGetUserInfo(userInfoUrl);
			}
		};
	}

	/**
	 * 微信登录获取微信信息或微信支付操作
	 */
	private void onWeChat() {
		// Any exception from showing the dialog or registering is swallowed, so the activity stays
		// open without sending a request.
		try {
			showProgress("请稍等");
			register2WeChat();
		} catch (Exception e) {
		}
	}

	/**
	 * 与微信建立连接
	 */
	private void register2WeChat() {
		// 通过WXAPIFactory工厂获取IWXApI的示例
		if (WXapi == null) {
			// Created once per instance; the third argument asks the WeChat SDK to check the app
			// signature.
			WXapi = WXAPIFactory.createWXAPI(mContext, UConstants.WX_APP_ID,
					true);
		}
		// 检查手机或者模拟器是否安装了微信
		if (!WXapi.isWXAppInstalled()) {
			// Without the WeChat app installed, only a toast is shown and no request is sent.
			Toast.makeText(mContext, "请安装微信后在进行授权登录",
					Toast.LENGTH_SHORT).show();
			dismissProgress();
			return;
		}

		// 将应用的appId注册到微信
		WXapi.registerApp(UConstants.WX_APP_ID);

		// Login and payment are separate checks on the same type; any other value sends no
		// request.
		if(weChatType!= null && "WeChatLogin".equals(weChatType)){
			// 发起请求 微信登录获取微信相关信息
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";// 获取用户信息
			req.state = "wechat_sdk_demo_test";// 该字段用于标识请求id
			WXapi.sendReq(req);
		}
		if(weChatType!= null && "WeChatPay".equals(weChatType)){
			if (weChatPayBean != null){
				//发起请求，微信后台提供校验签名预支付订单
				PayReq req = new PayReq();
				req.appId = weChatPayBean.getAppid();
				req.partnerId = weChatPayBean.getPartnerid();
				req.prepayId = weChatPayBean.getPrepayid();
				req.nonceStr = weChatPayBean.getNoncestr();
				req.timeStamp = weChatPayBean.getTimestamp();
				req.packageValue = weChatPayBean.getPackages();
				req.sign = weChatPayBean.getSign();
				req.extData = "app data"; // optional
				// sendReq returns false when the request could not be handed to WeChat; in that
				// case a toast is shown and the activity closes. When it succeeds, the activity
				// stays open.
				boolean isSuccess = WXapi.sendReq(req);
				if(!isSuccess){
					Toast.makeText(mContext, "签名失败!", Toast.LENGTH_SHORT).show();
					this.finish();
				}
			}else{
				// Closes without a request when no payment data was read.
				dismissProgress();
				this.finish();
			}
		}
		// Reached after a request is sent or skipped, so the dialog closes on each of those paths.
		dismissProgress();
	}

	/**
	 * Encodes with UTF-8, for example "a b&c" becomes "a+b%26c". If encoding throws, as URLEncoder
	 * does on null input, the raw value is returned, so null comes back as null.
	 */
	public static String urlEnodeUTF8(String str) {
		String result = str;
		try {
			result = URLEncoder.encode(str, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	protected void dismissProgress() {
		// Can be called more than once; it does nothing when there is no dialog or the dialog is
		// already closed.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	protected void showProgress(String prompt) {
		// The back key can cancel the dialog but an outside touch cannot. Each call replaces the
		// reference, so only the latest dialog can be dismissed.
		dialog = ProgressDialog.show(this, "提示", prompt);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always closes the activity without setting a result. It skips super, so the
		// platform's own back handling is not started.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (dialog != null) {
				dismissProgress();
			}
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// When the shared status is 401 on return to this activity, the status is reset to 100 and
		// the whole process is killed.
		if (BaseApplication.status == 401) {
			BaseApplication.resp = null;
			BaseApplication.status = 100;
			this.finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume, right after onCreate, raises flag to 1; the next resume, such as the
		// one on return from WeChat, finishes the activity.
		if (flag == 1) {
			this.finish();
		}
		flag++;
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
	}
}
