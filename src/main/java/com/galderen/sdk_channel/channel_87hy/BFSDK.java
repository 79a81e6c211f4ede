/*
 * Connects the aggregate SDK interface to a channel SDK manager. onCreate gets the manager from
 * the hosting Activity, shows its floating view and registers a receiver for the "SwitchAccounts"
 * broadcast. login, pay and updateGameRoleData copy fields between the aggregate beans and the
 * manager's calls, then pass the manager's callbacks on to the listener given by the caller. The
 * login listener is kept in a field, so the shared logout listener held by the floating view can
 * reopen the login screen and report that result to the same listener. The other methods use the
 * manager and Activity that onCreate sets, and onDestroy unregisters the receiver.
 */
package com.galderen.sdk_channel.channel_87hy;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.galderen.sdk_juhe.base.BFSDKImpl;
import com.galderen.sdk_juhe.bean.LoginResultParam;
import com.galderen.sdk_juhe.bean.PayParam;
import com.galderen.sdk_juhe.bean.RoleInfo;
import com.galderen.sdk_juhe.callback.OnExitCallback;
import com.galderen.sdk_juhe.callback.OnLoginCallback;
import com.galderen.sdk_juhe.callback.OnPayCallback;
import com.galderen.sdk_juhe.utils.LoggerUtils;
import com.fendevio.sdk.WancmsSDKAppService;
import com.fendevio.sdk.WancmsSDKManager;
import com.fendevio.sdk.domain.LoginErrorMsg;
import com.fendevio.sdk.domain.LogincallBack;
import com.fendevio.sdk.domain.LogoutErrorMsg;
import com.fendevio.sdk.domain.LogoutcallBack;
import com.fendevio.sdk.domain.OnLoginListener;
import com.fendevio.sdk.domain.OnLogoutListener;
import com.fendevio.sdk.domain.OnPaymentListener;
import com.fendevio.sdk.domain.PaymentCallbackInfo;
import com.fendevio.sdk.domain.PaymentErrorMsg;
import com.fendevio.sdk.ui.LoginActivity;
import com.fendevio.sdk.util.SaveUserInfoManager;

import org.json.JSONException;
import org.json.JSONObject;

public class BFSDK implements BFSDKImpl {
    /**
     * Created on the first onCreate from the Activity passed there and null until then; login, pay
     * and updateGameRoleData check for null, the other methods do not.
     */
    private WancmsSDKManager wancmsSDKManager;
    /**
     * Registered in onCreate, then unregistered and set to null in onDestroy.
     */
    SdklBroadcastReceiver switchAccountsReceiver;

    /**
     * Set only by login; the logout listener reports the results of later logins through it.
     */
    private OnLoginCallback onLoginCallbacklistener;
    /**
     * Activity from the latest onCreate; the logout listener uses it for the toast, the login
     * screen and the floating view.
     */
    private Activity mActivity;


    public BFSDK() {

    }

    @Override
    public void initApplication(Context context) {
    }

    @Override
    public void appAttachBaseContext(Context context) {

    }

    @Override
    public void onCreate(Context context) {
        // A repeated onCreate reuses the first manager, but mActivity is still replaced; the cast
        // requires context to be an Activity.
        if (wancmsSDKManager == null){
            wancmsSDKManager = WancmsSDKManager.getInstance((Activity) context);
        }
        mActivity = (Activity) context;
        // The floating view gets the shared logout listener, so a logout started from the view
        // leads into the login flow defined in onlogoutlistener.
        wancmsSDKManager.showFloatView(onlogoutlistener, mActivity);

        switchAccountsReceiver = new SdklBroadcastReceiver();
        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("SwitchAccounts");
        // From API 33 (TIRAMISU) the exported state is passed explicitly, and
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering "SwitchAccounts" to this
        // receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(switchAccountsReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(switchAccountsReceiver, intentFilter);
        }
        Log.e("gamesdk", "onCreate: 注册广播" );
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void login(Context context, boolean showQuickLogin,OnLoginCallback listener) {
        // Without onCreate there is no manager, so this returns after a log entry and the listener
        // is never called.
        if (wancmsSDKManager == null){
            LoggerUtils.e("渠道统一sdk接口管理为null");
            return;
        }
        // Saved so that a later logout from the floating view can send the follow-up login result
        // to this same listener.
        this.onLoginCallbacklistener = listener;
        wancmsSDKManager.showLogin(context, showQuickLogin, new OnLoginListener() {
            @Override
            public void loginSuccess(LogincallBack logincallBack) {
                LoggerUtils.i(
                        "sign:" + logincallBack.sign + " logintime"
                                + ":" + logincallBack.logintime
                                + " username:" + logincallBack.username);

                LoginResultParam loginResultParam = new LoginResultParam();
                loginResultParam.username = logincallBack.username;
                // Concatenation turns the login time into text, e.g. 12345 becomes "12345".
                loginResultParam.logintime = logincallBack.logintime + "";
                loginResultParam.sign = logincallBack.sign;
                listener.onLoginSuccess(loginResultParam);

                // After a successful login the floating view is shown again on the Activity that
                // started the login.
                wancmsSDKManager.showFloatView(onlogoutlistener, (Activity) context);

            }
            @Override
            public void loginError(LoginErrorMsg loginErrorMsg) {
                int code = loginErrorMsg.code;
                String msg = loginErrorMsg.msg;
                // The channel's error code and message reach the caller unchanged.
                listener.onLoginFailure(code, msg);
            }
        });
    }

