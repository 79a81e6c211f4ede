/*
 * Polls for new-message indicators on a 10-minute schedule. Every third tick it asks the server
 * both for red-spot counts and for a main-message refresh. Either answer can light a red dot on
 * one of two ImageViews registered through setImageView and held weakly; the static isLeft flag
 * picks which one. onCreate publishes the running instance in the static service field. UI code
 * then reaches it through getInstance to register views, change the side or hide the dot. Red-spot
 * counts are compared with values kept in the "Red_Point" preferences.
 */
package com.fendevio.sdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.fendevio.sdk.WancmsSDKAppService;
import com.fendevio.sdk.domain.RedSoptResult;
import com.fendevio.sdk.domain.ResultCode;
import com.fendevio.sdk.util.GetDataImpl;
import com.fendevio.sdk.util.Md5Util;
import com.fendevio.sdk.util.SaveUserInfoManager;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MessagePollingService extends Service {

    final String TAG = "MessagePollingService";
    /**
     * What getInstance returns: the service that polls, once the system has created it.
     */
    private static MessagePollingService service = new MessagePollingService();
    /**
     * Weak references, so the service does not keep the views, or the screen holding them, alive.
     */
    private WeakReference<ImageView> leftImageWeakReference;
    private WeakReference<ImageView> rightImageWeakReference;
    //轮询周期：每计数到3次（每次间隔10分钟）请求一次
    private int pollingCycle = 3;
    /**
     * 轮询相关
     */
    private ScheduledExecutorService executorService;
    //当前计数（达到pollingCycle后清零）
    private int tickCount = 0;

    /**
     * Opened in onCreate before polling starts, so every comparison in getNetworkData finds it
     * set.
     */
    private SharedPreferences preferences;

    /**
     * 是否是左边
     */
    private static boolean isLeft = true;

    public static void startMessagePollingService(Context context) {
        Intent intent = new Intent(context, MessagePollingService.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Starting a service that is already running does not repeat onCreate, so only one timer
        // is scheduled.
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
        // From here on getInstance returns the instance the system created and started.
        service = this;
        executorService = Executors.newScheduledThreadPool(1);
        preferences = getSharedPreferences("Red_Point", Context.MODE_PRIVATE);
        startPolling();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        stopPolling();
        super.onDestroy();
    }

    //开始轮训
    private void startPolling() {
        // The first tick runs at once. With a cycle of 3, ticks fall at 0, 10 and 20 minutes, so
        // the first fetch comes at 20 minutes and later ones every 30. An exception escaping run
        // would cancel all later ticks.
        executorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                tickCount = tickCount + 1;
                if (tickCount >= pollingCycle) {
                    tickCount = 0;
                    //获取服务器的数据
                    getNetworkData();
                    //获取刷新的主界面数据
                    getRefreshMainMessage();
                }
            }
        }, 0, 10, TimeUnit.MINUTES);
    }

    //停止轮训
    private void stopPolling() {
        executorService.shutdown();
    }

    /**
     * Restarts the count, so the next fetch comes on the third tick after this call.
     */
    public void resetPolling() {
        tickCount = 0;
    }

    public static MessagePollingService getInstance() {
        return service;
    }

    /**
     * Requires both views to have been registered and still be alive. If either dot is showing,
     * setImageViewPrompt runs again so the dot moves to the side last set by setNearTheLeft.
     */
    public void checkSetImage() {
        //如果有其中一个是显示的，设置其中一个显示
        if (leftImageWeakReference.get().getVisibility() == View.VISIBLE ||
                rightImageWeakReference.get().getVisibility() == View.VISIBLE) {
            setImageViewPrompt();
        }
    }

    //设置左右两个imageview
    public void setImageView(ImageView leftImageView, ImageView rightImageView) {
        this.leftImageWeakReference = new WeakReference<ImageView>(leftImageView);
        this.rightImageWeakReference = new WeakReference<>(rightImageView);
    }

    //设置imageview红点显示
    public void setImageViewPrompt() {

        // One dot is shown at a time. When isLeft is false the left view shows and the right
        // hides, and when it is true the reverse. If the view to be shown is not attached, nothing
        // changes.
        if (!isLeft) {
            if (!isLeftImageViewAttached()) {
                return;
            }
            rightImageWeakReference.get().setVisibility(View.GONE);
            leftImageWeakReference.get().setVisibility(View.VISIBLE);
        } else {
            if (!isRightImageViewAttached()) {
                return;
            }
            leftImageWeakReference.get().setVisibility(View.GONE);
            rightImageWeakReference.get().setVisibility(View.VISIBLE);
        }
    }

    //设置imageview红点不显示
    public void setImageViewPromptHide() {
        // Each view is hidden on its own, so an unregistered or collected view is skipped without
        // affecting the other.
        if (isLeftImageViewAttached()) {
            leftImageWeakReference.get().setVisibility(View.GONE);
        }
        if (isRightImageViewAttached()) {
            rightImageWeakReference.get().setVisibility(View.GONE);

        }
    }

    /**
     * leftImageView是否被设置
     *
     * @return
     */
    private boolean isLeftImageViewAttached() {
        // False when setImageView has not been called yet or the view has been collected.
        return !(leftImageWeakReference == null || leftImageWeakReference.get() == null);
    }

    private boolean isRightImageViewAttached() {
        return !(rightImageWeakReference == null
                || rightImageWeakReference.get() == null);
    }

    /**
     * 获取网络的数据
     */
    private void getNetworkData() {
        new AsyncTask<Void, Void, RedSoptResult>() {
            @Override
            protected RedSoptResult doInBackground(Void... voids) {
                return GetDataImpl.getInstance(MessagePollingService.this).GetRedSopt();
            }

            @Override
            protected void onPostExecute(RedSoptResult redSoptResult) {
                super.onPostExecute(redSoptResult);
                // The comparison runs on the main thread in onPostExecute, and the catch keeps an
                // error there from propagating further. Any one of the six checks is enough to
                // light the dot. Lighting it more than once gives the same result.
                if (redSoptResult != null) {
                    // The -1 defaults mean that with nothing stored, any server count of 0 or more
                    // lights the dot. With stored open 4 and server open 5, it lights. This method
                    // only reads these keys; FloatDetailed writes them when a tab is opened.
                    int open = -1;
                    int future = -1;
                    int total = -1;
                    int log = -1;
                    int deallog = -1;
                    int mainlog = -1;
                    try {
                        open = preferences.getInt("open", -1);
                        future = preferences.getInt("future", -1);
                        total = preferences.getInt("total", -1);
                        log = preferences.getInt("log", -1);
                        deallog = preferences.getInt("deallog", -1);
                        mainlog = preferences.getInt("mainlog", -1);

                        if (redSoptResult != null && redSoptResult.getC() != null) {
                            if (redSoptResult.getC().getServer() != null) {
                                if ((open < redSoptResult.getC().getServer().getOpen()) ||
                                        (future < redSoptResult.getC().getServer().getFuture())) {
                                    setImageViewPrompt();
                                }
                            }
                            if (redSoptResult.getC().getCard() != null) {
                                if ((total < redSoptResult.getC().getCard().getTotal()) ||
                                        (log < redSoptResult.getC().getCard().getLog())) {
                                    setImageViewPrompt();
                                }
                            }
                            if (redSoptResult.getC().getTransaction() != null) {
                                if (deallog < redSoptResult.getC().getTransaction().getLog()) {
                                    setImageViewPrompt();
                                }
                            }
                            if (redSoptResult.getC().getPosts() != null) {
                                if (mainlog < redSoptResult.getC().getPosts().getLog()) {
                                    setImageViewPrompt();
                                }
                            }

                        }
                    } catch (Exception e) {
                        Log.e(TAG, "轮询新消息服务错误");
                    }
                }

            }
        }.execute();

    }

    /**
     * Changes only the stored side; a dot already showing moves on the next setImageViewPrompt,
     * for example through checkSetImage.
     */
    public void setNearTheLeft(boolean isLeft) {
        MessagePollingService.isLeft = isLeft;
    }


    /**
     * 获取刷新的主界面数据
     */
    private void getRefreshMainMessage() {
        // 未登录时不取：否则异常会让定时任务就此停止
        if (WancmsSDKAppService.userinfo == null) {
            return;
        }
        // Values are read on the calling thread before the task starts, so the request uses one
        // consistent set even if they change meanwhile.
        final String gameId = WancmsSDKAppService.gameid;
        final String userName = WancmsSDKAppService.userinfo.username;
        final String time = SaveUserInfoManager.getInstance(this).getMessageTime(this);
        String key = "SIGN_KEY_PLACEHOLDER";
        // The signature is the MD5 of username, key and stored message time, concatenated in that
        // order.
        String key_md5 = Md5Util.md5(userName + key + time);

        new AsyncTask<Void, Void, ResultCode>() {
            @Override
            protected ResultCode doInBackground(Void... voids) {
                // Any failure yields null, which onPostExecute ignores.
                try {
                    return GetDataImpl.getInstance(MessagePollingService.this)
                            .getRefreshMainMessage(gameId, userName, time, key_md5);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(ResultCode resultCode) {
                super.onPostExecute(resultCode);
                // After the null check, only code 1 lights the dot; other codes leave the views as
                // they are.
                if (resultCode == null) {
                    return;
                }
                //code==1 有消息更新
                if (resultCode.code == 1) {
                    //设置红点
                    setImageViewPrompt();
                }
            }
        }.execute();

    }

}
