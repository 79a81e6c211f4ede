/*
 * Renders a home dashboard inside a host activity. It shows the user's name, avatar, currency,
 * real-name status, VIP badge, a promo image, rebate text, up to two news rows, the first
 * exclusive event and a new-message dot. onViewCreated binds the views, builds the shared lists
 * and Glide options, attaches the adapter and starts the bobbing animation, then launches four
 * AsyncTasks whose onPostExecute re-enters through a weak self-reference only while the fragment
 * still has a context. Their results land in mainfragmentResult, exclusiveEventList, listsBeans
 * and vipUrl, which the click handlers read later. A single onClick routes taps by view id to
 * WebActivity pages (a bundle with urlKey and titleKey), other activities, the host's
 * HomeMainFragmentListener, or an external app.
 */
package com.fendevio.sdk.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.fendevio.sdk.WancmsSDKAppService;
import com.fendevio.sdk.adapter.MainNewsAdapter2;
import com.fendevio.sdk.domain.GongLueResult;
import com.fendevio.sdk.domain.MainfragmentResult;
import com.fendevio.sdk.domain.ResultCode;
import com.fendevio.sdk.util.GetDataImpl;
import com.fendevio.sdk.util.JumpUtil;
import com.fendevio.sdk.util.MResource;
import com.fendevio.sdk.util.Md5Util;
import com.fendevio.sdk.util.SaveUserInfoManager;
import com.fendevio.sdk.util.UConstants;
import com.fendevio.sdk.util.Util;
import com.fendevio.sdk.view.IdentifyDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so one handler serves every bound view, and OnMainNewsListener so the
 * adapter can report row taps through itemClick.
 */
public class MainFragment2 extends Fragment implements View.OnClickListener, MainNewsAdapter2.OnMainNewsListener  {

    ImageView ivMoreBenefits;
    ScrollView sv_fragment_main;
    LinearLayout llPlatformCurrency;
    TextView tvName, tvPlatformCurrency, tvPlatformSpecificActivities, tvRealName, tvRechargeRebate;
    ImageView ivAvatar, ivSetting, ivFullPlatform, ivVip, ivNewMessage;
    LinearLayout llGoldCoinMall, llMoreTips, llVoucher, llRechargeRebate, llMoreActivity, llVip, fragmentMainLl;
    Button btSubmitApplication;
    ListView rvNews;
    RequestOptions options;
    MainNewsAdapter2 newsAdapter;
    /**
     * listsBeans is the same list instance handed to the adapter, so it is cleared and refilled in
     * place; replacing it would leave the adapter showing the old list. Only the first element of
     * exclusiveEventList is ever read.
     */
    List<GongLueResult.ListsBean> exclusiveEventList, listsBeans;
    /**
     * Set only by getMainDatasEnd when the response status is "1" and its payload is non-null; it
     * stays null until then, and several click handlers return early on null.
     */
    MainfragmentResult mainfragmentResult;
    /**
     * Created in onCreateView; each async callback reaches the fragment through this reference
     * after isMainFragmentAttached passes.
     */
    WeakReference<MainFragment2> mainFragment2WeakReference;
    /**
     * false means the rebate text is collapsed to 5 lines, true means expanded.
     */
    boolean seeMore = false;
    LinearLayout fragmentMainLlNoFragment;
    FrameLayout flMainFragmentContainer;
    IdentifyDialog identifyDialog;
    View viewFullPlatform;

    /**
     * Assigned in onAttach by casting the host, so it is null before attach.
     */
    HomeMainFragmentListener homeMainFragmentListener;


    public static MainFragment2 newInstance() {
        return new MainFragment2();
    }