    @Override
    public void logout(Context context) {

        // Depends on onCreate having created the manager.
        wancmsSDKManager.recycle(context);
    }

    @Override
    public void exit(Context context, OnExitCallback listener) {
        // Runs the same recycle call as logout.
        wancmsSDKManager.recycle(context);
    }

    /**
     * Shared by every showFloatView call in this class. When logout succeeds it shows a toast and
     * opens the login screen with quick login on. It sends that login's result to the listener
     * saved by login and shows the floating view again.
     */
    private OnLogoutListener onlogoutlistener = new OnLogoutListener() {
        @Override
        public void logoutSuccess(LogoutcallBack logoutcallBack) {
            Toast.makeText(mActivity, "用户" + logoutcallBack.username + "退出登录", Toast.LENGTH_LONG).show();
            wancmsSDKManager.showLogin(mActivity, true, new OnLoginListener() {
                @Override
                public void loginSuccess(LogincallBack logincallBack) {
                    LoggerUtils.i(
                            "sign:" + logincallBack.sign + " logintime"
                                    + ":" + logincallBack.logintime
                                    + " username:" + logincallBack.username);

                    LoginResultParam loginResultParam = new LoginResultParam();
                    loginResultParam.username = logincallBack.username;
                    loginResultParam.logintime = logincallBack.logintime + "";
                    loginResultParam.sign = logincallBack.sign;

                    // Uses the listener from the most recent login call, not one passed in here.
                    onLoginCallbacklistener.onLoginSuccess(loginResultParam);
                    wancmsSDKManager.showFloatView(onlogoutlistener, mActivity);
                }

                @Override
                public void loginError(LoginErrorMsg loginErrorMsg) {
                    int code = loginErrorMsg.code;
                    String msg = loginErrorMsg.msg;
                    onLoginCallbacklistener.onLoginFailure(code,msg);
                }
            });
        }

        // Logout errors get no handling here.
        @Override
        public void logoutError(LogoutErrorMsg logoutErrorMsg) {
        }
    };
    @Override
    public void pay(Context context, PayParam payParam, OnPayCallback listener) {
        if (wancmsSDKManager == null){
            LoggerUtils.e("渠道统一sdk接口管理为null");
            return;
        }
        // The PayParam fields go to showPay as the same strings, with no parsing of the amount.
        String money=payParam.money;
        String roleid=payParam.roleId;
        String serverid=payParam.serverid;
        String productName=payParam.productName;
        String productDesc=payParam.productDesc;
        String attach=payParam.attach;


        System.out.println("124123512351235  money = " + money + " roleid = " + roleid + " serverid = " + serverid + " productname = " + productName + " productdesc = " + productDesc + " attach = " + attach);
        // The callback URL is passed through with the other fields, and the anonymous listener
        // sends the result to the caller's OnPayCallback.
        wancmsSDKManager.showPay(context, roleid, money, serverid, productName, productDesc, attach, payParam.fcallbackurl, new OnPaymentListener() {
            @Override
            public void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo) {

                Double money = Double.valueOf(paymentCallbackInfo.money);
                String msg = paymentCallbackInfo.msg;

                // Success is always reported as the fixed value 1, whatever amount the callback
                // carries.
                listener.paySuccess(1);
            }

            @Override
            public void paymentError(PaymentErrorMsg paymentErrorMsg) {
                int code = paymentErrorMsg.code;
                Double money = Double.valueOf(paymentErrorMsg.money);
                String msg = paymentErrorMsg.msg;

                // The channel's error code and message are passed on unchanged.
                listener.payError(code, msg);
            }
        });
    }

    @Override
    public void updateGameRoleData(Context context, RoleInfo roleInfo) {
        if (wancmsSDKManager == null){
            LoggerUtils.e("渠道统一sdk接口管理为null");
            return;
        }
        // Reports with roletype "2" never reach the channel. roletype must be non-null, because
        // equals is called on it.
        if (roleInfo.roletype.equals("2")){
            return;
        }
        String roleid=roleInfo.roleId;
        String rolename=roleInfo.roleName;
        String rolelevel=roleInfo.roleLevel;
        String zoneid=roleInfo.serverId;
        String zonename=roleInfo.serverName;
        try {
            // The extra fields are stored as strings; the "" + prefix turns a null field into the
            // text "null" instead of leaving it out.
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("gameid", "" + roleInfo.gameid);
            jsonObj.put("gamename", "" + roleInfo.gamename);
            jsonObj.put("ip", "" + roleInfo.ip);
            jsonObj.put("roleLevel", "" + roleInfo.roleLevel);
            jsonObj.put("packageinfo", "" + roleInfo.packageinfo);
            jsonObj.put("machineid", "" + roleInfo.machineid);
            jsonObj.put("roletype", "" + roleInfo.roletype);

            LoggerUtils.e("聚合上报渠道角色信息=gameid="+roleInfo.gameid+
                    "gamename="+roleInfo.gamename+
                    "ip="+roleInfo.ip+
                    "serverId="+roleInfo.serverId+
                    "serverName="+roleInfo.serverName+
                    "roleId="+roleInfo.roleId+
                    "roleBalance="+roleInfo.roleBalance+
                    "roleLevel="+roleInfo.roleLevel+
                    "roleName="+roleInfo.roleName+
                    "roleCreateTime="+roleInfo.roleCreateTime+
                    "roletype="+roleInfo.roletype+
                    "packageinfo="+roleInfo.packageinfo+
                    "machineid="+roleInfo.machineid);

            // Role id, name, level and server id and name go as separate arguments; the JSON
            // object carries the remaining fields.
            wancmsSDKManager.setRoleDate(context, roleid, rolename, rolelevel, zoneid, zonename, jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Context context,Intent intent) {

    }

    @Override
    public void onRequestPermissionsResult(Context context,int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onPause(Context context) {

    }

    @Override
    public void onConfigurationChanged(Context context,Configuration newConfig) {
        // Lets the channel SDK check the screen orientation again after a configuration change.
        wancmsSDKManager.checkHorizontalAndVertical(context);
    }

    @Override
    public void onStart(Context context) {

    }

    @Override
    public void onResume(Context context) {
    // isopenfloat is a static flag on the channel's app service. When it is false, it is set true
    // only for the showFloatView call, then the view is removed and the flag is set back to false.
    if (WancmsSDKAppService.isopenfloat){
        wancmsSDKManager.showFloatView(onlogoutlistener, (Activity)context);
    }else {
        WancmsSDKAppService.isopenfloat=true;
        wancmsSDKManager.showFloatView(onlogoutlistener, (Activity) context);
        wancmsSDKManager.removeFloatView();
        WancmsSDKAppService.isopenfloat=false;
    }

    }

    @Override
    public void onStop(Context context) {
        // The floating view is removed while the Activity is stopped; onResume calls showFloatView
        // again.
        wancmsSDKManager.removeFloatView();
    }

    @Override
    public void onRestart(Context context) {

    }

    @Override
    public void onDestroy(Context context) {
        // Undoes the registration made in onCreate; Android throws IllegalArgumentException if
        // this receiver is not registered on the given context.
        context.unregisterReceiver(switchAccountsReceiver);
        switchAccountsReceiver=null;
    }

    @Override
    public void onKeyDown(Context context,int keyCode, KeyEvent event) {

    }

    @Override
    public void onBackPressed(Context context) {

    }

    //切换账号广播接收器
    class SdklBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any intent that passes the "SwitchAccounts" filter is handled the same way; the
            // action is only logged.
            String action = intent.getAction();
            Log.e("gameSdk", "收到切换账号" + action);
            // Clears the saved auth code, recycles the manager obtained from this context, then
            // opens the login screen.
            SaveUserInfoManager.getInstance(context).saveAuthCode("", context);
            WancmsSDKManager.getInstance(context).recycle(context);
            Intent loginIntent = new Intent(context,LoginActivity.class);
            // Extras read by the login screen: quick login off and isNotLogin set to true.
            loginIntent.putExtra("isShowQuikLogin", false);
            loginIntent.putExtra("isNotLogin", true);
            // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context may not be an
            // Activity.
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(loginIntent);
        }
    }
}
