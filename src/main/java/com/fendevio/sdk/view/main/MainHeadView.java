/*
 * Drives the header of the floating panel shown in FloatDetailed. It looks up the header views,
 * attaches itself as their click listener, fills four tab icons and labels from
 * LoginMsgConfig.MAIN_URL, and then fetches the user's main data in the background to fill the
 * avatar, name, real-name label and VIP badge. Taps open pages in the host's mainWebView or, for
 * the benefits icon with no URL, launch or download an external app. The real-name label opens a
 * dialog that sends the name and ID number off the UI thread. mainfragmentResult is shared by the
 * fetch, the dialog gate and the verification result handler.
 */
package com.fendevio.sdk.view.main;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.fendevio.sdk.WancmsSDKAppService;
import com.fendevio.sdk.config.LoginMsgConfig;
import com.fendevio.sdk.domain.MainfragmentResult;
import com.fendevio.sdk.domain.ResultCode;
import com.fendevio.sdk.ui.FloatDetailed;
import com.fendevio.sdk.util.GetDataImpl;
import com.fendevio.sdk.util.MResource;
import com.fendevio.sdk.util.UConstants;
import com.fendevio.sdk.util.Util;
import com.fendevio.sdk.view.IdentifyDialog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as the single click listener for every header view it binds, so onClick must
 * tell the views apart by id.
 */
public class MainHeadView implements View.OnClickListener{

    /**
     * Host screen used for view lookups, resource ids, Glide requests, toasts and starting
     * intents.
     */
    FloatDetailed activity;
    LinearLayout main_ll_head;
    ImageView ivMoreBenefits;
    ImageView ivAvatar;
    TextView tvName;
    TextView tvRealName;
    ImageView ivSetting;
    ImageView ivVip;
    ImageView iv_avatar_box;
    LinearLayout llPlatformCurrency,llVoucher,llGoldCoinMall,llVip;
    ImageView main_top_tab_iv_1,main_top_tab_iv_2,main_top_tab_iv_3,main_top_tab_iv_4;
    TextView main_top_tab_tv_1,main_top_tab_tv_2,main_top_tab_tv_3,main_top_tab_tv_4;
    /**
     * Latest main-data result, stored even when null or unsuccessful; realNameClick reads it and
     * identifyEnd patches its id_card flag.
     */
    MainfragmentResult mainfragmentResult;
    /**
     * Replaced by a new dialog on each realNameClick that gets past the verified check;
     * identifyEnd and doCancel dismiss whichever instance the field holds at that moment.
     */
    IdentifyDialog identifyDialog;

    /**
     * initView must run before initData, because initData and the fetch it starts write into the
     * view fields that initView assigns.
     */
    public MainHeadView(FloatDetailed activity) {
        this.activity = activity;

        initView();
        initData();
    }

    /**
     * Runs on the UI thread from onPostExecute. The result is cached before any check, and views
     * change only when getA() is "1" and both getC() and getUinfo() are present.
     */
    private void getMainDataEnd(MainfragmentResult result){
        mainfragmentResult = result;
        if (result!=null&&"1".equals(result.getA())){
            if (result.getC()!=null){
                if (result.getC().getUinfo() != null) {
                    // The avatar falls back to the user_icon drawable while loading and on error,
                    // and is cropped to a circle.
                    RequestOptions options = new RequestOptions()
                            .error(MResource.getIdByName(activity,"drawable","user_icon"))
                            .placeholder(MResource.getIdByName(activity,"drawable","user_icon"))
                            .transform(new CircleCrop());
                    Glide.with(activity).load(result.getC().getUinfo().getAvatar())
                            .apply(options)
                            .into(ivAvatar);
                    // The frame drawn around the avatar is loaded without a placeholder, so
                    // ivAvatar's options do not apply here.
                    Glide.with(activity).load(result.getC().getUinfo().getVip_head_pic()).into(iv_avatar_box);
                    tvName.setText(result.getC().getUinfo().getNicename());
                    // The label switches to the verified text only when id_card is "1"; otherwise
                    // it keeps the text it already has.
                    if (result.getC().getUinfo().getId_card().equals("1"))
                        tvRealName.setText(MResource.getIdByName(activity,"string","fragment_main_tv_real_name2"));

                    // The VIP badge is shown only for a non-empty vippic URL and otherwise set to
                    // GONE, so it takes no space in the layout.
                    if (result.getC().getUinfo() != null&&!TextUtils.isEmpty(result.getC().getUinfo().getVippic())){
                        Glide.with(activity).load(result.getC().getUinfo().getVippic()).into(ivVip);
                        ivVip.setVisibility(View.VISIBLE);
                    }else {
                        ivVip.setVisibility(View.GONE);
                    }
                }
            }

        }

    }