    /**
     * Compares the tapped id against each bound view in turn and the first match wins. Every field
     * dereferenced before the match must be non-null, so initView must have bound them all.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == btSubmitApplication.getId()){
            submitApplicationClick();
        } else if (v.getId() == tvRealName.getId()) {
            realNameClick();
        } else if (v.getId() == tvPlatformSpecificActivities.getId()) {
            platformSpecificActivitiesClick();
        } else if (v.getId() == ivAvatar.getId()) {
            intoPersonalCenter();
        } else if (v.getId() == llGoldCoinMall.getId()) {
            setFragment();
        } else if (v.getId() == llMoreTips.getId()) {
            moreTipsClick();
        } else if (v.getId() == ivSetting.getId()) {
            intoMessageWeb();
        } else if (v.getId() == llVoucher.getId()) {
            // The voucher tap is handled entirely by the host activity.
            homeMainFragmentListener.voucherClick();
        } else if (v.getId() == ivMoreBenefits.getId()) {
            // The numbers passed to jumpAPP travel to the external app as the "actionId" extra;
            // this screen attaches no other meaning to them.
            jumpAPP(4);
        } else if (v.getId() == ivFullPlatform.getId()) {
            fullPlatformClick();
        } else if (v.getId() == llMoreActivity.getId()) {
            moreActivityClick();
        } else if (v.getId() == llRechargeRebate.getId() || v.getId() == tvRechargeRebate.getId()){
            seeMoreClick();
        } else if (v.getId() == llVip.getId() || v.getId() == ivVip.getId()){
            vipClick();
        } else if (v.getId() == fragmentMainLl.getId()) {
            // the container itself has no click action
        } else if (v.getId() == llPlatformCurrency.getId()){
            jumpAPP(5);
        }


    }

    /**
     * Must run before initRecyclerView because the adapter takes the listsBeans reference. The
     * options use the same drawable as placeholder and error image and crop avatars to a circle.
     */
    private void initData() {
        exclusiveEventList = new ArrayList<>();
        listsBeans = new ArrayList<>();
        options = new RequestOptions()
                .error(MResource.getIdByName(getContext(), "drawable","user_icon"))
                .placeholder(MResource.getIdByName(getContext(), "drawable","user_icon"))
                .transform(new CircleCrop());
    }

    private void initRecyclerView() {
        // Keeps the list from taking focus when the adapter fills it.
        rvNews.setFocusable(false);
        newsAdapter = new MainNewsAdapter2(getContext(), listsBeans, this);
        rvNews.setAdapter(newsAdapter);
    }

