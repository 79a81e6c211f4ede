/*
 * Serves as the single entry point through which a game drives the SDK: login, payment, role
 * reporting, the floating button, an activity popup and shutdown. The first getInstance call
 * stores the host Activity, copies manifest metadata into static fields of WancmsSDKAppService,
 * starts background services, registers an accelerometer listener and may open a consent screen.
 * Most network work runs in AsyncTask doInBackground, with results handled on the main thread in
 * onPostExecute, where dialogs and activities are launched. Shared state sits mainly in
 * WancmsSDKAppService statics such as isLogin, userinfo and agentid, plus this instance's
 * discount, pay_int, realNameDialog and isShowOpenWindow. showPay, setRoleDate and showFloatView
 * do nothing useful until isLogin is true, and recycle clears it.
 */
package com.fendevio.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fendevio.sdk.alianalytics.BtBoxMtaAnalytics;
import com.fendevio.sdk.config.FloatDetailedConfig;
import com.fendevio.sdk.config.LoginMsgConfig;
import com.fendevio.sdk.db.UserLoginInfoDao;
import com.fendevio.sdk.domain.BaseResult;
import com.fendevio.sdk.domain.MainNavigationBarIcon;
import com.fendevio.sdk.domain.OnLoginListener;
import com.fendevio.sdk.domain.OnLogoutListener;
import com.fendevio.sdk.domain.OnPaymentListener;
import com.fendevio.sdk.domain.OpenWindowResult;
import com.fendevio.sdk.domain.ResultCode;
import com.fendevio.sdk.floatwindow.FloatViewImpl;
import com.fendevio.sdk.floatwindow.FloatWindowManager;
import com.fendevio.sdk.service.AntiAddictionService;
import com.fendevio.sdk.service.MessagePollingService;
import com.fendevio.sdk.ui.ChargeActivity;
import com.fendevio.sdk.ui.FloatDetailed;
import com.fendevio.sdk.ui.LoginActivity;
import com.fendevio.sdk.ui.PermissDialogActivity;
import com.fendevio.sdk.ui.SignOutDialog;
import com.fendevio.sdk.util.CrashHandler;
import com.fendevio.sdk.util.GetDataImpl;
import com.fendevio.sdk.util.Logger;
import com.fendevio.sdk.util.MResource;
import com.fendevio.sdk.util.NetworkImpl;
import com.fendevio.sdk.util.OrientationSensorListener;
import com.fendevio.sdk.util.SaveUserInfoManager;
import com.fendevio.sdk.util.ThreadPoolManager;
import com.fendevio.sdk.util.UConstants;
import com.fendevio.sdk.util.Util;
import com.fendevio.sdk.widget.dialog.RealNameDialog;
import com.fendevio.sdk.widget.dialog.RealNameDialog2;
import com.fendevio.sdk.widget.dialog.UpdataDialog;
import com.lidroid.xutils.util.LogUtils;
import com.reyun.tracking.sdk.Tracking;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazily created singleton; the constructor is private, so callers go through getInstance.
 */
public class WancmsSDKManager {
    /**
     * Field initializers run before the constructor body, so this reads the static acontext that
     * getInstance assigns just before calling new; the context handed to getInstance must be an
     * Activity or this cast throws.
     */
    public Activity activity = (Activity) acontext;
    /**
     * Charge screen intent, rebuilt on every successful discount or verification result.
     */
    private Intent pay_int;
    private static WancmsSDKManager instance;
    /**
     * Set only on the first getInstance call; contexts passed to later calls are ignored.
     */
    private static Context acontext;
    /**
     * Discount factor sent to the charge screen; starts at 1, takes the server value on success
     * and goes back to 1 when the discount request returns null.
     */
    private double discount = 1;
    /**
     * Login callback kept here as well as on LoginActivity by showLogin.
     */
    public OnLoginListener loginlist;
    String oaid;
    /**
     * Accelerometer manager, sensor and listener, registered in the constructor at the UI delay
     * rate.
     */
    private SensorManager sm;
    private Sensor sensor;
    private OrientationSensorListener listener;


