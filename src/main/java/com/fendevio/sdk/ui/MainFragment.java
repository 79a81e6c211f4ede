/*
 * Builds the main page of the floating panel: it inflates a layout found by name, binds its views,
 * loads an account summary and a short article list in background tasks, and routes taps to in-app
 * web pages, a companion app, a logout path or a side drawer. onCreateView runs init first, then
 * getMainDatas and getgonglue, because the task callbacks write into views that init binds and
 * append to the list that init creates. The loaded summary is kept in datas and the articles in
 * gongluedata, and the click handlers read both. A broadcast receiver, registered in onCreate and
 * unregistered in onDestroy, closes the side drawer.
 */
package com.fendevio.sdk.ui;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.fendevio.sdk.WancmsSDKAppService;
import com.fendevio.sdk.domain.GongLueResult;
import com.fendevio.sdk.domain.LogoutcallBack;
import com.fendevio.sdk.domain.MainfragmentResult;
import com.fendevio.sdk.domain.ResultCode;
import com.fendevio.sdk.floatwindow.FloatViewImpl;
import com.fendevio.sdk.floatwindow.FloatWindowManager;
import com.fendevio.sdk.model.ExclusiveEvent;
import com.fendevio.sdk.util.GetDataImpl;
import com.fendevio.sdk.util.MResource;
import com.fendevio.sdk.util.Md5Util;
import com.fendevio.sdk.util.UConstants;
import com.fendevio.sdk.util.Util;
import com.fendevio.sdk.view.IdentifyDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the shared click listener for most views. onClick compares the clicked id against each
 * bound view in turn with separate if blocks and no else, so every block whose id matches runs.
 */
public class MainFragment extends Fragment implements View.OnClickListener {

    /**
     * Broadcast action that the receiver below listens for; any sender using this action string
     * closes the side drawer.
     */
    public static final String FILTER_CLOSE_PAGE = "FILTER_CLOSE_PAGE";

    private FloatDetailed floatDetailed = (FloatDetailed) getContext();

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private DealFragment dealFragment;
    private View view;
    private TextView switch_text;
    private TextView main_text1, main_text2, main_text3;

    private RelativeLayout wancms_mainfragment_re1, wancms_mainfragment_re2;
    //首个侧滑栏
    public DrawerLayout mainfragment_sidebar;

    private TextView main_user, main_gold, main_ttb, main_fanli, main_fanli_button,main_fanli_text1;
    private ImageView main_coin, main_jiantou, main_renzheng;

    /**
     * True while the rebate text is expanded past four lines. Only the rebate button branch of
     * onClick reads and flips it.
     */
    private boolean fanliopen = false;
    private Button main_fanli_text2;
    private RelativeLayout mian_re_huodong;

    private TextView main_li1_tag, main_li2_tag, main_li3_tag;
    private TextView main_activity;