    /**
     * Ids are looked up by name at runtime through MResource, so the inflated layout must contain
     * each name; a missing one yields null and the setOnClickListener calls below throw.
     * viewFullPlatform and ivNewMessage only have their visibility changed later, and
     * flMainFragmentContainer and fragmentMainLlNoFragment are bound but not used in this class.
     */
    private void initView(View view) {
        ivMoreBenefits = view.findViewById(MResource.getIdByName(getActivity(), "id", "iv_more_benefits"));
        tvName = view.findViewById(MResource.getIdByName(getActivity(), "id", "tv_name"));
        tvPlatformCurrency = view.findViewById(MResource.getIdByName(getActivity(), "id", "tv_platform_currency"));
        ivAvatar = view.findViewById(MResource.getIdByName(getActivity(), "id", "iv_avatar"));
        btSubmitApplication = view.findViewById(MResource.getIdByName(getActivity(), "id", "bt_submit_application"));
        tvPlatformSpecificActivities = view.findViewById(MResource.getIdByName(getActivity(), "id", "tv_platform_specific_activities"));
        rvNews = view.findViewById(MResource.getIdByName(getActivity(), "id", "rv_news"));
        tvRealName = view.findViewById(MResource.getIdByName(getActivity(), "id", "tv_real_name"));
        llGoldCoinMall = view.findViewById(MResource.getIdByName(getActivity(), "id", "ll_gold_coin_mall"));
        llMoreTips = view.findViewById(MResource.getIdByName(getActivity(), "id", "ll_more_tips"));
        ivSetting = view.findViewById(MResource.getIdByName(getActivity(), "id", "iv_setting"));
        llVoucher = view.findViewById(MResource.getIdByName(getActivity(), "id", "ll_voucher"));
        ivFullPlatform = view.findViewById(MResource.getIdByName(getActivity(), "id", "iv_full_platform"));
        tvRechargeRebate = view.findViewById(MResource.getIdByName(getActivity(), "id", "tv_recharge_rebate"));
        llMoreActivity = view.findViewById(MResource.getIdByName(getActivity(), "id", "ll_more_activity"));
        llRechargeRebate = view.findViewById(MResource.getIdByName(getActivity(), "id", "ll_recharge_rebate"));
        llVip = view.findViewById(MResource.getIdByName(getActivity(), "id", "ll_vip"));
        ivVip = view.findViewById(MResource.getIdByName(getActivity(), "id", "iv_vip"));
        viewFullPlatform = view.findViewById(MResource.getIdByName(getActivity(), "id", "view_full_platform"));
        fragmentMainLl = view.findViewById(MResource.getIdByName(getActivity(), "id", "fragment_main_ll"));
        llPlatformCurrency = view.findViewById(MResource.getIdByName(getActivity(), "id", "ll_platform_currency"));
        flMainFragmentContainer = view.findViewById(MResource.getIdByName(getActivity(), "id", "fl_main_fragment_container"));
        fragmentMainLlNoFragment = view.findViewById(MResource.getIdByName(getActivity(), "id", "fragment_main_ll_no_fragment"));
        ivNewMessage = view.findViewById(MResource.getIdByName(getActivity(), "id", "iv_new_message"));

        btSubmitApplication.setOnClickListener(this);
        tvRealName.setOnClickListener(this);
        tvPlatformSpecificActivities.setOnClickListener(this);
        ivAvatar.setOnClickListener(this);
        llGoldCoinMall.setOnClickListener(this);
        llMoreTips.setOnClickListener(this);
        ivSetting.setOnClickListener(this);
        llVoucher.setOnClickListener(this);
        ivMoreBenefits.setOnClickListener(this);
        ivFullPlatform.setOnClickListener(this);
        llMoreActivity.setOnClickListener(this);
        llRechargeRebate.setOnClickListener(this);
        tvRechargeRebate.setOnClickListener(this);
        llVip.setOnClickListener(this);
        ivVip.setOnClickListener(this);
        llPlatformCurrency.setOnClickListener(this);
    }

    /**
     * True only while the weak reference still holds the fragment and getContext() returns a
     * context with resources. Every onPostExecute checks it before touching views, because a task
     * can finish after the fragment has detached.
     */
    private boolean isMainFragmentAttached() {
        return (mainFragment2WeakReference != null) && (mainFragment2WeakReference.get() != null) &&
                (getContext() != null) && (getContext().getResources() != null);
    }

    /**
     * Needs a non-empty quaninfo url. Username and gameid are appended with "&", so the url is
     * expected to carry a query already; for example "a?id=3" becomes
     * "a?id=3&username=u&gameid=g".
     */
    private void fullPlatformClick() {
        if ((mainfragmentResult == null) || (mainfragmentResult.getC() == null) || (mainfragmentResult.getC().getQuaninfo() == null)) {
            return;
        }
        if (TextUtils.isEmpty(mainfragmentResult.getC().getQuaninfo().getUrl())) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("urlKey", mainfragmentResult.getC().getQuaninfo().getUrl() + "&username=" +
                WancmsSDKAppService.userinfo.username + "&gameid=" + WancmsSDKAppService.gameid);
        bundle.putString("titleKey", mainfragmentResult.getC().getQuaninfo().getName());
        JumpUtil.getInto(getActivity(), WebActivity.class, bundle);
    }

    /**
     * Does nothing until getPlatformSpecificActivitiesEnd has filled the list, and then always
     * opens the first event.
     */
    private void platformSpecificActivitiesClick() {
        if ((exclusiveEventList != null) && (exclusiveEventList.size() > 0)) {
            Bundle bundle = new Bundle();
            bundle.putString("urlKey", exclusiveEventList.get(0).getUrl());
            bundle.putString("titleKey", "\u6d3b\u52a8\u8be6\u60c5");
            JumpUtil.getInto(getActivity(), WebActivity.class, bundle);
        }
    }

