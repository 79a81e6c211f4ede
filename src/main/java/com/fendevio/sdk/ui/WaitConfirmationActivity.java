/*
 * Shows a waiting screen after a payment and polls the server until it reports the order as paid.
 * onCreate sets the orientation and calls init, which picks one of two panels, wires the clicks,
 * builds the polling Runnable, loads the banner image and may send a pay report. Each onResume
 * starts a thread on that Runnable: after a short delay it hides the float window through the
 * handler, then calls getpayway every 3 s while isSure holds. A result with code 1 clears isSure
 * and sends analytics events, onDestroy also clears it, and isStopped (set in onStop, cleared in
 * onResume) keeps banner reloads off a stopped screen.
 */
package com.fendevio.sdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.fendevio.sdk.WancmsSDKAppService;
import com.fendevio.sdk.config.LoginMsgConfig;
import com.fendevio.sdk.domain.ResultCode;
import com.fendevio.sdk.floatwindow.FloatViewImpl;
import com.fendevio.sdk.util.DialogUtil;
import com.fendevio.sdk.util.GetDataImpl;
import com.fendevio.sdk.util.MResource;
import com.fendevio.sdk.util.OaidHelper;
import com.fendevio.sdk.util.UConstants;
import com.fendevio.sdk.util.Util;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Waits for a payment to be confirmed. On resume it polls GetPayWay every 3 s until a result with
 * code 1 arrives or the screen is destroyed. The user can also trigger a manual check, go back, or
 * jump to another app.
 */
public class WaitConfirmationActivity extends Activity implements View.OnClickListener {

    private TextView tv_wait;
    private TextView wait_cancle_text;
    private TextView wait_cancle_text2;
    private TextView wait_daozhang_text;
    private TextView wait_fanli_text;
    private TextView wait_fanli_text2;
    private ImageView wait_rocketImage;
    private ImageView iv_back;
    private String juliangAppid;