    /**
     * Fetches the main summary on a background thread and applies it on the main thread. Any
     * exception in the fetch yields null, and a null result leaves every view unchanged.
     */
    public void getMainDatas() {
        AsyncTask<Void, Void, MainfragmentResult> task = new AsyncTask<Void, Void, MainfragmentResult>() {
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
            protected void onPostExecute(MainfragmentResult mainfragmentResult) {
                super.onPostExecute(mainfragmentResult);
                if (mainfragmentResult == null) {
                    return;
                } else if ("1".equals(mainfragmentResult.getA()) && mainfragmentResult.getC() != null) {
                    datas = mainfragmentResult;

                    main_text1.setText(datas.getC().getTinfo().getT_title());
                    main_text2.setText(datas.getC().getTinfo().getT_desc());
                    main_user.setText("玩家" + datas.getC().getUinfo().getNicename());
                    // The avatar is loaded through Glide with a circle crop only for a non-empty
                    // address; an empty one keeps whatever image the layout gives main_coin.
                    if (!datas.getC().getUinfo().getAvatar().equals("")) {
                        Glide.with(MainFragment.this.getContext()).load(datas.getC().getUinfo().getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(main_coin);
                    }
                    main_ttb.setText("平台币 ：" + datas.getC().getUinfo().getMoney() + "个");
                    // The rebate text is written only when getGinfo() is present; otherwise
                    // main_fanli keeps its layout text.
                    if (datas.getC().getGinfo() != null) {
                        main_fanli.setText(datas.getC().getGinfo().getFanli());
                    }
                    main_activity.setText(datas.getC().getPost().getT_desc());
                    // An id_card value of "1" swaps the verification icon. The identity click
                    // handler treats the same value as a reason to return early.
                    if (datas.getC().getUinfo().getId_card().equals("1")) {
                        main_renzheng.setImageResource(MResource.getIdByName(getActivity(), "drawable", "main_authentication_img2"));
                    }
                }
            }
        };
        // AsyncTask.execute must be called on the main thread. Each call starts a new fetch, and
        // the new result replaces datas.
        task.execute();
    }

    /**
     * Articles appended by getgonglue. The row click handlers index it at 0, 1 and 2, so a row can
     * be tapped safely only after its entry has been loaded.
     */
    private List<GongLueResult.ListsBean> gongluedata;
    private MainfragmentResult datas;

    /**
     * Both event lists are touched only by the load-more branch of onClick, which replaces the
     * contents of exclusiveEventsNow with everything in exclusiveEventsAll.
     */
    private List<ExclusiveEvent> exclusiveEventsAll = new ArrayList<>();
    private List<ExclusiveEvent> exclusiveEventsNow = new ArrayList<>();

    /**
     * Loads articles with the fixed arguments "3" and "1" and fills up to three fixed rows, each
     * with a title and an optional tag.
     */
    public void getgonglue() {
        AsyncTask<Void, Void, GongLueResult> task = new AsyncTask<Void, Void, GongLueResult>() {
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
            protected void onPostExecute(GongLueResult gongLueResult) {
                super.onPostExecute(gongLueResult);
                if (gongLueResult == null) {
                    return;
                }
                // The results are appended, not assigned, so the switch below works on the total
                // held in gongluedata, while the rows read from this response's list.
                gongluedata.addAll(gongLueResult.getLists());
                // The switch covers each size case. With 0 items, rows 1 and 2 are hidden and the
                // break reaches the line that hides row 3. With 1 item, row 1 is filled and rows 2
                // and 3 are hidden. With 2 items, rows 1 and 2 are filled and row 3 is hidden.
                // With 3 items, all rows are filled and the return keeps row 3 visible. With 4 or
                // more, default returns, so no row is filled and none is hidden.
                switch (gongluedata.size()) {
                    case 0:
                        main_li_1.setVisibility(View.GONE);
                        main_li_2.setVisibility(View.GONE);
                        break;
                    case 1:
                        main_gonglue1.setText(gongLueResult.getLists().get(0).getPost_title());
                        // A tag is recoloured and relabelled only when it equals "活动". Any other
                        // tag leaves the tag view as the layout defines it.
                        if (gongLueResult.getLists().get(0).getTag().equals("活动")) {
                            main_li1_tag.setBackgroundColor(Color.parseColor("#EF5651"));
                            main_li1_tag.setText("活动");
                        }
                        main_li_2.setVisibility(View.GONE);
                        break;
                    case 2:
                        main_gonglue1.setText(gongLueResult.getLists().get(0).getPost_title());
                        if (gongLueResult.getLists().get(0).getTag().equals("活动")) {
                            main_li1_tag.setBackgroundColor(Color.parseColor("#EF5651"));
                            main_li1_tag.setText("活动");
                        }
                        if (gongLueResult.getLists().get(1).getTag().equals("活动")) {
                            main_li2_tag.setBackgroundColor(Color.parseColor("#EF5651"));
                            main_li2_tag.setText("活动");
                        }
                        main_gonglue2.setText(gongLueResult.getLists().get(1).getPost_title());
                        break;
                    case 3:
                        main_gonglue1.setText(gongLueResult.getLists().get(0).getPost_title());
                        main_gonglue2.setText(gongLueResult.getLists().get(1).getPost_title());
                        main_gonglue3.setText(gongLueResult.getLists().get(2).getPost_title());
                        if (gongLueResult.getLists().get(0).getTag().equals("活动")) {
                            main_li1_tag.setBackgroundColor(Color.parseColor("#EF5651"));
                            main_li1_tag.setText("活动");
                        }
                        if (gongLueResult.getLists().get(1).getTag().equals("活动")) {
                            main_li2_tag.setBackgroundColor(Color.parseColor("#EF5651"));
                            main_li2_tag.setText("活动");
                        }
                        if (gongLueResult.getLists().get(2).getTag().equals("活动")) {
                            main_li3_tag.setBackgroundColor(Color.parseColor("#EF5651"));
                            main_li3_tag.setText("活动");
                        }
                        // Returning here skips the final line, so all three rows stay visible.
                        return;
                    default:
                        return;
                }
                // Reached only through the break in cases 0, 1 and 2, which load fewer than three
                // articles.
                main_li_3.setVisibility(View.GONE);
            }
        };
        task.execute();
    }

    /**
     * Binds every view used elsewhere in this class and attaches the listeners. Each id is looked
     * up at run time through MResource by resource type and name. It must run after the view field
     * is inflated and before either background task returns.
     */
    public void init() {
        switch_text = (TextView) view.findViewById(MResource.getIdByName(getActivity(), "id", "switch_text"));
        switch_text.setOnClickListener(this);

        main_text1 = (TextView) view.findViewById(MResource.getIdByName(getActivity(), "id", "main_text1"));
        // The load-more row hides itself when tapped and reveals nothing else in this class.
        main_ll_load_more = (LinearLayout) view.findViewById(MResource.getIdByName(getActivity(), "id", "main_ll_load_more"));
        main_ll_load_more.setOnClickListener(this);
        main_li1_tag = (TextView) view.findViewById(MResource.getIdByName(getActivity(), "id", "main_li1_tag"));
        main_li2_tag = (TextView) view.findViewById(MResource.getIdByName(getActivity(), "id", "main_li2_tag"));
        main_li3_tag = (TextView) view.findViewById(MResource.getIdByName(getActivity(), "id", "main_li3_tag"));
        main_text2 = (TextView) view.findViewById(MResource.getIdByName(getActivity(), "id", "main_text2"));
        main_text3 = (TextView) view.findViewById(MResource.getIdByName(getActivity(), "id", "main_text3"));
        // If the companion package is installed, main_text3 stops that package's running
        // processes, then launches it with actionId 10. Otherwise it opens the configured jump URL
        // in whatever handles a VIEW intent.
        main_text3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The check uses the package name string that onClick also repeats in several
                // branches; changing the target means editing every copy.
                if (Util.isAppInstalled(getActivity(), "com.douyou.vplay.android")) {
                    //判断app是否在运行
                    if (Util.isRunning(getActivity(), "com.douyou.vplay.android")) {
                        ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
                        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
                        // Each running process whose name equals the package name exactly is
                        // killed by pid. Processes named with a suffix after the package name do
                        // not match.
                        for (ActivityManager.RunningAppProcessInfo appProcess : processes) {
                            if (appProcess.processName.equals("com.douyou.vplay.android")) {
                                android.os.Process.killProcess(appProcess.pid);
                            }
                        }
                    }

                    PackageManager packageManager = getActivity().getPackageManager();
                    Intent intent = packageManager.getLaunchIntentForPackage("com.douyou.vplay.android");
                    Bundle mBundle = new Bundle();
                    // The launched app receives an integer extra named actionId. Different taps
                    // here pass 10, 4 and 6, and the wancms_mainfragment_re1 branch passes no
                    // extra.
                    mBundle.putInt("actionId", 10);
                    intent.putExtras(mBundle);

                    startActivity(intent);
                } else {
                    // The fallback uses an implicit VIEW intent on the URL from UConstants, so the
                    // system decides which app opens it.
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(UConstants.getInstance().getJumpAppUrl()));
                    getActivity().startActivity(intent);
                }

            }
        });
        wancms_mainfragment_re1 = (RelativeLayout) view.findViewById(MResource.getIdByName(getActivity(), "id", "wancms_mainfragment_re1"));
        wancms_mainfragment_re1.setOnClickListener(this);

        mian_re_huodong = (RelativeLayout) view.findViewById(MResource.getIdByName(getActivity(), "id", "mian_re_huodong"));
        mian_re_huodong.setOnClickListener(this);

        wancms_mainfragment_re2 = (RelativeLayout) view.findViewById(MResource.getIdByName(getActivity(), "id", "wancms_mainfragment_re2"));

        mainfragment_sidebar = (DrawerLayout) view.findViewById(MResource.getIdByName(getActivity(), "id", "mainfragment_sidebar"));

        //改变页面长度
        ViewGroup.LayoutParams layoutParams = wancms_mainfragment_re2.getLayoutParams();
        // The second panel is sized in raw pixels to the full screen height and the screen width
        // minus 120. For example, a 1080 by 1920 screen gives 960 by 1920.
        int width = getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = getResources().getDisplayMetrics().heightPixels;
        layoutParams.width = width - 120;
        wancms_mainfragment_re2.setLayoutParams(layoutParams);

        // A transparent scrim keeps the content behind the open drawer from being dimmed.
        mainfragment_sidebar.setScrimColor(Color.TRANSPARENT);

        main_user = (TextView) view.findViewById(MResource.getIdByName(getActivity(), "id", "main_user"));

        main_coin = (ImageView) view.findViewById(MResource.getIdByName(getActivity(), "id", "main_coin"));
        main_gold = (TextView) view.findViewById(MResource.getIdByName(getActivity(), "id", "main_gold"));
        main_ttb = (TextView) view.findViewById(MResource.getIdByName(getActivity(), "id", "main_ttb"));

        main_fanli_text1 = (TextView) view.findViewById(MResource.getIdByName(getActivity(), "id", "main_fanli_text1"));
        main_fanli_text2 = (Button) view.findViewById(MResource.getIdByName(getActivity(), "id", "main_fanli_text2"));

        main_gold.setOnClickListener(this);
        main_ttb.setOnClickListener(this);

        main_fanli = (TextView) view.findViewById(MResource.getIdByName(getActivity(), "id", "main_fanli"));
        main_fanli_button = (TextView) view.findViewById(MResource.getIdByName(getActivity(), "id", "main_fanli_button"));
        main_fanli_button.setOnClickListener(this);
        main_jiantou = (ImageView) view.findViewById(MResource.getIdByName(getActivity(), "id", "main_jiantou"));


        // The three article titles map to rows main_li_1, main_li_2 and main_li_3, in the order
        // that getgonglue fills them.
        main_gonglue1 = (TextView) view.findViewById(MResource.getIdByName(getActivity(), "id", "main_gonglue1"));
        main_gonglue2 = (TextView) view.findViewById(MResource.getIdByName(getActivity(), "id", "main_gonglue2"));
        main_gonglue3 = (TextView) view.findViewById(MResource.getIdByName(getActivity(), "id", "main_gonglue3"));

        main_fanli_text2.setOnClickListener(this);
        main_fanli_text1.setOnClickListener(this);


        main_gonglue_more = (TextView) view.findViewById(MResource.getIdByName(getActivity(), "id", "main_gonglue_more"));
        main_gonglue_more.setOnClickListener(this);

        main_li_1 = (LinearLayout) view.findViewById(MResource.getIdByName(getActivity(), "id", "main_li_1"));
        main_li_2 = (LinearLayout) view.findViewById(MResource.getIdByName(getActivity(), "id", "main_li_2"));
        main_li_3 = (LinearLayout) view.findViewById(MResource.getIdByName(getActivity(), "id", "main_li_3"));
        // The three article rows share onClick, which tells them apart by id and opens the URL at
        // the matching list index.
        main_li_1.setOnClickListener(this);
        main_li_2.setOnClickListener(this);
        main_li_3.setOnClickListener(this);
        main_coin.setOnClickListener(this);
        main_activity = (TextView) view.findViewById(MResource.getIdByName(getActivity(), "id", "main_activity"));
        main_activity.setOnClickListener(this);
        main_renzheng = (ImageView) view.findViewById(MResource.getIdByName(getActivity(), "id", "main_renzheng"));
        // Tapping the verification icon opens a dialog asking for a real name and an ID number,
        // then submits both in a background task.
        main_renzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The handler returns early when the summary has not loaded yet or when id_card is
                // already "1".
                if (datas == null || datas.getC().getUinfo().getId_card().equals("1")) {
                    return;
                }
                final IdentifyDialog identifyDialog = new IdentifyDialog(getActivity());
                identifyDialog.setCanceledOnTouchOutside(false);

                // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window interact with the soft
                // keyboard.
                identifyDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                EditText editText = new EditText(getActivity());//初始化输入框
                identifyDialog.setView(editText);//设置输入框

                //注册弹窗
                identifyDialog.show();
                // After 200 ms, a Timer thread calls showKeyboard once; the delay gives show()
                // time to attach the dialog window first.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        identifyDialog.showKeyboard();
                    }
                }, 200);

                // doBind checks the name first, then the ID number, shows a toast for the first
                // empty one and returns, so nothing is sent until both are non-empty.
                identifyDialog.setClicklistener(new IdentifyDialog.ClickListenerInterface() {
                    @Override
                    public void doBind(final String username, final String id) {
                        if (username.equals("")) {
                            Toast.makeText(getActivity(), "请填写真实姓名", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (id.equals("")) {
                            Toast.makeText(getActivity(), "请填写身份证号", Toast.LENGTH_LONG).show();
                            return;
                        }
                        AsyncTask<Void, Void, ResultCode> task = new AsyncTask<Void, Void, ResultCode>() {
                            @SuppressLint("WrongThread")
                            @Override
                            protected ResultCode doInBackground(Void... voids) {
                                // The request body is JSON with the key "i" for the logged-in
                                // username, "r" for the entered name and "id" for the entered
                                // number. A put failure is only printed, and the partly built
                                // object is still sent.
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("i", WancmsSDKAppService.userinfo.username);
                                    jsonObject.put("r", username);
                                    jsonObject.put("id", id);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                return GetDataImpl.getInstance(getActivity()).identify(jsonObject.toString());
                            }

                            @Override
                            protected void onPostExecute(ResultCode resultCode) {
                                super.onPostExecute(resultCode);
                                // A code of 1 counts as success. The server message is shown, the
                                // dialog is closed and the local id_card is set to "1", so the
                                // icon and the early-return check update without reloading the
                                // summary. Any other code only shows the message and leaves the
                                // dialog open.
                                if (resultCode.code == 1) {
                                    Toast.makeText(getActivity(), resultCode.data, Toast.LENGTH_SHORT).show();
                                    identifyDialog.dismiss();
                                    if (datas.getC().getUinfo().getId_card().equals("1")) {

                                    }
                                    datas.getC().getUinfo().setId_card("1");
                                    main_renzheng.setImageResource(MResource.getIdByName(getActivity(), "drawable", "main_authentication_img2"));
                                } else {
                                    Toast.makeText(getActivity(), resultCode.data, Toast.LENGTH_SHORT).show();
                                }
                            }
                        };
                        task.execute();
                    }

                    @Override
                    public void doCancel() {
                        identifyDialog.dismiss();
                    }
                });

            }


        });
        dealFragment = new DealFragment();


        gongluedata = new ArrayList<>();


    }

    /**
     * Dispatches taps by comparing view ids, so a view bound in init but missing a branch here
     * does nothing.
     */
    @Override
    public void onClick(View view) {
        // Logout tells the registered listener once and then clears the static field, so a second
        // logout sends no callback. It then marks the session logged out, hides the float view,
        // dismisses the float window and finishes the host activity.
        if (view.getId() == switch_text.getId()) {
            if (FloatDetailed.logoutlistener != null) {
                LogoutcallBack logoutcallBack = new LogoutcallBack();
                logoutcallBack.username = WancmsSDKAppService.userinfo.username;
                FloatDetailed.logoutlistener.logoutSuccess(logoutcallBack);
                FloatDetailed.logoutlistener = null;
            }
            WancmsSDKAppService.isLogin = false;
            FloatViewImpl.hidFloat();
            FloatWindowManager.getInstance().dismissWindow();
            getActivity().finish();
        }
        // The event row and the event text open the same post URL in WebActivity. Both skip
        // silently until datas is loaded.
        if (view.getId() == mian_re_huodong.getId() && datas != null) {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("url", datas.getC().getPost().getUrl());
            intent.putExtra("title_general_purpose", "活动详情");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);
        }
        if (view.getId() == main_activity.getId() && datas != null) {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("url", datas.getC().getPost().getUrl());
            intent.putExtra("title_general_purpose", "活动详情");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);
        }
        // This branch launches the companion app without stopping its processes and with an empty
        // extras bundle. When the app is missing, it opens the jump URL instead.
        if (view.getId() == wancms_mainfragment_re1.getId()) {
            if (Util.isAppInstalled(getActivity(), "com.douyou.vplay.android")) {
                PackageManager packageManager = getActivity().getPackageManager();
                Intent intent = packageManager.getLaunchIntentForPackage("com.douyou.vplay.android");
                Bundle mBundle = new Bundle();
                intent.putExtras(mBundle);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(UConstants.getInstance().getJumpAppUrl()));
                getActivity().startActivity(intent);
            }
        }

        // The panel expands only when it is collapsed and the text currently shows exactly four
        // lines. Every other state collapses it. For example, a two-line rebate text never
        // expands, and each tap just reapplies the four-line limit and the collapsed label.
        if (view.getId() == main_fanli_button.getId()) {
            if (fanliopen == false && main_fanli.getLineCount() == 4) {
                main_fanli.setMaxLines(100);
                fanliopen = true;
                main_fanli_button.setText("收起");
                main_jiantou.setImageResource(MResource.getIdByName(getActivity(), "drawable", "wancms_jiantou_top"));
            } else {
                main_fanli.setMaxLines(4);
                fanliopen = false;
                main_fanli_button.setText("查看所有返利");
                main_jiantou.setImageResource(MResource.getIdByName(getActivity(), "drawable", "wancms_jiantou_button"));
            }
        }
        // main_gold stops the companion app's running processes, then launches it with actionId 4.
        if (view.getId() == main_gold.getId()) {
            if (Util.isAppInstalled(getActivity(), "com.douyou.vplay.android")) {
                //判断app是否在运行
                if (Util.isRunning(getActivity(), "com.douyou.vplay.android")) {
                    ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
                    for (ActivityManager.RunningAppProcessInfo appProcess : processes) {
                        if (appProcess.processName.equals("com.douyou.vplay.android")) {
                            android.os.Process.killProcess(appProcess.pid);
                        }
                    }
                }
                PackageManager packageManager = getActivity().getPackageManager();
                Intent intent = packageManager.getLaunchIntentForPackage("com.douyou.vplay.android");
                Bundle mBundle = new Bundle();
                mBundle.putInt("actionId", 4);
                intent.putExtras(mBundle);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(UConstants.getInstance().getJumpAppUrl()));
                getActivity().startActivity(intent);
            }
        }
        // main_fanli_text1 and main_fanli_text2 both launch with actionId 6. The first kills
        // processes only after Util.isRunning reports the app running, and the second scans the
        // process list without that check.
        if (view.getId() == main_fanli_text1.getId()) {
            if (Util.isAppInstalled(getActivity(), "com.douyou.vplay.android")) {
                //判断app是否在运行
                if (Util.isRunning(getActivity(), "com.douyou.vplay.android")) {
                    ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
                    for (ActivityManager.RunningAppProcessInfo appProcess : processes) {
                        if (appProcess.processName.equals("com.douyou.vplay.android")) {
                            android.os.Process.killProcess(appProcess.pid);
                        }
                    }
                }
                PackageManager packageManager = getActivity().getPackageManager();
                Intent intent = packageManager.getLaunchIntentForPackage("com.douyou.vplay.android");
                Bundle mBundle = new Bundle();
                mBundle.putInt("actionId", 6);
                intent.putExtras(mBundle);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(UConstants.getInstance().getJumpAppUrl()));
                getActivity().startActivity(intent);
            }
        }
        if (view.getId() == main_fanli_text2.getId()) {
            if (Util.isAppInstalled(getActivity(), "com.douyou.vplay.android")) {
                ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo appProcess : processes) {
                    if (appProcess.processName.equals("com.douyou.vplay.android")) {
                        android.os.Process.killProcess(appProcess.pid);
                    }
                }
                PackageManager packageManager = getActivity().getPackageManager();
                Intent intent = packageManager.getLaunchIntentForPackage("com.douyou.vplay.android");
                Bundle mBundle = new Bundle();
                mBundle.putInt("actionId", 6);
                intent.putExtras(mBundle);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(UConstants.getInstance().getJumpAppUrl()));
                getActivity().startActivity(intent);
            }
        }
        //资讯攻略更多
        if (view.getId() == main_gonglue_more.getId()) {
            // Opens the drawer from the end edge. The FILTER_CLOSE_PAGE receiver closes it from
            // the same edge.
            mainfragment_sidebar.openDrawer(Gravity.END);
        }
        // Each row opens gongluedata at a fixed index, 0 to 2, in WebActivity with
        // FLAG_ACTIVITY_NEW_TASK.
        if (view.getId() == main_li_1.getId()) {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("url", gongluedata.get(0).getUrl());
            intent.putExtra("title_general_purpose", "资讯攻略");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);
        }
        if (view.getId() == main_li_2.getId()) {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("url", gongluedata.get(1).getUrl());
            intent.putExtra("title_general_purpose", "资讯攻略");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);
        }
        if (view.getId() == main_li_3.getId()) {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("url", gongluedata.get(2).getUrl());
            intent.putExtra("title_general_purpose", "资讯攻略");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);
        }

        // The avatar opens the user centre page, whose address carries the signed query built by
        // url().
        if (view.getId() == main_coin.getId()) {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("url", url(UConstants.getInstance().getURLFloatUSER()));
            intent.putExtra("title_general_purpose", "个人中心");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);
        }
        // Shows all events by copying the full list into the current list; the load-more row stays
        // hidden afterwards.
        if (view.getId() == main_ll_load_more.getId()) {
            main_ll_load_more.setVisibility(View.GONE);
            exclusiveEventsNow.clear();
            exclusiveEventsNow.addAll(exclusiveEventsAll);
        }
    }

    /**
     * The receiver is registered on the host activity, not on the fragment, and onDestroy
     * unregisters it from the same activity.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(FILTER_CLOSE_PAGE);
        getActivity().registerReceiver(closePageBroadcastReceiver, filter);
    }

    /**
     * The call order matters: init binds views and creates gongluedata, and only then do the two
     * fetches start.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(MResource.getIdByName(getActivity(), "layout", "fragment_main"), container, false);
        init();
        getMainDatas();
        getgonglue();

        return view;
    }

    @Override
    public void onDestroy() {
        // Unregistering is skipped when the fragment has no activity attached at destroy time.
        if (getActivity() != null) {
            if (closePageBroadcastReceiver != null)
                getActivity().unregisterReceiver(closePageBroadcastReceiver);
        }
        super.onDestroy();
    }

    /**
     * Views bound in init, declared here but used by getgonglue and onClick.
     */
    private LinearLayout main_li_1, main_li_2, main_li_3, main_ll_load_more;

    private TextView main_gonglue1, main_gonglue2, main_gonglue3;

    private TextView main_gonglue_more;

    //侧滑返回退出事件
    private BroadcastReceiver closePageBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only FILTER_CLOSE_PAGE is handled. The null check covers a broadcast arriving before
            // init has bound the drawer.
            switch (intent.getAction()) {
                case FILTER_CLOSE_PAGE:
                    if (null != mainfragment_sidebar) {
                        mainfragment_sidebar.closeDrawer(Gravity.END);
                    }
                    break;
            }
        }
    };

    /**
     * Appends gameid, username, logintime and an MD5 sign to the given base URL. It adds a '?'
     * first, so the base should not already contain a query string.
     */
    public String url(String url) {
        String time = String.valueOf(System.currentTimeMillis());
        // Dropping the last three digits turns milliseconds into whole seconds, so "5000123"
        // becomes "5000". The same logintime string is both signed and sent.
        String logintime = time.substring(0, time.length() - 3);
        // The sign is an MD5 over username, appkey and logintime joined in that fixed order as
        // key=value pairs; reordering or changing any part changes the hash.
        String sign = Md5Util.md5("username=" + WancmsSDKAppService.userinfo.username + "&appkey=APP_KEY_PLACEHOLDER" + "&logintime=" + logintime);
        StringBuilder sBuilder = new StringBuilder(url);
        sBuilder.append("?gameid=" + WancmsSDKAppService.gameid);
        sBuilder.append("&" + "username=" + WancmsSDKAppService.userinfo.username);
        sBuilder.append("&" + "logintime=" + logintime);
        sBuilder.append("&" + "sign=" + sign);
        return sBuilder.toString();
    }

}
