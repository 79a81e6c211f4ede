/*
 * Runs a 5-second timer on one background thread, counts its ticks and posts messages to a
 * main-thread handler once enough time has passed. One message runs the real-name check in
 * checkAdult every getFangchenmi_time() seconds, a value taken from LoginMsgConfig.MAIN_URL. The
 * other runs updateTime every 1800 seconds while a username is set. Both network calls run in
 * AsyncTasks started from the handler. The static isLoop flag halts both counters after a forced
 * verification dialog. Because it is static, it stays false for the rest of the process, even for
 * later instances of the service.
 */
package com.fendevio.sdk.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.fendevio.sdk.WancmsSDKAppService;
import com.fendevio.sdk.config.LoginMsgConfig;
import com.fendevio.sdk.domain.BaseResult;
import com.fendevio.sdk.domain.VerifiedResult;
import com.fendevio.sdk.ui.DialogActivity;
import com.fendevio.sdk.util.GetDataImpl;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 检测防沉迷服务，创建该服务之后，每5s检测是否需要进行认证防沉迷
 */
public class AntiAddictionService extends Service {

    /**
     * 检测防沉迷key
     */
    private static final int ANTI_ADDICTION_SERVICE_KEY = 100;
    /**
     * 更新时间表key
     */
    private static final int ANTI_ADDICTION_SERVICE_HALF_AN_HOUR_KEY = 101;
    /**
     * 当玩家实名验证之后不需要再轮训
     * 防沉迷
     */
    private static boolean isLoop = true;

    /**
     * A single thread, so ticks never overlap and the two counters are only changed on that
     * thread.
     */
    private ScheduledExecutorService executorService;
    private AntiAddictionHandler mHandler;

    /**
     * Counts 5-second ticks since the last check and starts at 1. With a time of 60 the check
     * fires when frequency reaches 12, 60 seconds in, and the counter is then reset to 1.
     */
    int frequency = 1;
    /**
     * Counts ticks toward the 1800-second update, which takes 360 ticks of 5 seconds.
     */
    int updateTimeNumber = 1;