    /**
     * Loop condition for every polling thread. It is volatile because the UI thread clears it (on
     * code 1 or in onDestroy) while background threads read it. Nothing sets it back to true, so
     * once it is cleared a thread started by a later onResume leaves the loop right after its
     * first delay.
     */
    private volatile boolean isSure = true;
    private Runnable runnable;
    /**
     * Built on the main thread with the no-argument constructor, so handleMessage runs there. The
     * polling thread sends it one empty message to hide the float window and clear
     * WancmsSDKAppService.noclosefloat from the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            FloatViewImpl.hidFloat();
            WancmsSDKAppService.noclosefloat = false;
        }
    };
    private LinearLayout ll1;
    private LinearLayout ll2;
    private ImageView iv_loadingtu;
    /**
     * Banner image and target URL from the latest GetPayWay result; imageJump prefers these over
     * the values it is given.
     */
    String paysucpic;
    String paysucpicurl;
    /**
     * Glide options built in setRocketImage and reused by both pay checks, so reloads keep the
     * same placeholder and error drawable.
     */
    RequestOptions options;
    /**
     * Picks a banner tap target in this order: the URL from the last poll when both poll fields
     * are set; otherwise appUrl when both arguments are non-empty; otherwise the launch intent of
     * the named package if installed, else the jump URL from UConstants. For example, if the poll
     * gave an image but no URL, the login config values passed in are tried next.
     */
    private void imageJump(String oldUrl,String appUrl) {
        Intent intent = null;
        if (!TextUtils.isEmpty(paysucpic) && !TextUtils.isEmpty(paysucpicurl)) {
            intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(paysucpicurl);
            intent.setData(content_url);
        } else if (!TextUtils.isEmpty(oldUrl) && !TextUtils.isEmpty(appUrl)) {
            intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(appUrl);
            intent.setData(content_url);
        } else {
            if (Util.isAppInstalled(WaitConfirmationActivity.this, "com.douyou.vplay.android")) {
                intent = getPackageManager().getLaunchIntentForPackage("com.douyou.vplay.android");
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
            } else {
                intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(UConstants.getInstance().getJumpAppUrl());
                intent.setData(content_url);
            }

        }
        startActivity(intent);
    }
    /**
     * Must run after setContentView, since every view is looked up by a name resolved through
     * MResource at run time.
     */
    private void init() {
        iv_loadingtu = (ImageView) findViewById(MResource.getIdByName(this, "id", "iv_loadingtu"));
        wait_rocketImage = (ImageView) findViewById(MResource.getIdByName(this, "id", "wait_rocketImage"));
        iv_back = (ImageView) findViewById(MResource.getIdByName(this, "id", "iv_back"));

        wait_daozhang_text = (TextView) findViewById(MResource.getIdByName(this, "id", "wait_daozhang_text"));
        wait_fanli_text = (TextView) findViewById(MResource.getIdByName(this, "id", "wait_fanli_text"));
        wait_cancle_text = (TextView) findViewById(MResource.getIdByName(this, "id", "wait_cancle_text"));
        wait_fanli_text2 = (TextView) findViewById(MResource.getIdByName(this, "id", "wait_fanli_text2"));
        wait_cancle_text2 = (TextView) findViewById(MResource.getIdByName(this, "id", "wait_cancle_text2"));
        tv_wait = (TextView) findViewById(MResource.getIdByName(this, "id", "tv_wait"));

        ll1 = (LinearLayout) findViewById(MResource.getIdByName(this, "id", "ll_one"));
        ll2 = (LinearLayout) findViewById(MResource.getIdByName(this, "id", "ll_two"));

        // 加载动画
        if (getIntent().hasExtra("isVx")) {
            ll1.setVisibility(View.GONE);
            ll2.setVisibility(View.VISIBLE);
            //加动画
            iv_loadingtu.startAnimation(DialogUtil.rotaAnimation());
        } else {
            ll1.setVisibility(View.VISIBLE);
            ll2.setVisibility(View.GONE);
        }

        wait_daozhang_text.setOnClickListener(this);
        wait_fanli_text.setOnClickListener(this);
        wait_cancle_text.setOnClickListener(this);
        iv_back.setOnClickListener(this);

        wait_fanli_text2.setOnClickListener(this);
        wait_cancle_text2.setOnClickListener(this);

        // Runs on a new thread for each onResume. The float window is hidden about 0.5 s after
        // start and the first check follows at once, then one every 3 s, so checks land near 0.5
        // s, 3.5 s and 6.5 s until isSure is false.
        runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                    Message msg = new Message();
                    handler.sendMessage(msg);
                    while (isSure) {
                        getpayway();
                        Thread.sleep(3000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    while (isSure) {
                        getpayway();
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
        };
        setRocketImage();
        //热云支付上报

        if (!TextUtils.isEmpty(WancmsSDKAppService.reyunAppKey)) {
            submitReYunPayData();
        }
    }

    //支持横竖屏
    private void setDirection() {
        // API 26 requests no fixed orientation; otherwise direction "1" locks landscape and "2"
        // portrait, and any other value leaves the orientation unchanged.
        if (Build.VERSION.SDK_INT == 26) {
            //android 8.0 使用系统默认方向
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else if ("1".equals(WancmsSDKAppService.direction)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if ("2".equals(WancmsSDKAppService.direction)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


    // 设置向上火箭图片
    private void setRocketImage() {

        // This local shadows the field, so the first image comes from the login config rather than
        // from a poll result.
        String paysucpic = null;

        if (LoginMsgConfig.LOGIN_MSG != null) {
            paysucpic = LoginMsgConfig.LOGIN_MSG.getPaysucpic();
        }
        options = new RequestOptions()
                .error(MResource.getIdByName(WaitConfirmationActivity.this, "drawable", "wancms_sign_img"))
                .placeholder(MResource.getIdByName(this, "drawable", "wancms_sign_img"));

        Glide.with(this).load(paysucpic).apply(options).into(wait_rocketImage);

        if (wait_rocketImage != null) {
            // The click reads the login config at tap time; imageJump uses those values only when
            // the latest poll left its own fields empty.
            wait_rocketImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (LoginMsgConfig.LOGIN_MSG != null) {
                        imageJump(LoginMsgConfig.LOGIN_MSG.getPaysucpic(),LoginMsgConfig.LOGIN_MSG.getPaysucpicurl());
                    }
                }
            });
        }
    }

    private void test() {
        View dialogView = LayoutInflater.from(this).inflate(MResource.getIdByName(this, "layout", "wancms_dialog_permission2"), null);
        final AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setCancelable(true)
                .setView(dialogView).create();
        alertDialog.setCanceledOnTouchOutside(false);
    }

    // 轮询获取充值状态
    public void getpayway() {
        //获取oaid
        OaidHelper.getInstance().getOaid(this);
        // Starts one background GetPayWay request per call; the polling thread calls it, so each
        // tick gets its own task.
        new AsyncTask<Void, Void, ResultCode>() {

            @Override
            protected ResultCode doInBackground(Void... params) {
                // An exception leaves result null, which onPostExecute ignores, and the next tick
                // simply tries again.
                ResultCode result = null;
                try {
                    result = GetDataImpl.getInstance(WaitConfirmationActivity.this)
                            .GetPayWay();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @SuppressLint("LongLogTag")
            @Override
            protected void onPostExecute(ResultCode result) {
                if (result != null) {
                    // Code 1 means the order is confirmed: show the arrival text, stop polling,
                    // and send only the analytics events whose keys are set.
                    if (result.code == 1) {
                        wait_daozhang_text.setVisibility(View.VISIBLE);
                        isSure = false;
                        if (!TextUtils.isEmpty(WancmsSDKAppService.youmengAppKey)) {
                            Map map = new HashMap<>();
                            map.put("userid", WancmsSDKAppService.userinfo.username);
                            map.put("orderid", WancmsSDKAppService.um_order);
                            map.put("amount", WancmsSDKAppService.um_pay);
                            MobclickAgent.onEvent(getApplicationContext(), "__finish_payment", map);
                            LogUtils.e("---------友盟用户支付---已上报---------");
                        }
                        // A juliangAppid of 0 becomes "0" and skips the report. If um_pay is
                        // fractional, the int cast truncates it toward zero, so 6.5 is reported as
                        // 6.
                        juliangAppid = String.valueOf(WancmsSDKAppService.juliangAppid);
                        if (!juliangAppid.equals("0")) {
                            int sum = (int) WancmsSDKAppService.um_pay;
                            GameReportHelper.onEventPurchase("", "", "", 1, WancmsSDKAppService.pay_way, "", true, sum);
                            LogUtils.e("---------巨量用户支付---已上报---------");
                        }
                    }
                    // Replaced on every non-null result, even when code is not 1, so later banner
                    // taps follow the newest server values.
                    paysucpic = result.paysucpic;
                    paysucpicurl = result.paysucpicurl;
                    if (!TextUtils.isEmpty(paysucpic)) {
                        // isStopped keeps the reload from starting after onStop, and the try logs
                        // a failed load instead of letting it escape the callback.
                        if (!isStopped) {
                            try {
                                Glide.with(WaitConfirmationActivity.this).load(paysucpic).apply(options).into(wait_rocketImage);
                            } catch (Exception e) {
                                Log.e("WaitConfirmationActivity ", "图片加载失败");
                            }
                        }
                    }
                }
            }


        }.execute();
    }

    //手动查询支付状态
    public void getpayway2() {
        // Manual check behind wait_cancle_text2. It sends the same request as getpayway, but on
        // success it also switches to the first panel and hides tv_wait, on any other code it
        // shows a toast, and it sends no analytics events.
        new AsyncTask<Void, Void, ResultCode>() {

            @Override
            protected ResultCode doInBackground(Void... params) {
                ResultCode result = null;
                try {
                    result = GetDataImpl.getInstance(WaitConfirmationActivity.this)
                            .GetPayWay();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @SuppressLint("LongLogTag")
            @Override
            protected void onPostExecute(ResultCode result) {
                if (result != null) {
                    if (result.code == 1) {
                        ll1.setVisibility(View.VISIBLE);
                        ll2.setVisibility(View.GONE);
                        tv_wait.setVisibility(View.GONE);
                        wait_daozhang_text.setVisibility(View.VISIBLE);
                        // This also ends the background polling loop.
                        isSure = false;

                    } else {
                        Toast.makeText(WaitConfirmationActivity.this, "您未完成支付", Toast.LENGTH_SHORT).show();
                    }
                    paysucpic = result.paysucpic;
                    paysucpicurl = result.paysucpicurl;
                    if (!TextUtils.isEmpty(paysucpic)) {
                        if (!isStopped) {
                            try {
                                Glide.with(WaitConfirmationActivity.this).load(paysucpic).apply(options).into(wait_rocketImage);
                            } catch (Exception e) {
                                Log.e("WaitConfirmationActivity ", "图片加载失败");
                            }
                        }
                    }
                }
            }


        }.execute();
    }

    /**
     * Each id is tested in its own if, so a view that matches none does nothing. wait_cancle_text,
     * wait_fanli_text2 and iv_back close the screen, wait_cancle_text2 runs a manual check, and
     * wait_fanli_text opens another app.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == wait_cancle_text.getId()) {
            finish();
        }
        if (v.getId() == wait_fanli_text2.getId()) {
            finish();
        }
        if (v.getId() == iv_back.getId()) {
            finish();
        }
        if (v.getId() == wait_cancle_text2.getId()) {
            getpayway2();
        }


        if (v.getId() == wait_fanli_text.getId()) {
            // 跳转到斗游
            Intent intent = null;
            // When the package is installed and running, killProcess is called on each of its
            // processes found by name before it is launched with actionId 6 in the extras; when it
            // is not installed, the jump URL opens through a VIEW intent.
            if (Util.isAppInstalled(this, "com.douyou.vplay.android")) {
                if (Util.isRunning(this, "com.douyou.vplay.android")) {
                    ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                    List<ActivityManager.RunningAppProcessInfo> list = am
                            .getRunningAppProcesses();
                    for (ActivityManager.RunningAppProcessInfo info : list) {
                        if (info.processName.equals("com.douyou.vplay.android")) {
                            android.os.Process.killProcess(info.pid);
                        }
                    }
                }
                intent = getPackageManager().getLaunchIntentForPackage("com.douyou.vplay.android");
                Bundle bundle = new Bundle();
                bundle.putInt("actionId", 6);
                intent.putExtras(bundle);// 传值
            } else {

                //没有安装斗游，打开浏览器跳转到下载页面
                intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(UConstants.getInstance().getJumpAppUrl());
                intent.setData(content_url);
            }
            startActivity(intent);


        }
    }

    /**
     * Orientation is requested before the layout is set, and init has to follow setContentView
     * because it looks up views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置方向
        setDirection();
        setContentView(MResource.getIdByName(this, "layout", "activity_wait_confirmation"));
        init();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A polling thread that is asleep leaves its loop at the next check; tasks that have
        // already started still deliver their results.
        isSure = false;

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(getApplicationContext());
        AppLog.onPause(this);
    }

    /**
     * Each resume starts another polling thread on the same Runnable, and earlier ones keep going
     * until isSure is false.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(getApplicationContext());
        AppLog.onResume(getApplicationContext());
        Thread th = new Thread(runnable);
        th.start();
        isStopped = false;


    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Blocks banner reloads from poll results until the next onResume.
        isStopped = true;
    }

    boolean isStopped = false;


    //热云支付上报
    public void submitReYunPayData() {

        // Sends one pay report for reyunweixinPayOrder in the background. The device id falls back
        // from an empty OAID to the IMEI, then to the Android ID, and the IMEI getter also fills
        // several other id parameters.
        new AsyncTask<Void, Void, ResultCode>() {

            @Override
            protected ResultCode doInBackground(Void... params) {

                //获取oaid
                String oaid = OaidHelper.getInstance().getOaid(WaitConfirmationActivity.this);
                LogUtils.e("oaidoaid====WaitConfirmationActivity  oaidoaid====" + oaid);
                if (oaid.equals(null) || oaid.equals("")) {
                    if (!TextUtils.isEmpty(Util.getIMEI(getApplicationContext()))) {
                        oaid = Util.getIMEI(getApplicationContext());
                    } else {
                        oaid = Util.getAndroidId(getApplicationContext());
                    }
                }
                return GetDataImpl.getInstance(WaitConfirmationActivity.this)
                        .reYunSubmitPayDataWithNoEncode(
                                WancmsSDKAppService.reyunweixinPayOrder, "android", Util.getSystemModel(),
                                Util.getIMEI(getApplicationContext()), Util.getIMEI(WaitConfirmationActivity.this),
                                Util.getIMEI(getApplicationContext()), Util.getAndroidId(getApplicationContext()),
                                oaid, Util.getIMEI(getApplicationContext()), WancmsSDKAppService.reyunAppKey);
            }

            @Override
            protected void onPostExecute(ResultCode result) {
                // Only logs the outcome; nothing on screen depends on it.
                if (result.code == 1) {
                    Log.e("热云支付上报成功====", result.msg);
                } else {
                    Log.e("热云支付上报失败====", result.msg);
                }

                super.onPostExecute(result);
            }
        }.execute();

    }


}
