/*
 * Routes a game's login, payment, logout and lifecycle calls either to a channel implementation
 * loaded by reflection or, when none loaded, to JuheSdkManager. Construction reads the config
 * asset and the manifest meta-data, then schedules a repeating token check. A successful login on
 * either path sets the static token, username and extparam, which pay, logout and the token check
 * then read; logout clears the token and username. On the channel path, login and pay first post
 * to the server at mJuheUrl: login trades the channel's token for the server's own, and pay gets a
 * pre-order whose orderId becomes the attach value for the channel pay.
 */
package com.galderen.sdk_juhe;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.galderen.sdk_juhe.base.BFSDKImpl;
import com.galderen.sdk_juhe.base.GetDataImpl;
import com.galderen.sdk_juhe.bean.CommonBean;
import com.galderen.sdk_juhe.bean.EnterServerBean;
import com.galderen.sdk_juhe.bean.LoginBean;
import com.galderen.sdk_juhe.bean.LoginResultParam;
import com.galderen.sdk_juhe.bean.PayBean;
import com.galderen.sdk_juhe.bean.PayParam;
import com.galderen.sdk_juhe.bean.PayResultParam;
import com.galderen.sdk_juhe.bean.RoleInfo;
import com.galderen.sdk_juhe.callback.OnCtrlRegistCallback;
import com.galderen.sdk_juhe.callback.OnEnterServerCallback;
import com.galderen.sdk_juhe.callback.OnExitCallback;
import com.galderen.sdk_juhe.callback.OnLoginCallback;
import com.galderen.sdk_juhe.callback.OnPayCallback;
import com.galderen.sdk_juhe.utils.AppUtils;
import com.galderen.sdk_juhe.utils.GsonUtils;
import com.galderen.sdk_juhe.utils.LoggerUtils;
import com.galderen.sdk_juhe.utils.StringUtil;
import com.galderen.sdk_juhe.utils.Util;
import com.bofan.sdk.sdk_inter.call.JuheSdkManager;
import com.bofan.sdk.sdk_inter.callback.SdkCallbackListener;
import com.bofan.sdk.sdk_inter.mvp.model.MVPJuhePayBean;
import com.bofan.sdk.sdk_inter.tools.DialogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single shared instance from getInstance. Every state field except handler is static, so all
 * callers and all anonymous tasks below read and write the same values.
 */
public class BFSDKManager implements BFSDKImpl {
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static BFSDKManager instance;
    /**
     * Set once by initPlugin. Stays null when reflection fails, and every method checks it to pick
     * the juhe fallback or to do nothing.
     */
    private static BFSDKImpl channelSdk;
    private static String mChannelName;
    /**
     * Null when the key is absent from the properties file. It is concatenated into every request
     * URL, so a missing key gives URLs that start with "null".
     */
    private static String mJuheUrl;

    /**
     * mAgent, mAppId and mGameId come from manifest meta-data in getAppID. They stay null or 0
     * when the meta-data is absent.
     */
    private static String mAgent;
    private static int mAppId;
    private static int mGameId;
    /**
     * Set by a successful login and reset to "" by logout. It is sent as "account" in token checks
     * and logout, and as the account on pay.
     */
    public static String SHARD_USERNAME;
    public static String SHARD_EXTPARAM;
    /**
     * An empty value means no login yet or a logout. The periodic token check skips the request
     * while it is empty.
     */
    private static String mUserToken = "";
    /**
     * Created by the no-argument Handler constructor in checkToken. That constructor binds to the
     * constructing thread's Looper, so the first getInstance call must run on a Looper thread such
     * as the main thread.
     */
    Handler handler;

    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    /**
     * Lazy singleton guarded by the class lock. Only the first call's context is used for setup;
     * later calls ignore their argument and return the existing instance.
     */
    public synchronized static BFSDKManager getInstance(Context context) {
        if (instance == null) {
            instance = new BFSDKManager(context);
        }
        return instance;
    }

    /**
     * initPlugin must run first, because checkToken's timer and later requests read mChannelName
     * and mJuheUrl. getAppID fills the ids and agent used in every request bean.
     */
    private BFSDKManager(Context context) {
        initPlugin(context);
        checkToken();
        getAppID(context);
    }

