/*
 * Receives the WeChat SDK callback after a login request and turns the returned code into an
 * access token and then profile fields, stored in static fields of BaseApplication. onResp builds
 * the token URL, creates handlerWX and starts a worker thread. The thread's HTTP reply reaches
 * handlerWX on the main thread, which parses it and, given a token, builds the user-info URL and
 * starts a second thread whose reply reaches handlerWeChatUserInfo. Denial, cancel, other codes
 * and a missing token set status 401 and show a toast that finishes the activity.
 */
package com.fendevio.sdk.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fendevio.sdk.domain.WeiXinInfo;
import com.fendevio.sdk.util.BaseApplication;
import com.fendevio.sdk.util.Logger;
import com.fendevio.sdk.util.NetworkManage;
import com.fendevio.sdk.util.UConstants;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	
	/**
	 * 上下文
	 */
	private Context mContext = this;
	private static final String TAG = "WXEntryActivity";
	/*
	 * 微信API
	 */
	private IWXAPI api;
	/*
	 * handler 线程
	 */
	private Handler handlerWX;
	/*
	 * 解析json的对象
	 */
	private JSONObject tokenJson;
	
	private Handler handlerWeChatUserInfo;
	
	/*
	 * 开启线程
	 */
	private Thread thread;
	private Thread threadUserInfo = null;

	/**
	 * Static so the worker runnables can read the URLs written before each thread starts.
	 */
	private static String codeRequest;
	private static String userRequest;
	
	public Runnable downloadRun = new Runnable()
    {
        public void run()
        {
            WXGetAccessToken();
        }
    };
    public Runnable downloadWeChatUserInfo = new Runnable()
    {
        public void run()
        {
            getUserWeChatData();
        }
    };
	/*
	 * 子线程中获取access_token
	 */
	private void WXGetAccessToken(){
    	// On an exception an empty Message is still sent, so handlerWX runs, gets a null token
    	// string and falls back to an empty JSONObject.
    	String wxjson = null;
        try {
        	wxjson = NetworkManage.getInstance().doGetHttpResponse(codeRequest);
			Message msg = new Message();
			Bundle bundle = new Bundle();//创建Bundle对象保存json的数据
			bundle.putString("token",wxjson);  //put string
			msg.setData(bundle);
			handlerWX.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			handlerWX.sendMessage(new Message());
		}
    }


    /**
     * The url argument is not read; the thread uses the static userRequest. The handler is built
     * before the thread starts so it exists when the reply is posted.
     */
    private void WXGetUserInfo(String url){
    	handlerUserInfo();
    	threadUserInfo = new Thread(downloadWeChatUserInfo);
    	threadUserInfo.start();
    }

	/**
	 * 通过code获取access_token的接口。
	 */
    public static String getCodeRequest(String code) { 
        // Replaces the APPID, SECRET and CODE placeholders with URL-encoded values and stores the
        // result in the static codeRequest that downloadRun reads.
        codeRequest = UConstants.GET_CODE_REQUEST.replace("APPID",
        		WXEntryActivity.urlEnodeUTF8(UConstants.WX_APP_ID));
        codeRequest = codeRequest.replace("SECRET", 
        		WXEntryActivity.urlEnodeUTF8(UConstants.WX_APP_SECRET));
        codeRequest = codeRequest.replace("CODE", urlEnodeUTF8(code));
        return codeRequest;
    }

    /**
     * 通过openid获取用户信息的接口
     */
    public static String getUserInfo(String access_token, String openid) {
    	return UConstants.GET_USER_INFO.replace(
        		"ACCESS_TOKEN", WXEntryActivity.urlEnodeUTF8(access_token))
        		.replace("OPENID", WXEntryActivity.urlEnodeUTF8(openid));
    }
	
	private void getUserWeChatData(){
		String userjson = null;
		try {
			userjson = NetworkManage.getInstance().doGetHttpResponse(userRequest);
			Message msg = new Message();
			Bundle bundle = new Bundle();//创建Bundle对象保存json的数据
			bundle.putString("user",userjson);  //put string
			msg.setData(bundle);
			handlerWeChatUserInfo.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	private void handlerUserInfo() {

		// Created inside handlerWX's handleMessage on the main thread, so this handler binds to
		// the main looper and parsing and finish run there.
		handlerWeChatUserInfo = new Handler() {
			public void handleMessage(final Message msg) {
				super.handleMessage(msg);

				Bundle bundle = msg.getData();//通过getData()方法将数据取出
				String userJson = bundle.getString("user");
				JSONObject object;
				// loginType is set before parsing, and finish runs even if a field is missing; a
				// missing nickname also leaves headimgurl unchanged.
				BaseApplication.loginType = "weixin";
				try {
					object = new JSONObject(userJson);
					BaseApplication.nickname = object.getString("nickname");
					BaseApplication.headimgurl = object.getString("headimgurl");
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				finish();
			}
		};
	}
	
	/*
	 * 解析json数据
	 */
	private void handlerWeChat() {
	    handlerWX = new Handler(){
			  
		 public void handleMessage(Message msg) {

				super.handleMessage(msg);

				Bundle bundle = msg.getData();//通过getData()方法将数据取出
				String wxjson = bundle.getString("token");
				
				try {
					tokenJson = new JSONObject(wxjson);
				} catch (Exception e) {
					e.printStackTrace();
					tokenJson = new JSONObject();
				}
				
				WeiXinInfo weixininfo = new WeiXinInfo();
				
				// Keys are read in order and the first missing one throws, leaving that field and
				// every later one unassigned; a reply lacking only unionid still yields a token.
				try {
					weixininfo.access_token = tokenJson.getString("access_token");
					weixininfo.openid = tokenJson.getString("openid");
					weixininfo.expires_in = tokenJson.getInt("expires_in");
					weixininfo.refresh_token = tokenJson.getString("refresh_token");
					weixininfo.scope = tokenJson.getString("scope");
					weixininfo.unionid = tokenJson.getString("unionid");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Logger.msg("weixininfo=" + weixininfo.toString());
				// 没有拿到access_token(网络失败或错误回复)
				if (weixininfo.access_token == null) {
					// Only a missing access_token stops the flow here.
					BaseApplication.status = 401;
					showToast("授权失败");
					return;
				}
				
				BaseApplication.openid = weixininfo.openid;
				BaseApplication.access_token = weixininfo.access_token;
				BaseApplication.expires_in = weixininfo.expires_in;
				BaseApplication.unionid = weixininfo.unionid;
				Logger.msg("微信第三方登录openID=" + weixininfo.openid);
				userRequest = WXEntryActivity.getUserInfo(weixininfo.access_token, weixininfo.openid);
				WXGetUserInfo(userRequest);
			 }
		};
	}
	
	
	/**
	 * 弹窗的提示
	 * 
	 * @param text
	 */
	private void showToast (String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
		
		/*
		 * 提示后关闭Activity
		 */
		this.finish();
	}
  
	/**
	 * 以UTF-8进行URL编码，失败时返回原字符串
	 * 
	 * @param string
	 */
	
	public static String urlEnodeUTF8(String string){
		
		// A null input makes encode throw; the exception is caught and null is returned.
		String result = string;
		
		try {
			result = URLEncoder.encode(string,"UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		api = WXAPIFactory.createWXAPI(this,UConstants.WX_APP_ID, false);
        // handleIntent dispatches the delivered intent to onReq or onResp of this activity.
        api.handleIntent(getIntent(), this);
	}
	
	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent matching the latest delivery when the activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }
	
	public void onReq(BaseReq req) {
		finish();
	}

	public void onResp(BaseResp resp) {
        if(resp != null){  
        	//引用变量方便调用
        	BaseApplication.resp = resp;
            switch (BaseApplication.resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            	BaseApplication.status = 401;
            	showToast("发送被拒绝");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
            	BaseApplication.status = 401;
            	showToast("发送取消");
                break;
            case BaseResp.ErrCode.ERR_OK:
                // The cast requires that an ERR_OK response comes from a SendAuth request.
                String code = ((SendAuth.Resp) BaseApplication.resp).code;
                Logger.msg("第三方登录获取code=" + code);
            	//通过code获取access_token
        		WXEntryActivity.getCodeRequest(code);
        		handlerWeChat();
        		thread = new Thread(downloadRun);
        		thread.start();
                break;
            default:
            	BaseApplication.status = 401;
            	showToast("发送返回");
                break;
            }
        }
	}
}
