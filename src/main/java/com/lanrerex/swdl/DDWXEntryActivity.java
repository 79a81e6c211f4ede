/*
 * Hosts the Unity player and bridges it to the aggregated BFSDKManager. Requests from Unity arrive
 * as JSON strings at the SDK* methods, either directly or through SDKSendCommon, which dispatches
 * on "funcName". They are parsed with DataAnalysis and turned into login, payment, role-report and
 * logout calls, and results return to Unity through UnitySendMessage on "CustomManager". Every
 * lifecycle, input and memory callback is forwarded to the UnityPlayer, and most also go to
 * BFSDKManager. A static instance reference plus a "permission.dialog" receiver let
 * BFSDKBroadcastReceiver reach this activity when the user declines permissions.
 */
package com.lanrerex.swdl;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.galderen.sdk_juhe.BFSDKManager;
import com.galderen.sdk_juhe.bean.LoginResultParam;
import com.galderen.sdk_juhe.bean.PayParam;
import com.galderen.sdk_juhe.bean.RoleInfo;
import com.galderen.sdk_juhe.callback.OnLoginCallback;
import com.galderen.sdk_juhe.callback.OnPayCallback;
import com.fendevio.sdk.ui.BaseActivity;
import com.fendevio.sdk.ui.LoginActivity;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Implementing ISDKMethod fixes each entry point to a public one-String signature, which is also
 * the shape SDKSendCommon's reflection lookup needs.
 */
public class DDWXEntryActivity extends Activity implements IUnityPlayerLifecycleEvents, ActivityCompat.OnRequestPermissionsResultCallback, ISDKMethod {
    /**
     * Created at the end of onCreate; input, focus, configuration and memory callbacks all forward
     * to it, and onDestroy destroys it.
     */
    protected UnityPlayer mUnityPlayer;
    protected JMHandler mWxHandler;
    /**
     * Set only in StartSignOrBattery, before isOpenListener becomes true, so onPause and onResume
     * touch it only after that method has run.
     */
    TelephonyManager telep;
    final String Tag87 = "87_LOG";
    protected final JMHttp mWxHttp = new JMHttp();
    boolean isOpenListener = false;
    MyPhoneStateListener listener = null;

    int permissionType = 0;
    /**
     * True from onPause until the next onResume; isApplicationInBackground reports it.
     */
    protected boolean pausingState;

    private boolean IsGetToken = false;
    private boolean isOPenJLSDk = false;
    /**
     * Copied into RoleInfo.roletype: SDKSendLogin sets "1", SDKCreateRole sets "0", and
     * SDKSendCommon's SDKSendRoleInfo branch sets "2". A direct SDKSendRoleInfo call reuses the
     * last value, which starts at "0".
     */
    private String roleSendType = "0";

    /**
     * Returns the most recently created instance, or null before any onCreate;
     * BFSDKBroadcastReceiver skips closing on null.
     */
    public static DDWXEntryActivity getInstall() {
        if (mainActivity != null) return mainActivity;
        return null;
    }