    private void submitApplicationClick() {
        jumpAPP(6);
    }

    private void moreTipsClick() {
        JumpUtil.getInto(getActivity(), MoreTipsActivity.class, null);
    }

    // toggles the rebate text between collapsed and expanded
    private void seeMoreClick() {
        // Each toggle also re-sets the text from the HTML source. For example, the first tap flips
        // seeMore from false to true and raises the limit from 5 to 1000 lines, which effectively
        // removes it.
        if ((mainfragmentResult == null) || (mainfragmentResult.getC() == null) || (mainfragmentResult.getC().getGinfo() == null) || (TextUtils.isEmpty(mainfragmentResult.getC().getGinfo().getFanli()))) {
            return;
        } else {
            if (seeMore) {
                seeMore = false;
                tvRechargeRebate.setMaxLines(5);
            } else {
                seeMore = true;
                tvRechargeRebate.setMaxLines(1000);
            }
            // The flag-taking Html.fromHtml overload exists only from API 24 (N); older devices
            // use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvRechargeRebate.setText(Html.fromHtml(mainfragmentResult.getC().getGinfo().getFanli(), Html.FROM_HTML_MODE_COMPACT));
            } else {
                tvRechargeRebate.setText(Html.fromHtml(mainfragmentResult.getC().getGinfo().getFanli()));
            }
        }
    }

    private void moreActivityClick() {
        JumpUtil.getInto(getActivity(), ExclusiveEventActivity.class, null);
    }

    /**
     * Returns without a dialog when no main data has arrived yet or id_card is already "1".
     * Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window receive the soft keyboard, and taps
     * outside do not close it.
     */
    private void realNameClick() {
        if (mainfragmentResult == null || mainfragmentResult.getC().getUinfo().getId_card().equals("1")){
            return;
        }
        identifyDialog = new IdentifyDialog(getActivity());
        identifyDialog.setCanceledOnTouchOutside(false);
        identifyDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        identifyDialog.setView(new EditText(getActivity()));
        identifyDialog.show();
        // open the keyboard once the dialog is shown
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread after 200 ms, not on the main thread.
                identifyDialog.showKeyboard();
            }
        }, 200);
        identifyDialog.setClicklistener(new IdentifyDialog.ClickListenerInterface() {
            @Override
            public void doBind(String username, String id) {
                // Checks the name first and the id second; the request is sent only when both are
                // non-empty.
                if (username.equals("")) {
                    Toast.makeText(getActivity(), "\u8bf7\u586b\u5199\u771f\u5b9e\u59d3\u540d", Toast.LENGTH_LONG).show();
                } else if (id.equals("")) {
                    Toast.makeText(getActivity(), "\u8bf7\u586b\u5199\u8eab\u4efd\u8bc1\u53f7", Toast.LENGTH_LONG).show();
                } else {
                    new AsyncTask<Void, Void, ResultCode>() {
                        @SuppressLint("WrongThread")
                        @Override
                        protected ResultCode doInBackground(Void... voids) {
                            // The body uses the keys "i" (account username), "r" (entered name)
                            // and "id" (entered number). If a put throws, the partly built object
                            // is still sent.
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("i", WancmsSDKAppService.userinfo.username);
                                jsonObject.put("r", username);
                                jsonObject.put("id", id);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The call runs on the background thread, and its result goes to
                            // identifyEnd on the main thread.
                            return GetDataImpl.getInstance(getActivity()).identify(jsonObject.toString());
                        }

                        @Override
                        protected void onPostExecute(ResultCode resultCode) {
                            super.onPostExecute(resultCode);
                            // When the fragment has detached, the result is dropped and the dialog
                            // is left as it is.
                            if (isMainFragmentAttached()) {
                                mainFragment2WeakReference.get().identifyEnd(resultCode);
                            }
                        }
                    }.execute();
                }
            }

            @Override
            public void doCancel() {
                identifyDialog.dismiss();
            }
        });
    }

    /**
     * Hides the local dot and tells the host to update its own dot before opening the message
     * page. The page is built from the base url plus gameid and username.
     */
    private void intoMessageWeb() {
        ivNewMessage.setVisibility(View.GONE);
        homeMainFragmentListener.updateMessageRedDot();
        String url = UConstants.getInstance().getMainMessage() + "?gameid=" + WancmsSDKAppService.gameid + "&username=" + WancmsSDKAppService.userinfo.username;
        Bundle bundle = new Bundle();
        bundle.putString("titleKey", "\u6d88\u606f");
        bundle.putString("urlKey", url);
        JumpUtil.getInto(getActivity(), WebActivity.class, bundle);
    }

    /**
     * The url goes through url(), which adds the signed login parameters.
     */
    private void intoPersonalCenter() {
        Bundle bundle = new Bundle();
        bundle.putString("titleKey", "\u4e2a\u4eba\u4e2d\u5fc3");
        bundle.putString("urlKey",url(UConstants.getInstance().getURLFloatUSER()));
        JumpUtil.getInto(getActivity(), WebActivity.class, bundle);
    }

    /**
     * Forwards the gold-coin-mall tap to the host's updateDealFragment.
     */
    private void setFragment() {
        homeMainFragmentListener.updateDealFragment();
    }

    /**
     * Any exception in the fetch yields null, which getMainDatasEnd ignores, so the views keep
     * their current content.
     */
    public void getMainDatas() {
        new AsyncTask<Void, Void, MainfragmentResult>() {

            @Override
            protected MainfragmentResult doInBackground(Void... voids) {
                try {
                    return GetDataImpl.getInstance(getActivity()).GetMainDatas();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(MainfragmentResult s) {
                super.onPostExecute(s);
                if (isMainFragmentAttached()) {
                    mainFragment2WeakReference.get().getMainDatasEnd(s);
                }
            }
        }.execute();
    }

    /**
     * Acts only on status "1". The result is stored before the views are filled, and vipUrl is
     * taken from activeinfo when present. setFullPlatformActivity reads the stored field rather
     * than s, so a response with a null payload leaves an earlier stored result in effect there.
     */
    private void getMainDatasEnd(MainfragmentResult s) {
        if ((s != null) && ("1".equals(s.getA()))) {
            if (s.getC() != null) {
                if (s.getC().getActiveinfo() != null) {
                    vipUrl = s.getC().getActiveinfo().getVipurl();
                }
                mainfragmentResult = s;
                tvName.setText(mainfragmentResult.getC().getUinfo().getNicename());
                Glide.with(getContext()).load(mainfragmentResult.getC().getUinfo().getAvatar()).apply(options).into(ivAvatar);
                setPlatformCurrency(mainfragmentResult.getC().getUinfo().getMoney());
                tvPlatformSpecificActivities.setText(mainfragmentResult.getC().getPost().getT_desc());
                // Real-name status "1" switches the label to the verified string resource.
                if (mainfragmentResult.getC().getUinfo().getId_card().equals("1")){
                    tvRealName.setText(MResource.getIdByName(getActivity(), "string","fragment_main_tv_real_name2"));
                }
                if (s.getC().getUinfo() != null && !TextUtils.isEmpty(s.getC().getUinfo().getVippic())){
                    Glide.with(getContext()).load(mainfragmentResult.getC().getUinfo().getVippic()).into(ivVip);
                    ivVip.setVisibility(View.VISIBLE);
                } else {
                    ivVip.setVisibility(View.GONE);
                }
            }
            setFullPlatformActivity(s);
            setRechargeRebate(s);
        }
    }

    /**
     * Cuts at the first '.' without rounding, so "12.99" shows as "12"; a null or empty value
     * shows "0". The amount is appended to a prefix string resource.
     */
    private void setPlatformCurrency(String money) {
        if (!TextUtils.isEmpty(money)) {
            int dot = money.indexOf(".");
            if (dot >= 0) {
                money = money.substring(0, dot);
            }
        } else {
            money = "0";
        }
        tvPlatformCurrency.setText(getString(MResource.getIdByName(getActivity(), "string","fragment_main_tv_platform_currency")) + money);
    }

    /**
     * A failed fetch yields null, and getNewsEnd then leaves the current rows unchanged.
     */
    private void getNews() {
        new AsyncTask<Void, Void, GongLueResult>() {

            @Override
            protected GongLueResult doInBackground(Void... voids) {
                try {
                    return GetDataImpl.getInstance(getActivity()).GetGonglueDatas("3", "1");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(GongLueResult s) {
                super.onPostExecute(s);
                if (isMainFragmentAttached()) {
                    mainFragment2WeakReference.get().getNewsEnd(s);
                }
            }
        }.execute();
    }

    // shows at most the first two news items
    private void getNewsEnd(GongLueResult s) {
        // A null response keeps the old rows. A non-null response clears them first, so an empty
        // list empties the view. With 5 items, cnt is 2; with 1 item, cnt is 1.
        if ((s == null) || (listsBeans == null)) {
            return;
        }
        listsBeans.clear();
        if ((s.getLists() != null) && (s.getLists().size() > 0)) {
            int cnt = 0;
            if (s.getLists().size() > 2) {
                cnt = 2;
            } else {
                cnt = s.getLists().size();
            }
            for (int i = 0; i < cnt; i++) {
                listsBeans.add(s.getLists().get(i));
            }
        }
        newsAdapter.notifyDataSetChanged();
    }

    /**
     * Called by the adapter when a news row is tapped; it opens that row's url in WebActivity.
     */
    @Override
    public void itemClick(GongLueResult.ListsBean listsBean) {
        Bundle bundle = new Bundle();
        bundle.putString("urlKey", listsBean.getUrl());
        bundle.putString("titleKey", "\u8d44\u8baf\u653b\u7565");
        JumpUtil.getInto(getActivity(), WebActivity.class, bundle);
    }

    public void getPlatformSpecificActivities() {
        new AsyncTask<Void, Void, GongLueResult>() {

            @Override
            protected GongLueResult doInBackground(Void... voids) {
                try {
                    return GetDataImpl.getInstance(getActivity()).getPlatformSpecificActivities("1", "1");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(GongLueResult s) {
                super.onPostExecute(s);
                if (isMainFragmentAttached()) {
                    mainFragment2WeakReference.get().getPlatformSpecificActivitiesEnd(s);
                }
            }
        }.execute();
    }

    /**
     * Appends rather than replaces, so repeated calls build up and the first element stays the
     * earliest event. The label here and the t_desc text set in getMainDatasEnd write the same
     * view, and whichever task finishes last wins.
     */
    private void getPlatformSpecificActivitiesEnd(GongLueResult s) {
        if ((s == null) || (s.getLists() == null) || ((s.getLists() != null) && (s.getLists().size() == 0))) {
            return;
        }
        exclusiveEventList.addAll(s.getLists());
        if ((exclusiveEventList != null) && (exclusiveEventList.size() > 0)) {
            tvPlatformSpecificActivities.setText(exclusiveEventList.get(0).getPost_title());
        }
    }

    // restarts the companion app with the given action id, or opens its download page if it is not installed
    private void jumpAPP(int actionId) {
        String PACKAGE = "com.douyou.vplay.android";
        // When the app is installed, any running process with that package name is killed first so
        // the launch starts fresh and reads the new actionId extra. Otherwise JumpAppUrl is opened
        // with ACTION_VIEW.
        if (Util.isAppInstalled(getActivity(), PACKAGE)) {
            if (Util.isRunning(getActivity(), PACKAGE)) {
                ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                        .getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                    if (appProcess.processName.equals(PACKAGE)) {
                        android.os.Process.killProcess(appProcess.pid);
                    }
                }
            }
            PackageManager packageManager = getActivity().getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(PACKAGE);
            Bundle bundle = new Bundle();
            bundle.putInt("actionId", actionId);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(UConstants.getInstance().getJumpAppUrl());
            intent.setData(content_url);
            getActivity().startActivity(intent);
        }
    }

    /**
     * The sign is the MD5 of username, app key and the last saved message time. All three values
     * are captured before the task starts, so the background call uses that snapshot.
     */
    private void getRefreshMainMessage() {
        String gameid = WancmsSDKAppService.gameid;
        String username = WancmsSDKAppService.userinfo.username;
        String lastTime =  SaveUserInfoManager.getInstance(getContext()).getMessageTime(getContext());
        UConstants.getInstance();
        final String sign = Md5Util.md5(username + "YOUR_APP_KEY" + lastTime);
        new AsyncTask<Void, Void, ResultCode>() {
            @Override
            protected ResultCode doInBackground(Void... voids) {
                try {
                    return GetDataImpl.getInstance(getActivity()).getRefreshMainMessage(gameid,username, lastTime, sign);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(ResultCode s) {
                super.onPostExecute(s);
                if (isMainFragmentAttached()) {
                    mainFragment2WeakReference.get().getRefreshMainMessageEnd(s);
                }
            }
        }.execute();
    }

    /**
     * Saves the current time in milliseconds as the new message time whatever the result, even
     * null, so the next check counts from this moment.
     */
    private void getRefreshMainMessageEnd(ResultCode s) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        SaveUserInfoManager.getInstance(getContext()).saveMessageTime(getContext(), timestamp);
        setNewNews(s);
    }

    /**
     * Code 1 shows the dot, and any other code or null hides it. The host receives the code only
     * for a non-null result.
     */
    private void setNewNews(ResultCode s) {
        if ((s != null) && (s.code == 1)) {
            ivNewMessage.setVisibility(View.VISIBLE);
        } else {
            ivNewMessage.setVisibility(View.GONE);
        }
        if (s != null) {
            homeMainFragmentListener.messagePromptJudgment(s.code);
        }
    }

    /**
     * Status "0" hides both the promo image and its companion view. Any other non-empty status
     * loads the pic and shows both.
     */
    private void setFullPlatformActivity(MainfragmentResult s) {
        if ((mainfragmentResult == null) || (mainfragmentResult.getC() == null) || (mainfragmentResult.getC().getQuaninfo() == null)
                || (TextUtils.isEmpty(mainfragmentResult.getC().getQuaninfo().getStatus()))) {
            return;
        }
        if (!isMainFragmentAttached()) {
            return;
        }
        if (mainfragmentResult.getC().getQuaninfo().getStatus().equals("0")) {
            ivFullPlatform.setVisibility(View.GONE);
            viewFullPlatform.setVisibility(View.GONE);
        } else {
            Glide.with(getContext()).load(mainfragmentResult.getC().getQuaninfo().getPic()).into(ivFullPlatform);
            ivFullPlatform.setVisibility(View.VISIBLE);
            viewFullPlatform.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null rebate text leaves the view unchanged, and seeMore is not reset, so the current line
     * limit stays.
     */
    private void setRechargeRebate(MainfragmentResult s) {
        if ((s.getC() == null) || (s.getC().getGinfo() == null) || (s.getC().getGinfo().getFanli() == null)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvRechargeRebate.setText(Html.fromHtml(s.getC().getGinfo().getFanli(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            tvRechargeRebate.setText(Html.fromHtml(s.getC().getGinfo().getFanli()));
        }
    }

    /**
     * Rotation goes 0→10→0 degrees and translationY goes 0→-40→0 px together. A repeat count of -1
     * repeats forever, and each 3000 ms cycle decelerates.
     */
    private void initAnimation() {
        AnimatorSet animSet = new AnimatorSet();
        float startX = 0,endX = 0;
        float offset = 10f;
        DecelerateInterpolator interpolator = new DecelerateInterpolator();
        ObjectAnimator translation = ObjectAnimator.ofFloat(ivMoreBenefits, "rotation", startX, offset,endX);
        translation.setRepeatCount(-1);
        ObjectAnimator translation2 = ObjectAnimator.ofFloat(ivMoreBenefits, "translationY",startX,-40,endX);
        translation2.setRepeatCount(-1);
        animSet.setInterpolator(interpolator);
        animSet.playTogether(translation,translation2);
        animSet.setDuration(3000);
        animSet.start();
    }

    /**
     * The host activity must implement this interface; onAttach casts to it.
     */
    public interface HomeMainFragmentListener {
        void updateDealFragment();
        void voucherClick();
        void messagePromptJudgment(int code);
        void updateVipFragment(String url, String tag);
        void updateMessageRedDot();
    }

    /**
     * Both onAttach overloads assign the same listener. A host that does not implement
     * HomeMainFragmentListener makes the cast throw ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        homeMainFragmentListener = (HomeMainFragmentListener) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        homeMainFragmentListener = (HomeMainFragmentListener) context;
    }

    /**
     * Filled from activeinfo in getMainDatasEnd. While it is empty, vipClick shows a toast instead
     * of asking the host to open the VIP page.
     */
    String vipUrl;

    private void vipClick() {
        if (TextUtils.isEmpty(vipUrl)){
            Toast toast = Toast.makeText(getContext(), null, Toast.LENGTH_LONG);
            toast.setText("\u656c\u8bf7\u671f\u5f85");
            toast.show();
        } else {
            homeMainFragmentListener.updateVipFragment(vipUrl, "VIP");
        }
    }

    /**
     * On code 1 the dialog closes and the stored id_card becomes "1", so later realNameClick calls
     * return early, and the label switches to the verified string. Any other code shows the server
     * message and keeps the dialog open.
     */
    private void identifyEnd(ResultCode s) {
        if (s.code == 1) {
            Toast.makeText(getActivity(), s.data, Toast.LENGTH_SHORT).show();
            identifyDialog.dismiss();
            mainfragmentResult.getC().getUinfo().getId_card().equals("1");
            mainfragmentResult.getC().getUinfo().setId_card("1");
            tvRealName.setText(MResource.getIdByName(getActivity(), "string", "fragment_main_tv_real_name2"));
        } else {
            Toast.makeText(getActivity(), s.data, Toast.LENGTH_SHORT).show();
        }
    }

    // appends the signed login parameters to the given url
    public String url(String url){
        // Dropping the last three digits turns milliseconds into seconds, for example
        // 1700000000123 becomes "1700000000".
        String timestamp = String.valueOf(System.currentTimeMillis());
        timestamp = timestamp.substring(0, timestamp.length() - 3);
        // The MD5 covers "username=…&appkey=…&logintime=…". The parameters start with "?", so the
        // base url must not already carry a query string.
        String sign = Md5Util.md5("username=" + WancmsSDKAppService.userinfo.username + "&appkey=YOUR_APP_KEY&logintime=" + timestamp);
        url = url + "?gameid=" + WancmsSDKAppService.gameid + "&username=" + WancmsSDKAppService.userinfo.username + "&logintime=" + timestamp + "&sign=" + sign;
        return url;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Created here, before the view exists, so the callbacks started in onViewCreated can rely
        // on it.
        mainFragment2WeakReference = new WeakReference<>(this);
        return inflater.inflate(MResource.getIdByName(getActivity(), "layout","fragment_main2"), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must come first because everything after it uses the bound views. initData must
        // precede initRecyclerView so the adapter gets a non-null list. The four fetches then run
        // independently and may finish in any order.
        initView(view);
        initData();
        initRecyclerView();
        initAnimation();
        getMainDatas();
        getNews();
        getPlatformSpecificActivities();
        getRefreshMainMessage();
    }
}