    /**
     * 启动防沉迷服务
     *
     * @param context 上下文
     */
    public static void startAntiAddictionService(Context context) {
        Intent intent = new Intent(context, AntiAddictionService.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Starting a service that is already running does not call onCreate again, so repeated
        // calls do not add another timer.
        context.startService(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        executorService = Executors.newScheduledThreadPool(1);
        // The handler binds to the looper of the thread running onCreate, the main thread. Its
        // messages, and the AsyncTasks they start, therefore begin there. It must exist before the
        // first tick posts to it.
        mHandler = new AntiAddictionHandler(this);
        startPolling();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Stops further ticks from being scheduled.
        executorService.shutdown();
        super.onDestroy();
    }


    /**
     * 开始轮训
     */
    private void startPolling() {
        // The 5 passed to both checks must equal this scheduling period, since each counter
        // multiplies ticks by it to get seconds. An exception escaping run would cancel all later
        // ticks.
        executorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (isLoop) {
                    //检测防沉迷
                    checkAntiAddiction(5);
                    //更新防沉迷线上时间
                    checkUpdateTime(5);
                }

            }
        }, 5, 5, TimeUnit.SECONDS);
    }

    /**
     * 检测防沉迷
     *
     * @param tickSeconds
     */
    private void checkAntiAddiction(long tickSeconds) {
        // With no config, or an interval of zero or less, the counter does not advance, so
        // counting starts only once a valid interval is present.
        if (LoginMsgConfig.MAIN_URL == null || LoginMsgConfig.MAIN_URL.getFangchenmi_time() <= 0) {
            return;
        }
        //判断防沉迷时间
        //获取防沉迷时间
        if ((frequency * tickSeconds) >= LoginMsgConfig.MAIN_URL.getFangchenmi_time()) {
            frequency = 1;
            //发送消息
            Message.obtain(mHandler, ANTI_ADDICTION_SERVICE_KEY).sendToTarget();
        } else {
            frequency++;
        }

    }

    /**
     * 防沉迷handler
     */
    public static class AntiAddictionHandler extends Handler {
        /**
         * Held weakly, so a queued message does not keep a destroyed service reachable.
         */
        WeakReference<AntiAddictionService> reference;

        AntiAddictionHandler(AntiAddictionService antiAddictionService) {
            reference = new WeakReference<AntiAddictionService>(antiAddictionService);
        }

        @Override
        public void handleMessage(Message msg) {
            AntiAddictionService service = reference.get();
            // The service is gone: a message still queued at its destroy is dropped.
            if (service == null) {
                return;
            }
            switch (msg.what) {
                case ANTI_ADDICTION_SERVICE_KEY:
                    service.checkAdult();
                    break;
                case ANTI_ADDICTION_SERVICE_HALF_AN_HOUR_KEY:
                    service.updateTime();
                    break;
            }
        }
    }

    /**
     * 检查用户是否实名认证，是否需要实名认证，是否需要强制实名认证
     */
    private void checkAdult() {
        if (WancmsSDKAppService.userinfo != null) {
            new AsyncTask<Void, Void, VerifiedResult>() {
                @SuppressLint("WrongThread")
                @Override
                protected VerifiedResult doInBackground(Void... voids) {
                    return GetDataImpl.getInstance(AntiAddictionService.this).checkAdult(WancmsSDKAppService.userinfo.username);
                }

                @Override
                protected void onPostExecute(VerifiedResult verifiedResult) {
                    super.onPostExecute(verifiedResult);
                    // A null result is ignored until the next interval. With had_idcard "1", the
                    // dialog opens only when is_need is "1". Otherwise it opens with "0" whatever
                    // is_need says. is_force is passed through unchanged.
                    if(verifiedResult != null) {
                        String had_idcard = verifiedResult.getHad_idcard();
                        if ("1".equals(had_idcard)) {

                            if (!"1".equals(verifiedResult.getIs_need())) {
                                return;
                            }

                            //是否强制防沉迷 1 是  0 否
                            if ("1".equals(verifiedResult.getIs_force())) {
                                //关闭轮训
                                isLoop = false;
                            }

                            //跳转弹窗界面
                            jumpDialogActivity(verifiedResult.getIs_force(), "1");

                        } else {
                            //跳转弹窗界面
                            jumpDialogActivity(verifiedResult.getIs_force(), "0");
                        }
                    }
                }
            }.execute();
        }

    }

    /**
     * 跳转到强制实名认证对话框界面
     */
    private void jumpDialogActivity(String force, String isHadIdCard) {
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context.
        Intent intent = new Intent(this, DialogActivity.class);
        intent.putExtra("is_force", force);
        intent.putExtra("is_had_id_card", isHadIdCard);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 检查是否更新线上时间
     */
    private void checkUpdateTime(long tickSeconds) {
        // The counter advances only while a non-empty username is set, and keeps its value across
        // logouts.
        if (WancmsSDKAppService.userinfo != null) {
            if (!TextUtils.isEmpty(WancmsSDKAppService.userinfo.username)) {
                Log.e("updateTimeNumber", "checkUpdateTime: " + updateTimeNumber);
                if ((updateTimeNumber * tickSeconds) >= 1800) {
                    updateTimeNumber = 1;
                    //发送消息
                    Message.obtain(mHandler, ANTI_ADDICTION_SERVICE_HALF_AN_HOUR_KEY).sendToTarget();
                } else {
                    updateTimeNumber++;
                }
            }
        }
    }

    private void updateTime() {

        if (WancmsSDKAppService.userinfo != null) {
            // The returned result is received but not acted on.
            new AsyncTask<Void, Void, BaseResult>() {
                @SuppressLint("WrongThread")
                @Override
                protected BaseResult doInBackground(Void... voids) {
                    return GetDataImpl.getInstance(AntiAddictionService.this).updateTime(WancmsSDKAppService.userinfo.username, WancmsSDKAppService.gameid);
                }

                @Override
                protected void onPostExecute(BaseResult baseResult) {
                    super.onPostExecute(baseResult);
                }
            }.execute();
        }

    }
}