    /**
     * Reads key "channel" from the asset bfsdk_config.properties. A missing file or key gives
     * "default". The class loaded is com.galderen.sdk_channel.<channel>.BFSDK, for example channel
     * "foo" gives com.galderen.sdk_channel.foo.BFSDK. It needs a public no-argument constructor.
     * Key "juhe_url" is the aggregation server address that every juhe request goes to.
     */
    private void initPlugin(Context context) {
        LoggerUtils.i("SDK Plugin: initialize...");

        try {
            Properties properties = new Properties();
            // Try-with-resources closes the asset stream whether load succeeds or throws. Either
            // IOException reaches the outer catch.
            try (InputStream in = context.getAssets().open("bfsdk_config.properties")) {
                properties.load(in);
            }
            // When the file loads but has no "channel" key, "default" is used. The catch below
            // covers the case where the file cannot be opened.
            mChannelName = properties.getProperty("channel", "default");
            mJuheUrl = properties.getProperty("juhe_url");
            System.out.println(" mChannelName = " + mChannelName);
        } catch (IOException e) {
            e.printStackTrace();
            LoggerUtils.e("NOT FOUND Plugin setting");
            mChannelName = "default";
        }

        // Channel implementation is loaded by reflection from the configured channel name
        String className = "com.galderen.sdk_channel." + mChannelName + ".BFSDK";

        LoggerUtils.i("SDK Plugin: " + className);
        try {
            // If any of the three caught exceptions occurs, channelSdk stays null and the whole
            // manager runs on the juhe fallback paths.
            channelSdk = (BFSDKImpl) Class.forName(className).newInstance();
        } catch (ClassNotFoundException e) {
            LoggerUtils.e("SDK Plugin: ClassNotFoundException");
        } catch (InstantiationException e) {
            LoggerUtils.e("SDK Plugin: InstantiationException");
        } catch (IllegalAccessException e) {
            LoggerUtils.e("SDK Plugin: IllegalAccessException");
        }
        LoggerUtils.i("SDK Plugin: initialize... DONE! ");
    }