    /**
     * Assigned in onCreate; nothing in this class resets it.
     */
    static DDWXEntryActivity mainActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e(Tag87, ">> Activity Create");
        // A window feature must be requested before any content is set, so this comes well before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Published first so BFSDKBroadcastReceiver can find this instance through getInstall.
        mainActivity=this;
        //注册广播
        bfSdkBroadcastReceiver = new BFSDKBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("permission.dialog");
        // The overload taking an export flag exists from API 33; RECEIVER_NOT_EXPORTED keeps
        // broadcasts from other apps away from this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(bfSdkBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Earlier releases have no export flag, so the plain registration is used.
            registerReceiver(bfSdkBroadcastReceiver,filter);
        }

        //多SDK对象初始化
        BFSDKManager manager = BFSDKManager.getInstance(this);
        // The SDK gets its onCreate before the Unity player is built below.
        manager.onCreate(this);
        JMHttp.sContext = this;
        mWxHandler = new JMHandler();
        // The two callbacks route handler messages to onThreadHandler and onUiHandler, in that
        // order.
        mWxHandler.setHandleBack(new JMHandler.IHandleBack() {
            @Override
            public void handle(Message msg) {
                onThreadHandler(msg);
            }
        }, new JMHandler.IHandleBack() {
            @Override
            public void handle(Message msg) {
                onUiHandler(msg);
            }
        });
        // updateUnityCommandLineArguments returns its input unchanged here; a subclass can
        // override it, and the result is written back into the launch intent before the player is
        // created.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);

        // Passing this as the second argument registers the lifecycle listener, so
        // onUnityPlayerUnloaded and onUnityPlayerQuitted get called.
        mUnityPlayer = new UnityPlayer(this, this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }

    /**
     * Non-null only while registered; CloseByPermiss and onDestroy both unregister it and then set
     * it to null.
     */
    BFSDKBroadcastReceiver bfSdkBroadcastReceiver = null;
    BaseActivity baseActivity = null;
    LoginActivity loginActivity = null;


    public void getOnUserAgreed(String msg) {
        Log.e(Tag87, "    " + msg);
        Log.e(Tag87, "    " + msg);
    }

    /**
     * On invalid JSON this returns null instead of throwing, so a caller's next get call throws
     * NullPointerException, which only catch blocks for Exception absorb.
     */
    public JSONObject DataAnalysis(String jsonData) {
        JSONObject dataJson = null;
        try {
            dataJson = new JSONObject(jsonData);
        } catch (JSONException e) {
        }
        return dataJson;
    }


    /**
     * The single constant's index, 87, is compared with the "sdkType" field of incoming messages.
     */
    public enum SDKTypeEnum {
        TurboAgentType(87);
        private int index;

        private SDKTypeEnum(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    @Override
    public void SDKInit(String msg) {
        ///初始化参数
        JSONObject dataJson = DataAnalysis(msg);
        try {
            // getInt also accepts numeric strings, so both {"sdkType":87} and {"sdkType":"87"}
            // match; a missing or non-numeric field lands in the catch.
            int sdkType = dataJson.getInt("sdkType");
            if (sdkType == SDKTypeEnum.TurboAgentType.getIndex()) {
            }
        } catch (JSONException e) {
            Log.e(Tag87, ">>>> SDKInitInfo dataJson error.");
        }
    }

    @Override
    public void SDKLogin(String msg) {
        Log.e(Tag87, ">>>>  " + msg);
        // Login completes asynchronously. Only success is reported to Unity; a failure is just
        // logged.
        BFSDKManager.getInstance(this).login(DDWXEntryActivity.this, true, new OnLoginCallback() {
            @Override
            public void onLoginSuccess(LoginResultParam data) {
                // For example, username "u1", logintime "1700" and sign "ab" give the uid
                // "u1@1700@ab".
                String uid = data.username + "@" + data.logintime + "@" + data.sign;
                // Values are concatenated without JSON escaping, so they must contain no quotes or
                // backslashes. Example result:
                // {"uid":"u1@1700@ab","session":"tk","sdkType":"SDKLoginBack"}.
                String sendMsg = "{\"uid\":\"" + uid + "\",\"session\":\"" + data.token + "\",\"sdkType\":\"SDKLoginBack\"}";
                Log.e(Tag87, ">>>> 登录成功  获取到的字符串为  .  " + sendMsg);
                UnityPlayer.UnitySendMessage("CustomManager", "ReturnSDKCommon", sendMsg);
            }

            @Override
            public void onLoginFailure(int code, String msg) {
                Log.e(Tag87, ">>>> 登录失败" + "  " + "错误信息为：  " + "code = " + code + "       msg= " + msg);
            }
        });


    }

    /***
     * {
     *     "oderid":"1002555",
     *     "amount":"100",
     *     "roleId":"1200230",
     *     "roleName":"返回十七画画",
     *     "url":"http://pay.example",
     *     "productName":"至尊五龙剑",
     *     "desc":"至尊无双五龙剑",
     *     "signCode":"123456789",
     *     "userLv":"25",
     *     "serverId":"101",
     *     "serverName":"测试111111服"
     * }
     */
    @Override
    public void SDKRecharge(String msg) {
        JSONObject dataJson = DataAnalysis(msg);
        try {
            int sdkType = dataJson.getInt("sdkType");
            if (sdkType == SDKTypeEnum.TurboAgentType.getIndex()) {
                // The payment fields sit in "data", read as a string and parsed again, e.g.
                // {"sdkType":87,"data":"{\"oderid\":...}"}.
                JSONObject jsonData = DataAnalysis(dataJson.getString("data"));

                // The key is spelled "oderid", as in the format above; a message using "orderid"
                // makes getString throw and stops the recharge.
                String orderId = jsonData.getString("oderid");
                String price = jsonData.getString("amount");
                // A non-numeric amount such as "abc" throws NumberFormatException here, ending the
                // recharge in the catch before pay is called; "100.9" becomes 100.
                int amount = Double.valueOf(price).intValue();
                String payurl = jsonData.getString("url");
                String productName = jsonData.getString("productName");
                String productDesc = jsonData.getString("desc");
                String roleId = jsonData.getString("roleId");
                String roleName = jsonData.getString("roleName");
                String signCode = jsonData.getString("signCode");
                String userLv = jsonData.getString("userLv");
                String serverId = jsonData.getString("serverId");
                String serverName = jsonData.getString("serverName");
                PayParam data= new PayParam();
                data.roleId=roleId;
                data.roleLevel=userLv;
                data.roleName=roleName;
                data.serverid=serverId;
                data.servername=serverName;
                data.productDesc=productDesc;
                data.productName = productName;
                // money receives the amount string exactly as sent, e.g. "100", not the integer
                // parsed above.
                data.money=price;
                data.attach="DOU_DAO";
                data.cp_order = orderId;
                data.fcallbackurl = payurl;
                // Payment runs asynchronously; success and failure are only logged, and nothing is
                // sent back to Unity.
                BFSDKManager.getInstance(this).pay(DDWXEntryActivity.this, data, new OnPayCallback() {
                    @Override
                    public void paySuccess(int code) {
                        Log.e(Tag87, ">>>> 支付成功.");
                    }

                    @Override
                    public void payError(int code, String msg) {
                        Log.e(Tag87, ">>>> 支付失败.  " + msg);
                    }
                });

            }
        } catch (Exception e) {
            Log.e(Tag87, ">>>> SDKInitInfo SDKRecharge error.");
        }
    }

    @Override
    public void SDKQuit(String msg) {
        JSONObject dataJson = DataAnalysis(msg);
        try {
            int sdkType = dataJson.getInt("sdkType");
            // A matching sdkType leads to an empty branch, so quitting triggers no SDK call.
            if (sdkType == SDKTypeEnum.TurboAgentType.getIndex()) {
            }
        } catch (JSONException e) {
            Log.e(Tag87, ">>>> SDKInitInfo dataJson error.");
        }
    }

    @Override
    public void SDKSendRecharge(String msg) {

    }

    @Override
    public void SDKSetOnUserAgreed(String msg) {
        JSONObject dataJson = DataAnalysis(msg);
        // Requests RECORD_AUDIO with request code 1 only if it is not already granted; the answer
        // arrives through onRequestPermissionsResult.
        GetRecordByAgreed();
        Log.e(Tag87, ">>>> 使用用户协议调用  .  ");
    }

    @Override
    public void SDKLogOut(String msg) {
        // Unity is told of the logout right after this call returns, without waiting for any SDK
        // callback.
        BFSDKManager.getInstance(this).logout(DDWXEntryActivity.this);
        UnityPlayer.UnitySendMessage("CustomManager", "ReturnSDKCommon", "{\"sdkType\":\"SDKLoginOutBack\"}");
    }

    @Override
    public void SDKSendSign(String msg) {
    }

    /***
     * 发送服务器信息
     *         {
     *                 "serverId":"服务器ID",
     *                 "serverName":"测试服",
     *                 "roleId":"获取角色的ID",
     *                 "roleName":"获取角色的姓名",
     *                 "userLv":"用户角色的等级",
     *                 "vipLv":"vip等级"
     *         }
     ***/

    @Override
    public void SDKSendRoleInfo(String msg) {
        JSONObject dataJson = DataAnalysis(msg);
        try {
            // Fixed at 87, so this check always passes; unlike the other handlers, the message's
            // own sdkType is never read.
            int sdkType = 87;
            if (sdkType == SDKTypeEnum.TurboAgentType.getIndex()) {
                // Expects {"data":"{\"serverId\":...}"}; each of the six fields is required, and a
                // missing one ends in the JSONException log.
                JSONObject jsonData = DataAnalysis(dataJson.getString("data"));

                String serverId = jsonData.getString("serverId");
                String serverName = jsonData.getString("serverName");
                String roleId = jsonData.getString("roleId");
                String userLv = jsonData.getString("userLv");
                String roleName = jsonData.getString("roleName");
                String vipLv = jsonData.getString("vipLv");
                RoleInfo roleInfo = new RoleInfo();
                // Game id, name, IP, package info, creation time and machine id are fixed values;
                // only server, role and level come from the message.
                roleInfo.gameid = "59";
                roleInfo.gamename = "无尽争霸";
                roleInfo.ip = "127.0.0.1";
                roleInfo.serverId = serverId;
                roleInfo.serverName = serverName;
                roleInfo.roleId = roleId;
                roleInfo.roleName = roleName;
                roleInfo.roleLevel = userLv;
                roleInfo.roleCreateTime = "无";
                roleInfo.roletype = roleSendType;
                roleInfo.packageinfo = "1.2.4";
                roleInfo.machineid = "无";
                BFSDKManager.getInstance(this).updateGameRoleData(this, roleInfo);
            }
        } catch (JSONException e) {
            Log.e(Tag87, ">>>> SDKInitInfo dataJson error.");
        }
    }

    @Override
    public void SDKSendLogin(String msg) {
        // Must be set before the call, since SDKSendRoleInfo reads roleSendType when building
        // RoleInfo.
        roleSendType = "1";
        SDKSendRoleInfo(msg);
    }

    @Override
    public void SDKCreateRole(String msg) {
        // Marks the report as a role creation, type "0", before the shared sender runs.
        roleSendType = "0";
        SDKSendRoleInfo(msg);
    }

    /**
     * Routes by the "funcName" field and always passes the whole original message on, not just its
     * "data". Six names have explicit branches; any other name goes through reflection.
     */
    public void SDKSendCommon(String msg) {
        JSONObject dataJson = DataAnalysis(msg);
        Log.e("UnityTest", ">>>>  " + msg);
        try {
            String funcName = dataJson.getString("funcName");
            if (funcName.equals("SDKLogin")) {
                SDKLogin(msg);
            } else if (funcName.equals("SDKRecharge")) {
                SDKRecharge(msg);
            } else if (funcName.equals("SDKSendRoleInfo")) {
                roleSendType = "2";
                SDKSendRoleInfo(msg);
            } else if (funcName.equals("SDKCreateRole")) {
                SDKCreateRole(msg);
            } else if (funcName.equals("TurboAgentCreateRole")) {
                TurboAgentCreateRole(msg);
            } else if (funcName.equals("SDKSendOutGame")) {
                SDKSendOutGame(msg);
            } else {
                // getMethod finds only public methods taking one String. For example, funcName
                // "copyText" calls copyText with the full JSON text, while an unknown name throws
                // NoSuchMethodException, logged below.
                this.getClass().getMethod(funcName, String.class).invoke(this, msg);
            }
        } catch (Exception e1) {
            // Exceptions from a reflected method arrive wrapped in InvocationTargetException; a
            // missing funcName shows up here as a JSONException.
            Log.e("UnityTest9999", ">>>>  " + e1.toString());
            e1.printStackTrace();
        }
    }

    @Override
    public void SDKSendOutGame(String msg) {

    }

    @Override
    public void TurboAgentCreateRole(String msg) {

    }

    public void ReturnSDKCommon(String msg) {
        sendToUnity("ReturnSDKCommon", msg);
    }

    public boolean isApplicationInBackground() {
        return pausingState;
    }

    @Override
    public void onUnityPlayerUnloaded() {
        // Sends the task to the background instead of finishing, so the activity stays alive.
        moveTaskToBack(true);
    }

    @Override
    public void onUnityPlayerQuitted() {
        // Ends the whole process once the Unity player has quit.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls return this newest intent before it goes to Unity
        // and the SDK.
        setIntent(intent);
        mUnityPlayer.newIntent(intent);

        //多SDK对象
        BFSDKManager.getInstance(this).onNewIntent(this, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        //多SDK对象
        BFSDKManager.getInstance(this).onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    public void onThreadHandler(Message msg) {

    }

    public void onUiHandler(Message msg) {

    }

    @Override
    protected void onDestroy() {
        // 权限被拒绝时接收器已在 CloseByPermiss 中注销
        if (bfSdkBroadcastReceiver != null) {
            unregisterReceiver(bfSdkBroadcastReceiver);
        }
        bfSdkBroadcastReceiver = null;
        // The Unity player is destroyed before super.onDestroy, and the SDK's onDestroy runs last.
        mUnityPlayer.destroy();
        super.onDestroy();
        //多SDK对象
        BFSDKManager.getInstance(this).onDestroy(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        pausingState = true;
        mUnityPlayer.pause();
        // Stops signal updates only if StartSignOrBattery has started them; LISTEN_NONE
        // unregisters the listener.
        if (isOpenListener) {
            telep.listen(listener, PhoneStateListener.LISTEN_NONE);
        }
        //多SDK对象
        BFSDKManager.getInstance(this).onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        pausingState = false;
        mUnityPlayer.resume();
        if (isOpenListener) {
            // Restores signal-strength updates stopped in onPause.
            telep.listen(listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }
        //多SDK对象
        BFSDKManager.getInstance(this).onResume(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // Only the running-critical level releases Unity memory; other trim levels are ignored.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
            mUnityPlayer.lowMemory();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
        BFSDKManager.getInstance(this).onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key-up goes only to Unity; key-down below first reaches the SDK, whose result is
        // ignored.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        BFSDKManager.getInstance(this).onKeyDown(this, keyCode, event);
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events go straight to Unity; every other key event takes the normal path
        // to onKeyDown and onKeyUp.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    public void SetCardNumber(String data) {
        Log.e("Unity", ">> Number > " + data);
    }

    /**
     * Scans running processes for an exact name match or a name containing the argument, so
     * "com.x" also matches "com.x:remote". Any match sends "1"; with no match nothing is sent.
     */
    public void CheckAppPackage(String userPackageName) throws SecurityException {
        Log.e("CheckAppPackage", userPackageName + "  userPackageName");
        ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> pids = manager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : pids) {
            Log.e("CheckAppPackage", info.processName + "  SysTemPackageName");
            if (info.processName.equals(userPackageName)) {
                if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    Log.e("BaMen0000", info.processName + "    this Package Is Running ");
                    sendToUnity("CheckAppPackageBack", "1");
                } else {
                    Log.e("BaMen0000", info.processName + "   this Package Is Running Backstage");
                    sendToUnity("CheckAppPackageBack", "1");
                }
                return;
            } else if (info.processName.indexOf(userPackageName) != -1) {
                Log.e("BaMen0000", info.processName + "   this Package Is Contain string ");
                sendToUnity("CheckAppPackageBack", "1");
                return;
            }
        }
    }


    public static void SetCardNumber1(String data) {
        Log.e("Unity", ">> Number1 >    00000");
    }

    /**
     * Returns the fixed string "backProt", whatever the arguments.
     */
    public String GetQsuSecurityBackPort(String backProt, int temtProt) {
        return "backProt";
    }


    /**
     * Logs and always returns 0, ignoring both arguments.
     */
    public int GetQsuSecurityPort(String backProt, int temtProt) {
        Log.e("Unity", ">> GetQsuSecurityPort Number >   ");
        Log.e("Unity", ">> GetQsuSecurityPort Number >    " + Integer.toString(0));
        Log.e("Unity", ">> GetQsuSecurityPort Number >   ");
        return 0;
    }


    /**
     * Places the text on the clipboard under the label "HY" and confirms with "success". On
     * failure the error is only logged and Unity gets no callback.
     */
    public void copyText(String text) {
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("HY", text);
            clipboard.setPrimaryClip(clip);
            sendToUnity("CopyTextCallback", "success");
        } catch (Exception e) {
            Log.e("Unity", ">> copyText exception > " + e.toString());
        }
    }

    public void getCopyText(String tag) {
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // An empty clipboard or a non-text first item throws here, which leads to the
            // empty-text reply below.
            String text = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
            // The reply is not JSON: tag "a" and text "hi" give {tag="a"; text="hi";}.
            sendToUnity("GetCopyTextCallback", "{tag=\"" + tag + "\"; text=\"" + text + "\";}");
        } catch (Exception ex) {
            Log.e("Unity", ">> getCopyText exception > " + ex.toString());
            sendToUnity("GetCopyTextCallback", "{tag=\"" + tag + "\"; text=\"\";}");
        }
    }

    /**
     * Returns true exactly when the device reports no light sensor.
     */
    public static Boolean notHasLightSensorManager(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(SENSOR_SERVICE);
        Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (null == lightSensor) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isEmulator() {
        // A product name of "sdk", or one containing "_sdk" or "sdk_", e.g. "sdk_gphone_x86",
        // counts as an emulator without checking sensors.
        boolean isEM = Build.PRODUCT != null && (Build.PRODUCT.equals("sdk") || Build.PRODUCT.contains("_sdk") || Build.PRODUCT.contains("sdk_"));
        if (!isEM) {
            Context context = getApplicationContext();
            SensorManager sm = (SensorManager) context.getSystemService(SENSOR_SERVICE);
            // The nested conditionals reduce to a null test: a missing light sensor, or failing
            // that a missing proximity sensor, marks an emulator.
            isEM = isEM ? true : sm.getDefaultSensor(Sensor.TYPE_LIGHT) == null ? true : false;
            if (!isEM)
                isEM = isEM ? true : sm.getDefaultSensor(Sensor.TYPE_PROXIMITY) == null ? true : false;
        }
        Log.d("Unity", "isEmulator : " + isEM);
        return isEM;
    }

    public void SavePng(String data) {
        Bitmap map = Bitmap.createBitmap(500, 800, Bitmap.Config.ARGB_8888);
        // 获取屏幕
        View dView = getWindow().getDecorView();
        dView.setDrawingCacheEnabled(true);
        dView.buildDrawingCache();
        Bitmap bmp = dView.getDrawingCache();
        // When getDCIM returns an empty string the path is the bare file name, and any resulting
        // I/O error is caught and printed below.
        String path = getDCIM() + "账号密码.jpg";

        try {
            File file = new File(path);

            if (!file.exists()) {

                file.createNewFile();

            }

            FileOutputStream fos = null;

            fos = new FileOutputStream(file);

            if (null != fos) {
                try {
                    // Writes the decor view's drawing cache as a JPEG at quality 100; the finally
                    // block closes the stream even if compress or flush throws.
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
            }

        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    /**
     * Returns "" if external storage is not mounted. Otherwise it prefers an existing lowercase
     * "dcim" folder and falls back to "DCIM", creating it if needed and returning "" if that
     * fails. The trailing slash lets callers append a file name.
     */
    public static String getDCIM() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return "";
        }
        String absolutePath = Environment.getExternalStorageDirectory().getPath() + "/dcim/";
        File file = new File(absolutePath);
        if (file.exists()) {
            return absolutePath;
        } else {
            absolutePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/";
            File file1 = new File(absolutePath);
            if (!file1.exists() && !file1.mkdirs()) {
                return "";
            }
            return absolutePath;
        }

    }

    public void StartSignOrBattery(String data) {
        listener = new MyPhoneStateListener();//创建监听对象。
        // With a null receiver nothing is registered; the call just returns the last sticky
        // battery intent, or null.
        Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        ConnectivityManager connectivityManager = (ConnectivityManager) DDWXEntryActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        listener.SetPower(batteryIntent, DDWXEntryActivity.this);
        //获取系统服务
        telep = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        //监听电话信号，指定要监听的内容LISTEN_SIGNAL_STRENGTHS：信号强弱

        telep.listen(listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        // Lets onPause and onResume stop and restart signal updates from now on.
        isOpenListener = true;
    }

    private void GetRecordAudio() {
        finish();
    }

    /**
     * Request code 1 identifies this request in onRequestPermissionsResult.
     */
    private void GetRecordByAgreed() {
        String permission = RECORD_AUDIO;
        String[] per = new String[1];
        per[0] = permission;
        if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, per, 1);
        }
    }


    public long getSystemTime() {
        return System.currentTimeMillis();
    }

    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }

    /**
     * Every callback goes to the Unity object "CustomManager", with the method name chosen by the
     * caller.
     */
    private void sendToUnity(String methodName, String tag) {
        UnityPlayer.UnitySendMessage("CustomManager", methodName, tag);
    }


    public void CloseByPermiss() {
        // Unregisters the receiver and clears the field so onDestroy does not unregister it again.
        // Unity then gets {"sdkType":"SDKPermissBack"}, while the activity itself stays open.
        unregisterReceiver(bfSdkBroadcastReceiver);
        bfSdkBroadcastReceiver = null;
        String sendMsg = "{\"sdkType\":\"SDKPermissBack\"}";
        Log.e(Tag87, ">>>> 登录成功  获取到的字符串为  .  " + sendMsg);
        UnityPlayer.UnitySendMessage("CustomManager", "ReturnSDKCommon", sendMsg);
    }
}