    /**
     * Runs once per process through getInstance, in order: read metadata, init constants, start
     * services, init helpers, apply saved channel, set orientation, register the sensor, then
     * check consent.
     */
    private WancmsSDKManager(Context context) {
        // Environment id stays 0 when the manifest lacks the key or reading it fails.
        int sdkId = 0;
        try {
            // Uses the activity field, which is the same object as context because of the field
            // initializer above.
            ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            // The other keys are copied only when WANCMS_ENVIRONMENT is present; otherwise the
            // static keys in WancmsSDKAppService keep their previous values. With no meta-data
            // block at all, metaData is null, this call throws and the catch below handles it.
            if (appInfo.metaData.containsKey("WANCMS_ENVIRONMENT")) {
                sdkId = appInfo.metaData.getInt("WANCMS_ENVIRONMENT", 0);

                String reyunAppKey = appInfo.metaData.getString("WANCMS_ReYunAppKey");
                String reyunChannel = appInfo.metaData.getString("WANCMS_ReYunChannel");

                String youmengAppKey = appInfo.metaData.getString("UMENG_APPKEY");
                String youmengChannel = appInfo.metaData.getString("UMENG_CHANNEL");

                // Bundle.getInt yields 0 when this key is absent.
                int juliangAppid = appInfo.metaData.getInt("JULIANG_APPID");
                String juliangChannel = appInfo.metaData.getString("JULIANG_CHANNEL");

                WancmsSDKAppService.reyunAppKey = reyunAppKey;
                WancmsSDKAppService.reyunChannel = reyunChannel;

                WancmsSDKAppService.youmengAppKey = youmengAppKey;
                WancmsSDKAppService.youmengChannel = youmengChannel;

                WancmsSDKAppService.juliangAppid = juliangAppid;
                WancmsSDKAppService.juliangChannel = juliangChannel;

            }
        } catch (Exception e) {
            e.printStackTrace();
            // Forces the environment back to 0 even if getInt already succeeded before a later
            // lookup threw.
            sdkId = 0;
        }
        // Receives the resolved environment id along with both context references.
        UConstants.getInstance().init(sdkId, context, activity);
        WancmsSDKAppService.startService(context);
        // startService  防沉迷服务
        AntiAddictionService.startAntiAddictionService(context);
        // 启动 消息轮询
        MessagePollingService.startMessagePollingService(context);
        //初始化
        init();
        // Runs after init, so a saved channel overrides WancmsSDKAppService.agentid before any
        // login request reads it.
        initShareInstallWeb();
        //横竖版判断
        setDirection(activity);
        sm = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        listener = new OrientationSensorListener();
        // The listener keeps receiving accelerometer events at SENSOR_DELAY_UI from here on.
        sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);