    /**
     * Bundle.getInt returns 0 and getString returns null for absent keys, so missing meta-data
     * leaves zero ids rather than failing. It runs again from onCreate with that call's context.
     */
    private void getAppID(Context context) {
        PackageManager pm = context.getPackageManager();
        Bundle metaData = null;
        try {
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = info.metaData;
            if (metaData != null) {
                mAppId = metaData.getInt("BF_APPID");
                mGameId = metaData.getInt("BF_GAMEID");
                mAgent = metaData.getString("BF_AGENT");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts a polling loop on handler that first fires 600000 ms (10 minutes) after construction
     * and then repeats every 10 minutes. The loop ends only when onDestroy removes the handler's
     * callbacks.
     */
    private void checkToken() {
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                System.out.println("mUserToken:  " + (TextUtils.isEmpty(mUserToken) ? "empty" : "set"));
                // The next run is posted before the empty-token check. Because of this order, the
                // early return below does not stop the loop, and polling resumes on its own after
                // a later login.
                handler.postDelayed(this, 600000);

                if (TextUtils.isEmpty(mUserToken)) {
                    return;
                }
                // The network request runs on the AsyncTask background thread. The server's reply
                // is only logged, and nothing here acts on it.
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... voids) {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("token", mUserToken);
                        params.put("account", SHARD_USERNAME);
                        // Reads mUserToken and SHARD_USERNAME at the moment the background thread
                        // runs. A logout in between can therefore send empty values.
                        return GetDataImpl.getInstance().sendPostURL(mJuheUrl + "/juhe/juhe_CheckToken", params);
                    }

                    @Override
                    protected void onPostExecute(String tokenCode) {
                        LoggerUtils.i("checkToken:  " + tokenCode);
                    }
                }.execute();
            }
        }, 600000);

    }

    @Override
    public void initApplication(Context context) {
        if (channelSdk != null) {
            channelSdk.initApplication(context);
        }
    }

    @Override
    public void login(final Context context, boolean showQuickLogin, final OnLoginCallback listener) {
        if (channelSdk == null) {
            LoggerUtils.e("渠道统一sdk接口管理为null,跳转聚合sdk登录");
            JuheSdkManager.getInstance().JuheSdkLogin(context, new SdkCallbackListener<String>() {
                @Override
                public void callback(int code, String response) {
                    System.out.println("juheSdkcode = " + code + "    juhesdk response = " + response);
                    // An empty response is reported as -999 before the code is examined. So a code
                    // of 1 with an empty body still counts as a failure.
                    if (TextUtils.isEmpty(response)) {
                        listener.onLoginFailure(-999, "服务器返回值为空");
                        return;
                    }
                    // 1 means success and the response is parsed. 0 means failure, with the
                    // message taken from the response's "msg" field. 2 means a generic server
                    // error. Any other code calls neither listener method.
                    switch (code) {
                        case 1:
                            LoggerUtils.i("login callBack SUCCESS data : " + response);
                            try {
                                LoginResultParam loginResult = GetDataImpl.getInstance().parseLoginResult(response);
                                if (loginResult != null) {
                                    mUserToken = loginResult.token;
                                    SHARD_USERNAME = loginResult.username;
                                    SHARD_EXTPARAM = loginResult.extparam;
                                    listener.onLoginSuccess(loginResult);
                                } else {
                                    listener.onLoginFailure(-999, "解析异常");
                                }
                            } catch (JSONException e) {
                                listener.onLoginFailure(-999, "服务端返回值异常");
                                e.printStackTrace();
                            }
                            break;
                        case 0:
                            LoggerUtils.i("login callBack FAILURE  data : " + response);
                            try {
                                JSONObject jsonObj = new JSONObject(response);
                                // getString throws when "msg" is missing, which falls into the
                                // catch and still reports the original code.
                                listener.onLoginFailure(code, jsonObj.getString("msg"));
                            } catch (JSONException e) {
                                listener.onLoginFailure(code, "服务端返回值异常");
                                e.printStackTrace();
                            }
                            break;
                        case 2:
                            listener.onLoginFailure(-999, "服务端返回错误");
                            break;
                    }
                }
            });
        } else {
            // The channel's own success does not reach the caller directly. The caller's
            // onLoginSuccess fires only after the juhe server accepts the channel credentials.
            channelSdk.login(context, showQuickLogin, new OnLoginCallback() {
                @Override
                public void onLoginSuccess(final LoginResultParam param) {
                    final LoginBean bean = new LoginBean();
                    bean.appid = mAppId;
                    bean.gameid = mGameId;
                    // Util.getDeviceId supplies the device identifier sent as imeil in this and
                    // the pay beans.
                    bean.imeil = Util.getDeviceId(context);
                    bean.prefix = mChannelName;
                    bean.agent = mAgent;
                    bean.username = param.username;
                    bean.token = param.token;

                    new AsyncTask<String, String, String>() {
                        @Override
                        protected String doInBackground(String... arg) {
                            return GetDataImpl.getInstance().sendPostRequest(context, mJuheUrl + "/juhe/juhe_login", bean);
                        }

                        @Override
                        protected void onPostExecute(String result) {
                            try {
                                // When the server reply is empty, no listener method is called, so
                                // the caller gets no outcome from this attempt.
                                if (!TextUtils.isEmpty(result)) {
                                    final JSONObject jsonobject = new JSONObject(result);
                                    // An absent or null "code" becomes -1 and takes the failure
                                    // branch. For example, {"code":0,"msg":"bad"} gives
                                    // onLoginFailure(0, "bad"), and {"msg":"x"} gives
                                    // onLoginFailure(-1, "x").
                                    int code = jsonobject.isNull("code") ? -1 : jsonobject.optInt("code");
                                    if (code == 1) {
                                        LoginResultParam loginResult = GetDataImpl.getInstance().parseLoginResult(result);
                                        if (loginResult != null) {
                                            mUserToken = loginResult.token;
                                            SHARD_USERNAME = loginResult.username;
                                            SHARD_EXTPARAM = loginResult.extparam;
                                            listener.onLoginSuccess(loginResult);
                                        } else {
                                            listener.onLoginFailure(-999, "解析异常");
                                        }
                                    } else {
                                        // optString returns "" when "msg" is absent, so the
                                        // failure message can be empty but never throws here.
                                        String msg = jsonobject.optString("msg");
                                        listener.onLoginFailure(code, msg);
                                    }
                                }
                            } catch (JSONException e) {
                                listener.onLoginFailure(-999, "服务端返回值异常");
                                e.printStackTrace();
                            }
                        }
                    }.execute();
                }

                @Override
                public void onLoginFailure(int code, String msg) {
                    // Channel login failures pass through unchanged. No server request is made.
                    listener.onLoginFailure(code, msg);
                }
            });
        }

    }

    @Override
    public void pay(final Context context, final PayParam payParam, final OnPayCallback listener) {
        if (StringUtil.isFastClick()) {
            Toast.makeText(context, "请勿连续点击!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Strips thousands separators before any bean is built, for example "1,000.00" becomes
        // "1000.00". This edits the caller's PayParam in place.
        payParam.money = payParam.money.replace(",", "");
        if (channelSdk == null) {
            LoggerUtils.e("渠道统一sdk接口管理为null,跳转聚合sdk支付");
            // Fallback when no channel loaded: juhe handles the whole payment with no pre-order
            // request. Unlike the server pre-order bean, this bean also carries the product name
            // and description.
            MVPJuhePayBean juhePayBean = new MVPJuhePayBean();
            juhePayBean.setAppid(mAppId);
            juhePayBean.setGameid(mGameId);
            juhePayBean.setToken(mUserToken);
            juhePayBean.setImeil(Util.getDeviceId(context));
            juhePayBean.setPrefix(mChannelName);
            juhePayBean.setAmount(payParam.money);
            juhePayBean.setServerid(payParam.serverid);
            juhePayBean.setServername(payParam.servername);
            juhePayBean.setRoleid(payParam.roleId);
            juhePayBean.setAttach(payParam.attach);
            juhePayBean.setRolename(payParam.roleName);
            juhePayBean.setCp_order(payParam.cp_order);
            juhePayBean.setAgent(mAgent);
            juhePayBean.setSystem("android");
            // Sent as package name and version name joined by "*", for example
            // "com.example.game*1.2.0".
            juhePayBean.setPackagename(AppUtils.getPackageName(context) + "*" + AppUtils.getVersionName(context));
            juhePayBean.setProductName(payParam.productName);
            juhePayBean.setProductDesc(payParam.productDesc);
            juhePayBean.setJuheaccount(SHARD_USERNAME);
            JuheSdkManager.getInstance().JuheSdkPay(context, juhePayBean, new SdkCallbackListener<String>() {
                @Override
                public void callback(int code, String response) {
                    // Only code 1 counts as success. Any other code passes the raw response string
                    // as the error message.
                    if (code == 1) {
                        listener.paySuccess(code);
                    } else {
                        listener.payError(code, response);
                    }
                }
            });
        } else {
            // The loading dialog stays up until onPostExecute dismisses it, including the early
            // return on an empty result.
            DialogUtil.showDialog(context, "正在努力的加载...");
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... param) {
                    // The pre-order bean is assembled on the background thread. It reads the
                    // static token and username at that moment.
                    PayBean bean = new PayBean();
                    bean.appid = mAppId;
                    bean.gameid = mGameId;
                    bean.token = mUserToken;
                    bean.imeil = Util.getDeviceId(context);
                    bean.prefix = mChannelName;
                    bean.amount = payParam.money;
                    bean.serverid = payParam.serverid;
                    bean.roleid = payParam.roleId;
                    bean.attach = payParam.attach;
                    bean.rolename = payParam.roleName;
                    bean.cp_order = payParam.cp_order;
                    bean.servername = payParam.servername;
                    bean.agent = mAgent;
                    bean.system = "android";
                    bean.packagename = AppUtils.getPackageName(context) + "*" + AppUtils.getVersionName(context);
                    bean.account = SHARD_USERNAME;
                    return GetDataImpl.getInstance().sendPostRequest(context, mJuheUrl + "/juhe/juhe_pay", bean);
                }

                @Override
                protected void onPostExecute(String result) {
                    try {
                        // Kept in its own try, so a failure to dismiss the dialog does not skip
                        // the handling of the result.
                        DialogUtil.dismissDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // An empty pre-order reply is only logged, and the listener gets neither
                        // paySuccess nor payError.
                        if (TextUtils.isEmpty(result)) {
                            LoggerUtils.e("聚合支付预订单信息返回为空");
                            return;
                        }
                        final JSONObject jsonobject = new JSONObject(result);
                        int code = jsonobject.isNull("code") ? -1 : jsonobject.optInt("code");
                        // 1 continues to the channel pay. 2 means the channel's recharge is
                        // closed, so the user gets a toast and the listener an error. 3 switches
                        // to the juhe payment flow. Every other code, including -1 for an absent
                        // "code", is passed to payError with the server's msg.
                        if (code == 1) {
                            PayResultParam payResult = GetDataImpl.getInstance().parsePayResult(result);
                            if (payResult != null) {
                                // The caller's payParam is changed in place. Its attach is
                                // overwritten with the server orderId, so the channel's payment
                                // carries the server order. The code 3 branch below still sends
                                // the original attach, because only this branch overwrites it.
                                payParam.gameid = mGameId;
                                payParam.attach = payResult.orderId;
                                // From here the channel SDK owns the result and reports to the
                                // same listener. This manager reports nothing more for this
                                // payment.
                                channelSdk.pay(context, payParam, listener);
                            } else {
                                listener.payError(-999, "解析异常");
                            }
                        } else if (code == 2) {
                            LoggerUtils.e("当前渠道充值已关闭");
                            Toast.makeText(context, "当前渠道充值已关闭", Toast.LENGTH_SHORT).show();
                            String msg = jsonobject.optString("msg");
                            listener.payError(code, msg);
                        } else if (code == 3) {
                            LoggerUtils.e("当前渠道充值已关闭,跳转聚合sdk充值");
                            // Builds the same juhe bean as the no-channel path and hands the
                            // payment to JuheSdkManager, even though a channel is loaded.
                            MVPJuhePayBean juhePayBean = new MVPJuhePayBean();
                            juhePayBean.setAppid(mAppId);
                            juhePayBean.setGameid(mGameId);
                            juhePayBean.setToken(mUserToken);
                            juhePayBean.setImeil(Util.getDeviceId(context));
                            juhePayBean.setPrefix(mChannelName);
                            juhePayBean.setAmount(payParam.money);
                            juhePayBean.setServerid(payParam.serverid);
                            juhePayBean.setServername(payParam.servername);
                            juhePayBean.setRoleid(payParam.roleId);
                            juhePayBean.setAttach(payParam.attach);
                            juhePayBean.setRolename(payParam.roleName);
                            juhePayBean.setCp_order(payParam.cp_order);
                            juhePayBean.setAgent(mAgent);
                            juhePayBean.setSystem("android");
                            juhePayBean.setPackagename(AppUtils.getPackageName(context) + "*" + AppUtils.getVersionName(context));
                            juhePayBean.setProductName(payParam.productName);
                            juhePayBean.setProductDesc(payParam.productDesc);
                            juhePayBean.setJuheaccount(SHARD_USERNAME);
                            JuheSdkManager.getInstance().JuheSdkPay(context, juhePayBean, new SdkCallbackListener<String>() {
                                @Override
                                public void callback(int code, String response) {
                                    if (code == 1) {
                                        listener.paySuccess(code);
                                    } else {
                                        listener.payError(code, response);
                                    }
                                }
                            });
                        } else {
                            String msg = jsonobject.optString("msg");
                            listener.payError(code, msg);
                        }
                    } catch (Exception e) {
                        listener.payError(-999, "服务端返回值异常");
                        e.printStackTrace();
                    }
                }
            }.execute();
        }

    }

    @Override
    public void logout(final Context context) {
        if (channelSdk != null) {
            // For this channel name, logout runs the channel's login again instead of its logout.
            // A success re-posts to juhe_login and quietly refreshes the stored session. No caller
            // listener is told the outcome.
            if (mChannelName.equalsIgnoreCase("channel_8787")) {
                channelSdk.login(context, false, new OnLoginCallback() {
                    @Override
                    public void onLoginSuccess(LoginResultParam param) {
                        final LoginBean bean = new LoginBean();
                        bean.appid = mAppId;
                        bean.gameid = mGameId;
                        bean.imeil = Util.getDeviceId(context);
                        bean.prefix = mChannelName;
                        bean.agent = mAgent;
                        bean.username = param.username;

                        new AsyncTask<String, String, String>() {
                            @Override
                            protected String doInBackground(String... arg) {
                                return GetDataImpl.getInstance().sendPostRequest(context, mJuheUrl + "/juhe/juhe_login", bean);
                            }

                            @Override
                            protected void onPostExecute(String result) {
                                try {
                                    if (!TextUtils.isEmpty(result)) {
                                        final JSONObject jsonobject = new JSONObject(result);
                                        int code = jsonobject.isNull("code") ? -1 : jsonobject.optInt("code");
                                        if (code == 1) {
                                            // The refreshed values are stored with no callback. A
                                            // non-success code or a JSON error is ignored apart
                                            // from the stack trace.
                                            LoginResultParam loginResult = GetDataImpl.getInstance().parseLoginResult(result);
                                            if (loginResult != null) {
                                                mUserToken = loginResult.token;
                                                SHARD_USERNAME = loginResult.username;
                                                SHARD_EXTPARAM = loginResult.extparam;
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }.execute();
                    }

                    @Override
                    public void onLoginFailure(int code, String msg) {

                    }
                });

            } else {
                channelSdk.logout(context);
            }
            // The server logout request is sent only when a username is known from an earlier
            // login.
            if (!TextUtils.isEmpty(SHARD_USERNAME)) {
                // Read now: both are cleared below before the request runs.
                final String token = mUserToken, account = SHARD_USERNAME;
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... voids) {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("token", token);
                        params.put("account", account);
                        return GetDataImpl.getInstance().sendPostURL(mJuheUrl + "/juhe/juhe_logout", params);
                    }

                    @Override
                    protected void onPostExecute(String tokenCode) {
                        // The server's logout reply is only printed and does not change any state.
                        System.out.println("controlEntranceByServerId = " + tokenCode);
                    }
                }.execute();
            }

        } else {
            // The response body is not used; only the code picks the toast.
            JuheSdkManager.getInstance().JuheSdkLogout(context, new SdkCallbackListener<String>() {
                @Override
                public void callback(int code, String response) {
                    if (code == 1) {
                        Toast.makeText(context, "退出成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "退出失败", Toast.LENGTH_SHORT).show();

                    }
                }
            });
        }
        // Runs right after the asynchronous work is queued, before any of it completes. So the
        // re-login branch above can set the token and username again when its task finishes.
        mUserToken = "";
        SHARD_USERNAME = "";

    }

    /**
     * Asks the server whether entry to the given server is allowed. Code 1 means blocked:
     * canEnterServer(false) is called and the server's msg is shown. Any other code allows entry
     * and only logs msg.
     */
    public void controlEntranceByServerId(final Context context, final EnterServerBean bean, final OnEnterServerCallback listener) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("gameid", mGameId + "");
                params.put("appid", mAppId + "");
                params.put("servername", bean.getServername());
                params.put("serverid", bean.getServerid());
                return GetDataImpl.getInstance().sendPostURL(mJuheUrl + "/juhe/juhe_controlEnter", params);
            }

            @Override
            protected void onPostExecute(String values) {
                // A null or empty reply calls neither listener method, so the caller must not wait
                // on this callback to proceed.
                if (values != null && !TextUtils.isEmpty(values)) {
                    CommonBean commonBean = GsonUtils.GsonToBean(values, CommonBean.class);
                    final int code = commonBean.getCode();
                    String msg = commonBean.getMsg();
                    if (code == 1) {
                        listener.canEnterServer(false);
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    } else {
                        listener.canEnterServer(true);
                        LoggerUtils.i(msg);
                    }
                }
            }
        }.execute();
    }

    /**
     * Same pattern as controlEntranceByServerId, for registration by gameid and appid. Code 1
     * calls controlRegist(false) with a toast. Any other code calls controlRegist(true).
     */
    public void controlRegistByChannel(final Context context, final OnCtrlRegistCallback listener) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("gameid", mGameId + "");
                params.put("appid", mAppId + "");
                return GetDataImpl.getInstance().sendPostURL(mJuheUrl + "/juhe/juhe_ctrlRegist", params);
            }

            @Override
            protected void onPostExecute(String values) {
                if (values != null && !TextUtils.isEmpty(values)) {
                    CommonBean commonBean = GsonUtils.GsonToBean(values, CommonBean.class);
                    final int code = commonBean.getCode();
                    String msg = commonBean.getMsg();
                    if (code == 1) {
                        listener.controlRegist(false);
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    } else {
                        listener.controlRegist(true);
                        LoggerUtils.i(msg);
                    }
                }
            }
        }.execute();
    }

    @Override
    public void exit(Context context, OnExitCallback listener) {
        if (channelSdk != null) {
            channelSdk.exit(context, listener);
        }
    }


    @Override
    public void updateGameRoleData(Context context, RoleInfo param) {
        if (channelSdk != null) {
            LoggerUtils.e("游戏上报聚合角色信息=" + "gameid=" + param.gameid + "gamename=" + param.gamename + "ip=" + param.ip + "serverId=" +
                    param.serverId + "serverName=" + param.serverName + "roleId=" + param.roleId + "roleBalance=" + param.roleBalance +
                    "roleLevel=" + param.roleLevel + "roleName=" + param.roleName + "roleCreateTime=" + param.roleCreateTime +
                    "roletype=" + param.roletype + "packageinfo=" + param.packageinfo + "machineid=" + param.machineid
            );
            channelSdk.updateGameRoleData(context, param);
        }
    }


    @Override
    public void onCreate(Context context) {
        getAppID(context);

        if (channelSdk != null) {
            channelSdk.onCreate(context);
        } else {
            JuheSdkManager.getInstance().JuheSdkInit(context, new Object(), new SdkCallbackListener<String>() {
                @Override
                public void callback(int code, String response) {
                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {
        if (channelSdk != null) {
            channelSdk.onConfigurationChanged(context, newConfig);
        }
    }

    @Override
    public void onNewIntent(Context context, Intent intent) {
        if (channelSdk != null) {
            channelSdk.onNewIntent(context, intent);
        }
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        if (channelSdk != null) {
            channelSdk.onActivityResult(context, requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause(Context context) {
        if (channelSdk != null) {
            channelSdk.onPause(context);
        }
    }

    @Override
    public void onDestroy(Context context) {
        if (channelSdk != null) {
            channelSdk.onDestroy(context);
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStop(Context context) {
        if (channelSdk != null) {
            channelSdk.onStop(context);
        }
    }

    @Override
    public void onStart(Context context) {
        if (channelSdk != null) {
            channelSdk.onStart(context);
        }
    }

    @Override
    public void onResume(Context context) {
        if (channelSdk != null) {
            channelSdk.onResume(context);
        }
    }

    @Override
    public void onRestart(Context context) {
        if (channelSdk != null) {
            channelSdk.onRestart(context);
        }
    }

    @Override
    public void onBackPressed(Context context) {
        if (channelSdk != null) {
            channelSdk.onBackPressed(context);
        }
    }

    @Override
    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        if (channelSdk != null) {
            channelSdk.onRequestPermissionsResult(context, requestCode, permissions, grantResults);
        }
    }

    @Override
    public void appAttachBaseContext(Context context) {
        if (channelSdk != null) {
            channelSdk.appAttachBaseContext(context);
        }
    }

    @Override
    public void onKeyDown(Context context, int keyCode, KeyEvent event) {
        if (channelSdk != null) {
            channelSdk.onKeyDown(context, keyCode, event);
        }
    }
}
