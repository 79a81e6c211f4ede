/*
 * Runs the SDK's background service and keeps its shared settings and login state in static fields
 * that other SDK code reads and writes. startService replaces the single-thread scheduler and
 * starts a 60-second loop that asks for a domain URL and saves it. It then starts the service if
 * no instance of it is running yet. Each run of the loop starts an AsyncTask that calls getua and
 * falls back to getub only when the first reply has no code. When the service receives a
 * login-success intent, it fetches the user's ttb value on a pooled thread and stores it in the
 * static ttb field.
 */
package com.fendevio.sdk;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.fendevio.sdk.domain.DeviceMsg;
import com.fendevio.sdk.domain.DoMainResult;
import com.fendevio.sdk.domain.WancmsUserInfo;
import com.fendevio.sdk.util.GetDataImpl;
import com.fendevio.sdk.util.Logger;
import com.fendevio.sdk.util.SaveUserInfoManager;
import com.fendevio.sdk.util.ThreadPoolManager;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Every field is static, so all values outlive any one service instance and are shared across the
 * process.
 */
public class WancmsSDKAppService extends Service {

    public static DeviceMsg dm = null;
    /**
     * Read by the ttb task in onStartCommand, so it must hold a user with a username before a
     * login-success intent arrives.
     */
    public static WancmsUserInfo userinfo;
    public static boolean isLogin = false;
    public static boolean isopenfloat = true;//悬浮框开关
    public static boolean noclosefloat = true;//关闭登录框后小悬浮框是否继续显示 true显示 false不显示
    public static int isgift = 1;//礼包
    public static int juliangAppid = 0;//巨量AppID
    public static String juliangChannel;
    public static String reyunChannel;
    public static String service_tel;
    public static String youmengAppKey;
    public static String service_qq;
    public static float reyunweixinPayMoney = 0;
    public static String reyunweixinPayOrder;
    public static String reyunAppKey;
    public static String youmengChannel;
    public static String appChannel;//分包渠道标识
    public static String appChannelParameter;//混包渠道标识
    public static String appid;
    public static String agentid;
    public static String serverid;
    public static String gameid;
    public static String notice;
    public static String direction;
    public static String pay_condition;
    public static String pay_way;
    public static String um_order;
    public static double um_pay = 0;
    public static double charge_money = 0;
    public static boolean sms_flag = true;
    /**
     * Overwritten with the server's reply each time a login-success intent is handled.
     */
    public static int ttb = 0;
    public static int ttbrate;
    /**
     * Replaced by startService and shut down there; startLoop schedules on whichever instance is
     * current.
     */
    private static ScheduledExecutorService executorService;
    public static long userLoginTime = 0;
    private static boolean isLoop = true;
    private static final int UA_DOMAIN = 100;
    public static int djq=0;//代金券

    /**
     * 判断服务是否为开启状态
     * @param app 上下文
     */
    public static boolean isServiceRunning(Context app) {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service, so the class-name match below can
        // check all of them.
        List<ActivityManager.RunningServiceInfo> infos = am.getRunningServices(Integer.MAX_VALUE);
        // A null or empty list counts as not running, which makes startService start the service.
        if (infos == null || infos.size() == 0) {
            return false;
        }
        for(int i=0;i<infos.size();i++){
            if (infos.get(i).service.getClassName().equals(WancmsSDKAppService.class.getName())) {
                return true;
            }
        }
        return false;
    }