        //判断是否显示协议弹框
        String user_agree = context.getSharedPreferences("login_user_protocol",Context.MODE_PRIVATE).getString("agree",null);
        LogUtils.e("-----agree----"+user_agree);
        // The consent screen opens whenever the stored "agree" value is missing or empty, so it
        // appears on every first instance creation until something stores a value.
        if (TextUtils.isEmpty(user_agree)){
            context.startActivity(new Intent(context, PermissDialogActivity.class));
        }
    }
    /**
     * Holds the dialog so the submit callback, created before the assignment finishes, can read it
     * from the field.
     */
    RealNameDialog2 realNameDialog;

    /**
     * Sends the entered name and ID for the current user. On code "1" it dismisses the dialog and
     * opens the charge screen with the same extras showPay would have sent; any other code shows
     * the server message; a null result does nothing. verifyType is not read here.
     */
    private void bindVerified(String realname,String idcard,RealNameDialog2 realNameDialog,String verifyType,ResultCode result,OnPaymentListener onPaymentListener,
                              String roleid, double moneys, String serverid, String productname, String productdesc, String attach, String fcallbackurl){
        new AsyncTask<Void, Void, BaseResult>() {
            @SuppressLint("WrongThread")
            @Override
            protected BaseResult doInBackground(Void... voids) {
                // Reads the username from the shared user info at the moment the background work
                // runs.
                return GetDataImpl.getInstance(acontext).bindVerified(WancmsSDKAppService.userinfo.username, realname,idcard);
            }

            @Override
            protected void onPostExecute(BaseResult baseResult) {
                super.onPostExecute(baseResult);
                if (baseResult != null) {
                    if ("1".equals(baseResult.getCode())) {
                        realNameDialog.dismiss();
                        Logger.msg("获取折扣信息返回onPostExecute:::" + result.discount);
                        // The discount comes from the earlier payDiscount result passed in, not
                        // from this verification response.
                        discount = result.discount;
                        pay_int = new Intent(acontext, ChargeActivity.class);
                        ChargeActivity.paymentListener = onPaymentListener;
                        pay_int.putExtra("discount", discount);
                        pay_int.putExtra("roleid", roleid);
                        pay_int.putExtra("money", moneys);
                        pay_int.putExtra("serverid", serverid);
                        pay_int.putExtra("productname", productname);
                        pay_int.putExtra("productdesc", productdesc);
                        pay_int.putExtra("attach", attach);
                        pay_int.putExtra("fcallbackurl", fcallbackurl);
                        pay_int.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        acontext.startActivity(pay_int);
                    } else {
                        Toast.makeText(acontext, baseResult.getMsg(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }.execute();
    }
    /**
     * Creates the instance only while none exists; acontext is assigned first because the activity
     * field initializer reads it during construction.
     */
    public static WancmsSDKManager getInstance(Context context) {
        if (instance == null) {
            acontext = context;
            instance = new WancmsSDKManager(context);
        }
        return instance;
    }

    /**
     * 弹出悬浮按钮方法.
     *
     * @param activity
     */
    public void showFloatView(OnLogoutListener logoutlistener, Activity activity) {
        // Set before the login check, so it is true even when the method returns early.
        WancmsSDKAppService.noclosefloat = true;
        if (!WancmsSDKAppService.isLogin) {
            return;
        }
        //登录成功的时候再显示悬浮按钮
        Logger.msg("浮点启动");
        // The saved red-dot flag picks whether the message prompt on the floating button is hidden
        // or shown.
        if (SaveUserInfoManager.getInstance(activity).getFloatRed(activity)) {
            MessagePollingService.getInstance().setImageViewPromptHide();
        } else {
            MessagePollingService.getInstance().setImageViewPrompt();
        }
        // Static hand-off: the floating view reads the most recently supplied logout callback.
        FloatViewImpl.logoutlistener=logoutlistener;
        FloatWindowManager.getInstance().applyOrShowFloatWindow(activity);
        // Starts true, so the activity popup is scheduled only on the first call that gets past
        // the login check for this instance.
        if (isShowOpenWindow) {
            showOpenWindow(activity);
            isShowOpenWindow = false;
        }
    }


    boolean isShowOpenWindow = true;

    /**
     * 延时获取活动弹窗数据
     *
     * @param activity
     */
    public void showOpenWindow(Activity activity) {
        // A popup is scheduled only when login config has been loaded and its activity status is
        // "1".
        if (LoginMsgConfig.MAIN_URL != null && "1".equals(LoginMsgConfig.MAIN_URL.getHuodong_status())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Delay is the configured seconds times 1000, e.g. 3 gives 3000 ms; zero,
                    // negative or missing config falls back to 10000 ms.
                    try {
                        // 未配置时长时默认延时10秒
                        Thread.sleep(LoginMsgConfig.MAIN_URL != null && LoginMsgConfig.MAIN_URL.getHuodong_time() > 0
                                ? LoginMsgConfig.MAIN_URL.getHuodong_time() * 1000 : 10000);
                        // Starts the popup data request after the delay; an interrupted sleep
                        // skips it.
                        getOpenWindowData();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * 充值方法
     *
     * @param context
     * @param money
     */
    public void showPay(final Context context, final String roleid, final String money, final String serverid, final String productname, final String productdesc, final String attach, final String fcallbackurl, final OnPaymentListener onPaymentListener) {

        // Checks run in order: network, login, then amount format; each failure shows a toast and
        // stops.
        if (!NetworkImpl.isNetWorkConneted(context)) {
            Toast.makeText(acontext, "网络连接错误，请检查查网络连接!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!WancmsSDKAppService.isLogin) {
            Toast.makeText(acontext, "请先登录!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only digits and dots are accepted, e.g. "12.5" becomes 12.5; an empty string, a minus
        // sign or a comma goes to the amount toast below.
        if (money != null && !"".equals(money) && money.matches("[0-9.]+")) {
            final double moneys = Double.parseDouble(money);
            new AsyncTask<Void, Void, ResultCode>() {
                @Override
                protected ResultCode doInBackground(Void... params) {
                    // Asks the server for the payment discount before the charge screen opens.
                    return GetDataImpl.getInstance(context).payDiscount();
                }

                @Override
                protected void onPostExecute(final ResultCode result) {
                    // With no response, the discount is reset and nothing opens; the payment
                    // listener is not called here.
                    if (result == null) {
                        discount = 1;
                        return;
                    }
                    // Code 1 opens the charge screen. NEW_TASK is added because Android requires
                    // it when starting an activity from a context that is not an Activity.
                    if (result.code == 1) {
                        Logger.msg("获取折扣信息返回onPostExecute:::" + result.discount);
                        discount = result.discount;
                        pay_int = new Intent(context, ChargeActivity.class);
                        // Static hand-off, so the listener from the latest showPay call is the one
                        // the charge screen uses.
                        ChargeActivity.paymentListener = onPaymentListener;
                        pay_int.putExtra("discount", discount);
                        pay_int.putExtra("roleid", roleid);
                        pay_int.putExtra("money", moneys);
                        pay_int.putExtra("serverid", serverid);
                        pay_int.putExtra("productname", productname);
                        pay_int.putExtra("productdesc", productdesc);
                        pay_int.putExtra("attach", attach);
                        pay_int.putExtra("fcallbackurl", fcallbackurl);
                        pay_int.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(pay_int);
                    }else if(result.code == -51){
                        Toast.makeText(acontext, "支付前请实名认证", Toast.LENGTH_SHORT).show();
                        // The dialog is kept in a field so that the submit callback can hand it to
                        // bindVerified, which dismisses it on success.
                        realNameDialog = new RealNameDialog2(context, new RealNameDialog.RealNameListener() {
                            @Override
                            public void cancel() {

                            }

                            @Override
                            public void submit(String realname, String idcard) {
                                bindVerified(realname,idcard,realNameDialog,"1",result,onPaymentListener,roleid,moneys,serverid,productname,productdesc,attach,fcallbackurl);
                            }
                        });
                        // Touching outside cannot close it, and its cancel callback is empty, so
                        // cancelling simply leaves the payment unstarted.
                        realNameDialog.setCanceledOnTouchOutside(false);
                        realNameDialog.show();
                    }else if(result.code == -52){
                        Toast.makeText(acontext, "未成年人不可支付", Toast.LENGTH_SHORT).show();
                    }
                }
            }.execute();
        } else {
            // Reached for null, empty or non-numeric amounts.
            Toast.makeText(acontext, "请输入金额,金额为数字", Toast.LENGTH_SHORT).show();
        }
    }

    /*
     * 显示登陆框(全版本)
     */
    public void showLogin(final Context context, boolean flag, OnLoginListener loginlistener) {

        // Listener is stored before the request so LoginActivity can reach it once it opens.
        LoginActivity.loginlistener = loginlistener;
        loginlist = loginlistener;
        // The login screen is not opened directly; it opens from this request's result, and flag
        // becomes the isShowQuikLogin extra.
        getNavigationBarIcon(context, flag);

    }

    /**
     * Fetches startup config with the agent id, the app's version name and oaid, then either
     * forces an update or opens the login screen. A null response or null data opens nothing.
     */
    public void getNavigationBarIcon(final Context context, final boolean isShowQuikLogin) {
        new AsyncTask<Void, Void, MainNavigationBarIcon>() {
            @Override
            protected MainNavigationBarIcon doInBackground(Void... voids) {
                return GetDataImpl.getInstance(acontext).getNavigationBarIcon(WancmsSDKAppService.agentid, getVersionName(acontext),oaid);
            }

            @Override
            protected void onPostExecute(final MainNavigationBarIcon data) {
                super.onPostExecute(data);
                if (data != null) {
                    if (data.getData() != null) {
                        // A forced update replaces the login screen: the dialog's two buttons open
                        // app_url and game_url respectively in a viewer for those links.
                        if (data.getData().getForce_pupdate() == 1) {
                            UpdataDialog dialog = new UpdataDialog(acontext, new UpdataDialog.OnQuitAppListener() {
                                @Override
                                public void quitApp() {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    Uri content_url = Uri.parse(data.getData().getApp_url());
                                    intent.setData(content_url);
                                    context.startActivity(intent);
                                }

                                @Override
                                public void updata() {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    Uri content_url = Uri.parse(data.getData().getGame_url());
                                    intent.setData(content_url);
                                    context.startActivity(intent);
                                }
                            });
                            // Cannot be dismissed by touching outside, so the user must pick one
                            // of the two actions.
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        } else {
                            // When offline, the login screen still opens but with quick login
                            // turned off, whatever the caller asked for.
                            if (!NetworkImpl.isNetWorkConneted(context)) {
                                Toast.makeText(acontext, "网络连接错误，请检查查网络连接!", Toast.LENGTH_SHORT).show();
                                context.startActivity(new Intent(context, LoginActivity.class).putExtra("isShowQuikLogin",false)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                return;
                            }

                            // NEW_TASK lets this start from a non-Activity context.
                            context.startActivity(new Intent(context, LoginActivity.class).putExtra("isShowQuikLogin",isShowQuikLogin)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    }
                }
            }
        }.execute();
    }

    /**
     * 设置用户角色信息
     *
     * @param context
     * @param roleId
     * @param roleName
     * @param roleLevel
     * @param serverId
     * @param serverName
     */
    public void setRoleDate(final Context context, final String roleId, final String roleName, final String roleLevel, final String serverId,
                            final String serverName, final JSONObject ext) {
        // Role data is sent only for a logged-in session; otherwise the user gets a login toast.
        if (WancmsSDKAppService.isLogin) {
            new AsyncTask<Void, Void, JSONObject>() {
                @Override
                protected JSONObject doInBackground(Void... params) {
                    return GetDataImpl.getInstance(context).setRoleDate(roleId, roleName, roleLevel, serverId, serverName, ext);
                }

                @Override
                protected void onPostExecute(JSONObject result) {
                    Logger.msg("设置角色信息返回onPostExecute:::" + result.toString());
                    try {
                        // Code 1 is only logged; other codes are ignored, and a response without a
                        // code lands in the catch.
                        int code = result.getInt("code");
                        if (code == 1) {
                            Logger.msg("角色信息设置成功!");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }.execute();

        } else {
            Toast.makeText(context, "请先登录!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示退出弹框
     *
     * @param context
     * @param logoutlistener
     */
    public void showdialog(final Context context, final SignOutDialog.OnQuitAppListener logoutlistener) {

        // The caller's listener decides what quitting does; touching outside does not close the
        // dialog.
        SignOutDialog dialog = new SignOutDialog(context, logoutlistener);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 删除悬浮按钮
     * 退出的时候调用注销
     */
    public void removeFloatView() {
        // Clears the flag that showFloatView sets before hiding the floating window.
        WancmsSDKAppService.noclosefloat = false;
        FloatWindowManager.getInstance().inAppHideFloat();
    }

    /**
     * 横竖屏切换
     *
     * @param activity
     */
    private static void setDirection(Activity activity) {
        // "1" forces landscape, "2" portrait; any other value leaves the activity's orientation as
        // it was.
        if ("1".equals(WancmsSDKAppService.direction)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if ("2".equals(WancmsSDKAppService.direction)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Installs the crash handler, loads game and app ids, queues a GetDataImpl request on the
     * shared thread pool so the constructor does not wait on it, then starts analytics with the
     * host activity.
     */
    private void init() {
        CrashHandler.getInstance().init(acontext, "");
        Util.getGameAndAppId(acontext);
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                GetDataImpl.getInstance(acontext).getTelAndQQ();
            }
        });
        BtBoxMtaAnalytics.getInstance().init(activity);
    }

    /**
     * Falls back to an empty string when the package lookup fails; the result goes into the
     * startup config request.
     */
    private String getVersionName(Context context) {
        PackageManager manager = context.getPackageManager();
        String name;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            name = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            name = "";
        }
        return name;
    }

    /**
     * 读取保存的渠道号
     */
    private void initShareInstallWeb() {
        // A non-empty saved channel replaces both agentid and appChannel; an empty one leaves them
        // untouched.
        String appChannel =SaveUserInfoManager.getInstance(activity).getAppChannel(activity);
        if (!TextUtils.isEmpty(appChannel)){
            WancmsSDKAppService.agentid = appChannel;
            WancmsSDKAppService.appChannel = appChannel;
        }

    }

    // 活动弹窗数据
    private void getOpenWindowData() {
        // Username and game id are captured before the task starts, so the request uses the values
        // current at scheduling time; userinfo must be set by then.
        final String username = WancmsSDKAppService.userinfo.username;
        final String gameId = WancmsSDKAppService.gameid;

        new AsyncTask<Void, Void, OpenWindowResult>() {
            @Override
            protected OpenWindowResult doInBackground(Void... voids) {
                // Any failure in the request becomes a null result, and no popup is shown.
                try {
                    return GetDataImpl.getInstance(activity).getOpenWindow(username, gameId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(OpenWindowResult result) {
                super.onPostExecute(result);
                if (result != null) {
                    // The popup shows when a day has passed or the account changed. Example: last
                    // shown 20 hours ago, 72,000,000 ms < 86,400,000, same user, so it stays
                    // hidden; at 25 hours it shows.
                    long adTime =SaveUserInfoManager.getInstance(acontext).getAdTime(acontext);
                    long currentTime = System.currentTimeMillis();
                    String adTimeUsername =SaveUserInfoManager.getInstance(acontext).getAdTimeUsername(acontext);
                    // 超过一天或换了账号时弹出活动弹窗并记录新的时间
                    if (currentTime - adTime >= 86400000L || TextUtils.isEmpty(adTimeUsername)||(!TextUtils.isEmpty(adTimeUsername)&&!WancmsSDKAppService.userinfo.username.equals(adTimeUsername))) {
                        showOpenWindowDialog(result);
                        // Time and username are saved only after showing, so the next check
                        // measures from this display.
                        SaveUserInfoManager.getInstance(acontext).saveAdTime(currentTime, WancmsSDKAppService.userinfo.username, acontext);
                    }
                }
            }
        }.execute();

    }

    /**
     * 显示活动弹窗
     */
    private void showOpenWindowDialog(final OpenWindowResult result) {
        // Style, layout and view ids are resolved by name at run time through MResource.
        final Dialog dialog = new Dialog(activity, MResource.getIdByName(activity, "style", "MyDialog"));
        View contentView = activity.getLayoutInflater().inflate(MResource.getIdByName(activity, "layout", "dialog_open_window"), null);

        ImageView image = contentView.findViewById(MResource.getIdByName(activity, "id", "image"));
        ImageView iv_cancel = contentView.findViewById(MResource.getIdByName(activity, "id", "iv_cancel"));

        if (result != null) {
            if (result.getData() != null) {
                // The image is loaded through Glide only when the result carries data.
                Glide.with(activity).load(result.getData().getAc_img()).into(image);
            }
        }

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (result != null) {
                    if (result.getData() != null) {
                        // Tapping the image opens the activity link in the SDK detail page and
                        // then closes the popup.
                        jumpFloatDetailed(result.getData().getAc_url());
                        dialog.dismiss();
                    }
                }
            }
        });

        // The close icon only dismisses; no state is saved.
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        // Centers the popup and sizes it to its content.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Android requires requestWindowFeature before content is set, so this must stay ahead of
        // setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * 摧毁游戏  退出应用
     */
    public void recycle(final Context context) {
        // Records a logout time locally, reports logout to the server, then clears login, hides
        // the float and stops the app service.
        Logger.msg("回收资源");
        // Timestamp text such as 2000-01-31 08:05:09, pattern yyyy-MM-dd HH:mm:ss.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = formatter.format(new Date(System.currentTimeMillis()));
        String username;
        // A live session supplies the username; otherwise the last saved login from the database
        // is used, and a missing record gives "".
        if (WancmsSDKAppService.isLogin) {

            if (WancmsSDKAppService.userinfo.username == null) {
                username = "";
            } else {
                username = WancmsSDKAppService.userinfo.username;
            }
        } else {
            if (UserLoginInfoDao.getInstance(context).getUserInfoLast() == null) {
                username = "";
            } else {
                username = UserLoginInfoDao.getInstance(context).getUserInfoLast().username;
            }
        }
        // A saved record whose username is null ends the method here, so no server logout is sent.
        if (username == null) {
            return;
        }

        // Stored as JSON with username and time keys under logout_time, only for a non-empty name.
        if (!username.equals("")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("username", username);
                jsonObject.put("time", time);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SaveUserInfoManager.getInstance(context).save("logout_time", jsonObject.toString());
        }

        //提交退出信息到服务器
        if (WancmsSDKAppService.userinfo != null) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... values) {
                    JSONObject jsondata = WancmsSDKAppService.userinfo.outInfoToJson();
                    GetDataImpl.getInstance(context).loginOut(jsondata.toString());
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    //退出统计时长
                    if (!TextUtils.isEmpty(WancmsSDKAppService.reyunAppKey)) {
                        Tracking.exitSdk();
                        Tracking.setAppDuration(System.currentTimeMillis()- WancmsSDKAppService.userLoginTime);
                    }
                    super.onPostExecute(result);
                    // Login flag, floating button and the app service are cleared only after the
                    // logout request finishes.
                    WancmsSDKAppService.isLogin = false;
                    removeFloatView();
                    Intent stopintent = new Intent(context, WancmsSDKAppService.class);
                    context.stopService(stopintent);
                }
            }.execute();
        }
    }

    /**
     * 方法描述：跳转到详情页
     */
    public void jumpFloatDetailed(String urls) {
        // Static flag set before opening, so the detail page knows it was entered from the popup.
        FloatDetailedConfig.FLOAT_DETAILED_INTO_WEB_URL_DIALOG = true;
        FloatDetailed.jumpFloatDetailed(activity, urls);
    }

    /**
     * 方法描述：跳转到外部浏览器
     */
    private void jumpOpenNewWindow(String urls) {
        // Opens the URL with ACTION_VIEW from the host activity.
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        final Uri content_url = Uri.parse(urls);
        intent.setData(content_url);
        activity.startActivity(intent);
    }


    /**
     * Phone-state and external-storage write permissions.
     */
    private static final String[] LOCATION_AND_CONTACTS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int RC_LOCATION_CONTACTS_PERM = 124;

    /**
     * 检查横竖屏
     */
    public void checkHorizontalAndVertical(Context context) {
        // Delegates the orientation check to the floating window manager.
        FloatWindowManager.getInstance().checkHorizontalAndVertical(context);
    }
}