    /**
     * Receives the identify response on the UI thread; code 1 means success, and the server's data
     * text is toasted in both cases.
     */
    private void identifyEnd(ResultCode result){
        if (result.code==1){
            Toast.makeText(activity,result.data,Toast.LENGTH_SHORT).show();

            // The dialog is closed only on success, so after a failure the user can correct the
            // input and submit again.
            identifyDialog.dismiss();
            if (mainfragmentResult!=null&&mainfragmentResult.getC()!=null&&mainfragmentResult.getC().getUinfo()!=null) {
                mainfragmentResult.getC().getUinfo().getId_card().equals("1");
                // Marking the cached result as verified makes the next tap on the real-name label
                // return early in realNameClick without a new fetch.
                mainfragmentResult.getC().getUinfo().setId_card("1");
            }
            tvRealName.setText(MResource.getIdByName(activity,"string","fragment_main_tv_real_name2"));
        }else {
            Toast.makeText(activity,result.data,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a looping tilt-and-bob motion for the benefits icon: rotation goes 0→10→0 degrees
     * while translationY goes 0→−40→0 pixels, so the icon rises 40 px and returns.
     */
    private void initAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        final ObjectAnimator rotation = ObjectAnimator.ofFloat(ivMoreBenefits, "rotation", 0f,10f,0f);
        ObjectAnimator translation = ObjectAnimator.ofFloat(ivMoreBenefits, "translationY", 0f, -40f,0f);

        // A repeat count of −1 is ValueAnimator.INFINITE, so each child restarts forever once the
        // set starts.
        rotation.setRepeatCount(-1);
        translation.setRepeatCount(-1);
        DecelerateInterpolator interpolator = new DecelerateInterpolator();
        animatorSet.setInterpolator(interpolator);
        animatorSet.playTogether(rotation, translation);
        // The set's duration is applied to both children, so each tilt and each bob lasts 3000 ms
        // and they stay in step.
        animatorSet.setDuration(3000);
        animatorSet.start();

    }

    /**
     * The benefits image replaces the layout drawable only when MAIN_URL exists and has a
     * non-empty image URL.
     */
    private void initData() {
        if (LoginMsgConfig.MAIN_URL!=null&&!TextUtils.isEmpty(LoginMsgConfig.MAIN_URL.getPiaofu_img()))
            Glide.with(activity).load(LoginMsgConfig.MAIN_URL.getPiaofu_img()).into(ivMoreBenefits);

        // setHeadTabData reads MAIN_URL without its own null check, so this guard is its
        // precondition; the main data is still fetched when MAIN_URL is null.
        if (LoginMsgConfig.MAIN_URL!=null)
            setHeadTabData();
        getMainData();
    }

    private void initView(){
        // Each view id is resolved at run time from the type "id" and a resource name.
        main_ll_head = activity.findViewById(MResource.getIdByName(activity, "id", "main_ll_head"));
        ivMoreBenefits = activity.findViewById(MResource.getIdByName(activity, "id", "iv_more_benefits"));
        ivAvatar = activity.findViewById(MResource.getIdByName(activity, "id", "iv_avatar"));
        tvName = activity.findViewById(MResource.getIdByName(activity, "id", "tv_name"));
        tvRealName = activity.findViewById(MResource.getIdByName(activity, "id", "tv_real_name"));
        ivVip = activity.findViewById(MResource.getIdByName(activity, "id", "iv_vip"));
        ivSetting = activity.findViewById(MResource.getIdByName(activity, "id", "iv_setting"));
        iv_avatar_box = activity.findViewById(MResource.getIdByName(activity, "id", "iv_avatar_box"));

        llPlatformCurrency = activity.findViewById(MResource.getIdByName(activity, "id", "ll_platform_currency"));
        llVoucher = activity.findViewById(MResource.getIdByName(activity, "id", "ll_voucher"));
        llGoldCoinMall = activity.findViewById(MResource.getIdByName(activity, "id", "ll_gold_coin_mall"));
        llVip = activity.findViewById(MResource.getIdByName(activity, "id", "ll_vip"));

        main_top_tab_iv_1 = activity.findViewById(MResource.getIdByName(activity, "id", "main_top_tab_iv_1"));
        main_top_tab_iv_2 = activity.findViewById(MResource.getIdByName(activity, "id", "main_top_tab_iv_2"));
        main_top_tab_iv_3 = activity.findViewById(MResource.getIdByName(activity, "id", "main_top_tab_iv_3"));
        main_top_tab_iv_4 = activity.findViewById(MResource.getIdByName(activity, "id", "main_top_tab_iv_4"));

        // The first tab label is looked up under tv_platform_currency, unlike the other three
        // labels, which follow the main_top_tab_tv_N pattern.
        main_top_tab_tv_1 = activity.findViewById(MResource.getIdByName(activity, "id", "tv_platform_currency"));
        main_top_tab_tv_2 = activity.findViewById(MResource.getIdByName(activity, "id", "main_top_tab_tv_2"));
        main_top_tab_tv_3 = activity.findViewById(MResource.getIdByName(activity, "id", "main_top_tab_tv_3"));
        main_top_tab_tv_4 = activity.findViewById(MResource.getIdByName(activity, "id", "main_top_tab_tv_4"));

        // Every bound view shares this listener; main_ll_head is registered here but matches no
        // branch in onClick.
        ivMoreBenefits.setOnClickListener(this);
        main_ll_head.setOnClickListener(this);
        ivAvatar.setOnClickListener(this);
        tvRealName.setOnClickListener(this);
        ivSetting.setOnClickListener(this);
        ivVip.setOnClickListener(this);
        tvName.setOnClickListener(this);

        llPlatformCurrency.setOnClickListener(this);
        llVoucher.setOnClickListener(this);
        llGoldCoinMall.setOnClickListener(this);
        llVip.setOnClickListener(this);

    }

    /**
     * With no MAIN_URL or an empty benefits URL, the external app is launched with action 4;
     * otherwise the URL opens in the panel's web view.
     */
    private void ivMoreBenefitsClick(){

        if (LoginMsgConfig.MAIN_URL==null||TextUtils.isEmpty(LoginMsgConfig.MAIN_URL.getPiaofu_url()))
            jumpAPP(4);
        else
            setWebUrl(LoginMsgConfig.MAIN_URL.getPiaofu_url());


    }

    /**
     * If the target package is installed, its matching processes are killed, then the app is
     * started through its launch intent carrying actionId. If it is not installed, the download
     * URL from UConstants is opened instead.
     */
    private void jumpAPP(int actionId){
        String packageName = "com.douyou.vplay.android";
        boolean isInstalled = Util.isAppInstalled(activity, packageName);
        if (isInstalled) {
            boolean isRunning = Util.isRunning(activity, packageName);

            if (isRunning) {
                ActivityManager activityManager = (ActivityManager) activity
                        .getSystemService(Context.ACTIVITY_SERVICE);
                // Only processes whose processName equals the package name exactly are killed;
                // helper processes with a suffix after the name do not match.
                List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo info : list) {
                    if (info.processName.equals(packageName)) {
                        android.os.Process.killProcess(info.pid);
                    }
                }

            }
            Intent intent = activity.getPackageManager()
                    .getLaunchIntentForPackage(packageName);
            Bundle bundle = new Bundle();
            // The action code travels as an int extra under the key "actionId"; the benefits
            // click, for example, passes 4.
            bundle.putInt("actionId", actionId);

            intent.putExtras(bundle);
            activity.startActivity(intent);
        } else {
            // An ACTION_VIEW intent on the jump URL lets the system choose an app that handles
            // that link.
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri
                    .parse(UConstants.getInstance().getJumpAppUrl());
            intent.setData(content_url);
            activity.startActivity(intent);
        }
    }

    /**
     * Returns early only when the cached result says id_card is "1". If the fetch is still running
     * or failed, the dialog opens even for a verified user.
     */
    private void realNameClick(){
        if (mainfragmentResult!=null&&mainfragmentResult.getC()!=null&&mainfragmentResult.getC().getUinfo()!=null&&mainfragmentResult.getC().getUinfo().getId_card().equals("1"))
            return;

        identifyDialog = new IdentifyDialog(activity);
        // Tapping outside does not close the dialog, so only doCancel or a successful verification
        // dismisses it.
        identifyDialog.setCanceledOnTouchOutside(false);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window take input from the soft keyboard.
        identifyDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        EditText edit = new EditText(activity);
        identifyDialog.setView(edit);
        identifyDialog.show();

        // The keyboard request runs once on the Timer's own thread, 200 ms after show().
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                identifyDialog.showKeyboard();
            }
        }, 200);

        identifyDialog.setClicklistener(new IdentifyDialog.ClickListenerInterface() {
            @Override
            public void doBind(final String name, final String num) {

                // Both fields must be non-empty; each empty field stops the request and shows a
                // toast asking for the missing value. Text made only of spaces passes these
                // checks.
                if (name.equals("")) {
                    Toast.makeText(activity,"请填写真实姓名",Toast.LENGTH_LONG).show();
                    return;
                }
                if (num.equals("")) {
                    Toast.makeText(activity,"请填写身份证号",Toast.LENGTH_LONG).show();
                    return;
                }

                new AsyncTask<Void,Void,ResultCode>(){

                    @SuppressLint("WrongThread")
                    @Override
                    protected ResultCode doInBackground(Void... voids) {
                        // The request body carries the logged-in username under "i", the real name
                        // under "r" and the ID number under "id".
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("i",WancmsSDKAppService.userinfo.username);
                            jsonObject.put("r",name);
                            jsonObject.put("id",num);
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                        // The network call runs off the UI thread; onPostExecute then hands the
                        // ResultCode to identifyEnd on the UI thread.
                        return GetDataImpl.getInstance(activity).identify(jsonObject.toString());
                    }

                    @Override
                    protected void onPostExecute(ResultCode resultCode) {
                        super.onPostExecute(resultCode);
                        identifyEnd(resultCode);
                    }
                }.execute();

            }

            @Override
            public void doCancel() {
                // Cancelling only closes the dialog, and no request is sent.
                identifyDialog.dismiss();
            }
        });
    }

    /**
     * Precondition: LoginMsgConfig.MAIN_URL is non-null. Each of the four tabs gets a fixed local
     * drawable that is shown while its remote icon loads and kept if the load fails.
     */
    private void setHeadTabData() {

        RequestOptions rqPingTai = new RequestOptions()
                .error(MResource.getIdByName(activity, "drawable", "ic_inlet_platform")) //出现错误时使用的图片
                .placeholder(MResource.getIdByName(activity, "drawable", "ic_inlet_platform")); //加载时使用的图片

        RequestOptions rqDaiJin = new RequestOptions()
                .error(MResource.getIdByName(activity, "drawable", "ic_inlet_ticket")) //出现错误时使用的图片
                .placeholder(MResource.getIdByName(activity, "drawable", "ic_inlet_ticket")); //加载时使用的图片

        RequestOptions rqZhanghao = new RequestOptions()
                .error(MResource.getIdByName(activity, "drawable", "icon_jiaoyi")) //出现错误时使用的图片
                .placeholder(MResource.getIdByName(activity, "drawable", "icon_jiaoyi")); //加载时使用的图片

        RequestOptions rqVip = new RequestOptions()
                .error(MResource.getIdByName(activity, "drawable", "ic_inlet_vip")) //出现错误时使用的图片
                .placeholder(MResource.getIdByName(activity, "drawable", "ic_inlet_vip")); //加载时使用的图片

        // Tab slots 1 to 4 map to platform currency, voucher, account trading and VIP, in the same
        // order the labels below use.
        Glide.with(activity).load(LoginMsgConfig.MAIN_URL.getPingtaibi_img())
                .apply(rqPingTai)
                .into(main_top_tab_iv_1);
        Glide.with(activity).load(LoginMsgConfig.MAIN_URL.getDaijinquan_img())
                .apply(rqDaiJin)
                .into(main_top_tab_iv_2);
        Glide.with(activity).load(LoginMsgConfig.MAIN_URL.getZhanghaojiaoyi_img())
                .apply(rqZhanghao)
                .into(main_top_tab_iv_3);
        Glide.with(activity).load(LoginMsgConfig.MAIN_URL.getVip_img())
                .apply(rqVip)
                .into(main_top_tab_iv_4);

        main_top_tab_tv_1.setText(LoginMsgConfig.MAIN_URL.getPingtaibi_content());
        main_top_tab_tv_2.setText(LoginMsgConfig.MAIN_URL.getDaijinquan_content());
        main_top_tab_tv_3.setText(LoginMsgConfig.MAIN_URL.getZhanghaojiaoyi_content());
        main_top_tab_tv_4.setText(LoginMsgConfig.MAIN_URL.getVip_content());

    }

    /**
     * Does nothing when the host or its mainWebView is null, so URL clicks are ignored until the
     * web view exists.
     */
    private void setWebUrl(String url) {
        if (activity!=null&&activity.mainWebView!=null)
            activity.mainWebView.setWebUrl(url);
    }

    /**
     * Only forwards to setWebUrl and hides nothing itself.
     */
    private void setWebUrlHideView(String url) {
        setWebUrl(url);
    }

    /**
     * Public, so callers can refresh the header. Each call starts a new AsyncTask, and results are
     * applied in the order the tasks finish.
     */
    public void getMainData() {

        new AsyncTask<Void,Void, MainfragmentResult>(){
            @Override
            protected MainfragmentResult doInBackground(Void... voids) {
                try {

                    // Any exception is caught and turned into null, which getMainDataEnd caches
                    // without changing any view.
                    return GetDataImpl.getInstance(activity).GetMainDatas();
                }catch (Exception e){
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(MainfragmentResult mainfragmentResult) {
                super.onPostExecute(mainfragmentResult);
                getMainDataEnd(mainfragmentResult);
            }
        }.execute();


    }
    /**
     * Dispatch compares view ids. Every branch that opens a URL returns early while MAIN_URL is
     * null. ivVip and tvName open the same VIP page as llVip. A tap on main_ll_head matches no
     * branch and does nothing.
     */
    @Override
    public void onClick(View view) {
        // Branches are tested in order and the first matching id wins. llVip, ivVip and tvName all
        // end in getVip_url().
        if (view.getId()==ivMoreBenefits.getId()){
            ivMoreBenefitsClick();
        }else if (view.getId()==llPlatformCurrency.getId()){
            if (LoginMsgConfig.MAIN_URL==null)
                return;
            setWebUrlHideView(LoginMsgConfig.MAIN_URL.getPingtaibi_url());
        }else if (view.getId()==llVoucher.getId()){
            if (LoginMsgConfig.MAIN_URL==null)
                return;
            setWebUrlHideView(LoginMsgConfig.MAIN_URL.getDaijinquan_url());
        }else if (view.getId()==llGoldCoinMall.getId()){
            if (LoginMsgConfig.MAIN_URL==null)
                return;
            setWebUrlHideView(LoginMsgConfig.MAIN_URL.getZhanghaojiaoyi_url());
        }else if (view.getId()==llVip.getId()){
            if (LoginMsgConfig.MAIN_URL==null)
                return;
            setWebUrlHideView(LoginMsgConfig.MAIN_URL.getVip_url());
        }else if (view.getId()==tvRealName.getId()){
            // Verification does not depend on MAIN_URL, so this branch has no null guard.
            realNameClick();
        }else if (view.getId()==ivSetting.getId()){
            if (LoginMsgConfig.MAIN_URL==null)
                return;
            setWebUrlHideView(LoginMsgConfig.MAIN_URL.getMessage_url());
        }else if (view.getId()==ivAvatar.getId()){
            if (LoginMsgConfig.MAIN_URL==null)
                return;
            setWebUrlHideView(LoginMsgConfig.MAIN_URL.getUser_center_url());

        }else if (view.getId()==ivVip.getId()||view.getId()==tvName.getId()){
            if (LoginMsgConfig.MAIN_URL==null)
                return;
            setWebUrlHideView(LoginMsgConfig.MAIN_URL.getVip_url());
        }
    }

    public void setHeadGone(){
    }

    public void setHeadVisible(){
    }

}