    private static void requestDomain(Context context) {
        new AsyncTask<Void, Void, DoMainResult>() {
            @Override
            protected DoMainResult doInBackground(Void... params) {
                // Runs off the main thread; onPostExecute then receives the result on the main
                // thread.
                return GetDataImpl.getInstance(context).getua();
            }

            @Override
            protected void onPostExecute(final DoMainResult result) {
                super.onPostExecute(result);
                // Only code "1" saves the domain, so any other non-null code leaves the stored URL
                // as it is and skips the fallback.
                if(result.getCode()!=null) {
                        if (result.getCode().equals("1")) {
                            SaveUserInfoManager.getInstance(context).saveDoMainUrl(context, result.getData());
                            String domainurl = SaveUserInfoManager.getInstance(context).getDoMainUrl(context);//取域名保存
                            // Reads the saved value back, and if it differs from the fetched data,
                            // clears it and writes it again so the stored URL ends equal to the
                            // reply.
                            if (!domainurl.equals(result.getData())) {
                                SaveUserInfoManager.getInstance(context).clearDoMainUrl(context);
                                SaveUserInfoManager.getInstance(context).saveDoMainUrl(context, result.getData());
                            }
                        }
                }
                // The getub fallback runs only when getua gave no code at all, and its result is
                // handled with the same save-and-verify steps.
                if (result.getCode() == null){
                    new AsyncTask<Void, Void, DoMainResult>() {
                        @Override
                        protected DoMainResult doInBackground(Void... params) {
                            return GetDataImpl.getInstance(context).getub();
                        }

                        @Override
                        protected void onPostExecute(final DoMainResult result) {
                            super.onPostExecute(result);
                            if(result.getCode()!=null) {
                                if (result.getCode().equals("1")) {
                                    SaveUserInfoManager.getInstance(context).saveDoMainUrl(context, result.getData());
                                    String domainurl1 = SaveUserInfoManager.getInstance(context).getDoMainUrl(context);//取域名保存
                                    if (!domainurl1.equals(result.getData())) {
                                        SaveUserInfoManager.getInstance(context).clearDoMainUrl(context);
                                        SaveUserInfoManager.getInstance(context).saveDoMainUrl(context, result.getData());
                                    }
                                }
                            }
                        }
                    }.execute();
                }
             }
        }.execute();
    }
    /**
     * 启动循环任务
     */
    public static void startLoop(final Context context) {
        // Delay 0 runs the first request at once, then one every 60 seconds; each run only
        // launches an AsyncTask, so the scheduler thread never waits on the network.
        executorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                requestDomain(context);
            }
        }, 0, 60, TimeUnit.SECONDS);
    }


    /**
     * 启动曾经创建的服务
     * @param app 上下文
     */
    public static void startService(Context app) {
        // A new single-thread scheduler is created on every call, after the previous one is shut
        // down, and startLoop must run only after this line, because startLoop dereferences
        // executorService and throws if it is still null.
        if (executorService != null) {
            executorService.shutdown();
        }
        executorService = Executors.newScheduledThreadPool(1);
        startLoop(app);
        // Starting is skipped while an instance runs, but the loop above has already been
        // restarted either way.
        if (!isServiceRunning(app)) {
            Intent intent = new Intent(app, WancmsSDKAppService.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            app.startService(intent);

        }else{
            Logger.msg("startService:::wancms服务在运行");
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered, so clients can only start this service.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.msg("wancms服务::::onStartCommand");
        // Starts as an empty string, so a failed extra lookup falls through to no action.
        String succ ="";
        // After a START_STICKY restart the intent can be null; the exception is printed and succ
        // stays empty.
        try {
            succ = intent.getStringExtra("login_success");
        }catch (Exception e){
            e.printStackTrace();
        }
        // Constant-first equals also handles a null succ when the extra is absent.
        if("login_success".equals(succ)){
            Logger.msg("succ"+"  ==  "+succ);
            // The network call runs on the shared thread pool instead of the main thread that
            // delivers onStartCommand.
            ThreadPoolManager.getInstance().addTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The request body maps key "z" to appid and key "b" to the username; if
                        // this fails, the exception is printed and ttb keeps its old value.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("z",appid);
                        jsonObject.put("b",userinfo.username);
                        ttb = GetDataImpl.getInstance(WancmsSDKAppService.this).getTTB(jsonObject.toString());
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
        // START_STICKY asks the system to recreate the service after it is killed, which brings
        // the intent handling at the top of this method back into play.
        return START_STICKY;
    }


}
