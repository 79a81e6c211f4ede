/*
 * Runs the panel shown after login: five tabs, each with a fragment page, a web view URL and
 * red-point badges. Every tab appears in two navigation bars, a vertical one used in portrait and
 * a horizontal one used in landscape, and each selection updates both. onCreate resolves
 * resources, finds views and builds the pages, then checkHorizontalAndVertical picks the bar and
 * restores the tab held in the static webCode. Server counts fetched in the background are
 * compared with counts cached in the "Red_Point" preferences to decide which badges show.
 * Fragments call back through listener methods to swap page 0 or change the message badge.
 */
package com.fendevio.sdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fendevio.sdk.WancmsSDKAppService;
import com.fendevio.sdk.adapter.HomeFragmentStatePagerAdapter;
import com.fendevio.sdk.config.FloatDetailedConfig;
import com.fendevio.sdk.config.LoginMsgConfig;
import com.fendevio.sdk.domain.MainNavigationBarIcon;
import com.fendevio.sdk.domain.MainfragmentResult;
import com.fendevio.sdk.domain.NavigationBarImage;
import com.fendevio.sdk.domain.OnLogoutListener;
import com.fendevio.sdk.domain.RedSoptResult;
import com.fendevio.sdk.floatwindow.FloatViewImpl;
import com.fendevio.sdk.util.AndroidBug5497Workaround;
import com.fendevio.sdk.util.GetDataImpl;
import com.fendevio.sdk.util.MResource;
import com.fendevio.sdk.util.OaidHelper;
import com.fendevio.sdk.util.SaveUserInfoManager;
import com.fendevio.sdk.view.main.MainHeadView;
import com.fendevio.sdk.view.main.MainWebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 嵌入式登录界面，登录之后的操作界面
 */
public class FloatDetailed extends FragmentActivity implements
        View.OnClickListener, MainFragment2.HomeMainFragmentListener,
        VipFragment.HomeVipFragmentListener, DealFragment.HomeDealFragmentListener {
    /**
     * Static, so it outlives the activity instance. onSaveInstanceState sets it; the next tab-0
     * selection clears it instead of replacing page 0.
     */
    private static boolean preventUpdateFragment = false;//决定是否阻止更新界面
    /**
     * True while page 0 holds a VipFragment or DealFragment; the next unprevented tab-0 selection
     * puts a new MainFragment2 back and clears it.
     */
    static boolean updateFragment = false;//更新界面
    /**
     * Static and one-shot: checkHorizontalAndVertical loads it after the tab's own URL, so it wins
     * over that URL, and then sets it to null.
     */
    static String intoWebUrl;//传进来需要跳转到webView的url
    /**
     * Selected tab index, 0 to 4. Being static, it lets a new instance reselect the same tab, and
     * newContent keeps the badges of this tab hidden.
     */
    static int webCode = 0;// 当页面重新初始化的时候，要显示用户在哪一个webview界面
    /**
     * Filled in initHorizontalScreen: indexes 0-4 are the vertical bar's images in tab order, 5-9
     * the horizontal bar's; setNavigationBar depends on this layout.
     */
    List<ImageView> imageViewList = new ArrayList<>();//底部导航栏图片
    /**
     * Same layout as imageViewList: vertical bar texts at 0-4, horizontal bar texts at 5-9.
     */
    List<TextView> textViewList = new ArrayList<>();//底部导航栏文字
    /**
     * One entry per tab in tab order, each built from the tab's three drawable ids;
     * setNavigationBar reads it by tab index, so its order must match the tabs.
     */
    List<NavigationBarImage> navigationBarImages = new ArrayList<>();//底部导航栏图片资源
    /**
     * Backing list for adapter; it holds five pages and updateFragment swaps entries in place.
     */
    private List<Fragment> fragments;
    private MainPageView wancms_viewPager;
    /**
     * Built in init; getItemPosition returns POSITION_NONE, so notifyDataSetChanged makes the
     * pager rebuild every page.
     */
    private FragmentStatePagerAdapter adapter;
    private ImageView red_point1, red_point2, red_point3, red_point4,
            red_point5;/*底部红点*/
    /**
     * Buttons that close the panel or hide the floating ball. The handler sets float_gone_img and
     * sidebar_gone_img visible about a second after onCreate; the two "2" variants belong to the
     * landscape floating box.
     */
    private ImageView float_gone_img, sidebar_gone_img,float_gone_img2,sidebar_gone_img2;
    private RelativeLayout re_1, re_2, re_3, re_4, re_5, rank_sidebar, float_re1;
    private LinearLayout ll_float;
    private LinearLayout ll_floating_box,ll_floating_box2, float_re2 ;//水平垂直悬浮球
    private FrameLayout flHorizontalScreen;//水平导航栏布局
    private LinearLayout flVerticalScreen;//垂直导航栏布局

    private ImageView img1, img2, img3, img4, img5;/*垂直图片*/
    private TextView text1, text2, text3, text4, text5;/*垂直文字*/

    /*水平界面跳转导航栏数据*/
    private ImageView red_point12, red_point11, red_point13, red_point14, red_point15;
    private ImageView img11, img12, img13, img14, img15;/*水平图片*/
    private TextView text11, text12, text13, text14, text15;/*水平文字*/
    private LinearLayout wancms_re11, wancms_re12, wancms_re13, wancms_re14,
            wancms_re15;
    /**
     * Colors resolved by resource name in getTabResource; colorF5 resolves the same resource as
     * colorWhite.
     */
    int colorOrange, colorBlack, colorWhite, colorDarkOrange, colorlightOrange, colorF5;

    /**
     * Drawable ids per tab: suffix 1 is the unselected vertical icon, 2 the selected icon used in
     * both bars, 3 the unselected horizontal icon, which resolves to the same name as suffix 1.
     */
    int  imageMian1, imageMian2, imageMian3, imageServer1, imageServer2, imageServer3
            , imageGift1, imageGift2, imageGift3, imageDeal1, imageDeal2, imageDeal3, imageArtificial1, imageArtificial2, imageArtificial3;

    /*缓存活动红点*/
    private RedSoptResult datas;
    public MainWebView mainWebView;
    public MainHeadView mainHeadView;
    MainfragmentResult mainfragmentResult;
    /**
     * Static copy of FloatViewImpl.logoutlistener, taken in onCreate.
     */
    public static OnLogoutListener logoutlistener;
    public MainFragment mainFragment;

    /**
     * The "Red_Point" file. Keys open, future, total, log, deallog and mainlog hold the server
     * counts saved when the matching tab was last opened.
     */
    public SharedPreferences preferences;

    /**
     * Refers to this activity; the background task callbacks check it before touching views.
     */
    private WeakReference<FloatDetailed> floatDetailedWeakReference;
    private FloatDetailedHandler handler;

    /*消息控制相关*/
    int messageCode = 0;

    /**
     * Holds the activity weakly, so a message queued by the timer does not keep a finished
     * activity alive. handleMessage ignores msg.what and shows the two close buttons, or does
     * nothing if the activity has been collected.
     */
    private static class FloatDetailedHandler extends Handler {
        private final WeakReference<FloatDetailed> mActivity;

        private FloatDetailedHandler(FloatDetailed activity) {
            mActivity = new WeakReference<FloatDetailed>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FloatDetailed activity = mActivity.get();
            if (activity != null) {
                activity.sidebar_gone_img.setVisibility(View.VISIBLE);
                activity.float_gone_img.setVisibility(View.VISIBLE);
            }

        }
    }


    /**
     * Chooses the requested orientation from WancmsSDKAppService.direction: "1" is landscape and
     * "2" portrait. On API 26 (Android 8.0) it requests UNSPECIFIED whatever the direction is. Any
     * other value returns without calling setRequestedOrientation.
     */
    @SuppressLint("WrongConstant")
    private void setDirection() {
        int requestedOrientation;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {//8.0
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        } else if ("1".equals(WancmsSDKAppService.direction)) {//横屏
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if ("2".equals(WancmsSDKAppService.direction)) {//竖屏
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            return;
        }
        setRequestedOrientation(requestedOrientation);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation is requested before super.onCreate and setContentView, so the layout is
        // built in the requested orientation.
        setDirection();
        super.onCreate(savedInstanceState);

        setContentView(MResource.getIdByName(getApplication(),"layout", "activity_float_detailed"));

        /*获取到activity的引用：*/
        floatDetailedWeakReference = new WeakReference<FloatDetailed>(this);

        /*创建一个handler，并绑定到FloatDetailed：*/
        handler = new FloatDetailedHandler(this);

        // Must be set before anything runs tabClick or newContent, since both read and write these
        // counts.
        preferences = getSharedPreferences(
                "Red_Point", Context.MODE_PRIVATE);
        getTabResource();
        // Clearing the activity flag makes onResume show the tab-1 badges until tab 1 is opened,
        // which sets the flag again in tabClick.
        SaveUserInfoManager.getInstance(this).saveActivityRed(false, FloatDetailed.this);//进入界面时重置活动红点状态
        init();
        logoutlistener = FloatViewImpl.logoutlistener;
        // Hides the floating ball while this panel is open; noclosefloat is also cleared.
        FloatViewImpl.hidFloat();
        WancmsSDKAppService.noclosefloat = false;
        // Uses the close buttons that init has just found, so it must follow init.
        setFloatingBox();
        // After 1000 ms the timer thread posts one message, then ends. The handler was created on
        // the main thread, so the views are changed there and not on the timer thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
                timer.cancel();
            }
        }, 1000);

        // With a limit of 5 on a five-page pager, every page stays alive, so switching tabs does
        // not recreate fragments.
        wancms_viewPager.setOffscreenPageLimit(5); //避免重新创建fragment
        // 获取服务器数据
        getRedSpot();
        AndroidBug5497Workaround.assistActivity(this);
        // Reads a URL passed in the intent before checkHorizontalAndVertical, which loads it again
        // after restoring the tab, so the tab's own URL does not replace it.
        getWebUrl(getIntent());
        checkHorizontalAndVertical();
        // The OAID is sent with the navigation bar request in getNavigationBarIcon.
        oaid = OaidHelper.getInstance().getOaid(this);
        Log.e("oaidoaid====","oaidoaid===="+oaid);
    }

    /**
     * 返回键关闭界面
     */
    @Override
    public void onBackPressed() {
        // After the default back handling, backToActivity plays the slide-out exit animation.
        super.onBackPressed();
        backToActivity();
    }

    /**
     * Wires the close buttons of both floating boxes. A hide-ball button opens FloatGoneDialog
     * only while WancmsSDKAppService.isopenfloat is true, otherwise it shows a toast; a sidebar
     * button closes the panel.
     */
    private void setFloatingBox(){
        float_gone_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WancmsSDKAppService.isopenfloat) {
                    FloatGoneDialog alertDialog = new FloatGoneDialog(FloatDetailed.this);
                    alertDialog.show();
                } else {
                    Toast.makeText(FloatDetailed.this, "已隐藏悬浮球", Toast.LENGTH_SHORT).show();
                }
            }
        });
        float_gone_img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WancmsSDKAppService.isopenfloat) {
                    FloatGoneDialog alertDialog = new FloatGoneDialog(FloatDetailed.this);
                    alertDialog.show();
                } else {
                    Toast.makeText(FloatDetailed.this, "已隐藏悬浮球", Toast.LENGTH_SHORT).show();
                }
            }
        });
        sidebar_gone_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToActivity();
            }
        });
        sidebar_gone_img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToActivity();
            }
        });
    }

    /** 返回*/
    private void backToActivity() {
        // Finishes with no enter animation and the out_to_right4 exit animation;
        // overridePendingTransition has to follow finish to apply to this exit.
        finish();
        this.overridePendingTransition(0, MResource.getIdByName(this,"anim", "out_to_right4"));
    }


    /**
     * MainWebView and MainHeadView get this activity. The vertical bar's image and text views must
     * be found here before initHorizontalScreen, which adds them to the shared lists.
     */
    public void init() {
        mainWebView = new MainWebView(floatDetailedWeakReference.get());
        mainHeadView = new MainHeadView(floatDetailedWeakReference.get());
        ll_float = (LinearLayout) findViewById(MResource.getIdByName(getApplication(),"id", "ll_float"));

        red_point1 = (ImageView) findViewById(MResource.getIdByName(getApplication(),"id", "red_point1"));
        red_point2 = (ImageView) findViewById(MResource.getIdByName(getApplication(),"id", "red_point2"));
        red_point3 = (ImageView) findViewById(MResource.getIdByName(getApplication(),"id", "red_point3"));
        red_point4 = (ImageView) findViewById(MResource.getIdByName(getApplication(),"id", "red_point4"));
        red_point5 = (ImageView) findViewById(MResource.getIdByName(getApplication(),"id", "red_point5"));
        re_1 = (RelativeLayout) findViewById(MResource.getIdByName(getApplication(),"id", "wancms_re1"));
        re_2 = (RelativeLayout) findViewById(MResource.getIdByName(getApplication(),"id", "wancms_re2"));
        re_3 = (RelativeLayout) findViewById(MResource.getIdByName(getApplication(),"id", "wancms_re3"));
        re_4 = (RelativeLayout) findViewById(MResource.getIdByName(getApplication(),"id", "wancms_re4"));
        re_5 = (RelativeLayout) findViewById(MResource.getIdByName(getApplication(),"id", "wancms_re5"));

        float_gone_img = (ImageView) findViewById(MResource.getIdByName(getApplication(),"id", "float_gone_img"));
        float_gone_img2 = (ImageView) findViewById(MResource.getIdByName(getApplication(),"id", "float_gone_img2"));
        sidebar_gone_img = (ImageView) findViewById(MResource.getIdByName(getApplication(), "id", "sidebar_gone_img"));
        sidebar_gone_img2 = (ImageView) findViewById(MResource.getIdByName(getApplication(), "id", "sidebar_gone_img2"));
        float_re1 = (RelativeLayout) findViewById(MResource.getIdByName(getApplication(),"id", "float_re1"));
        ll_floating_box = (LinearLayout) findViewById(MResource.getIdByName(getApplication(),"id", "ll_floating_box"));
        ll_floating_box2 = (LinearLayout) findViewById(MResource.getIdByName(getApplication(),"id", "ll_floating_box2"));
        float_re2 = (LinearLayout) findViewById(MResource.getIdByName(getApplication(),"id", "float_re2"));

        float_re1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToActivity();
            }
        });
        ll_float.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToActivity();
            }
        });
        // Both bars' tab containers send their clicks to onClick, so either bar can select a tab.
        re_1.setOnClickListener(this);
        re_2.setOnClickListener(this);
        re_3.setOnClickListener(this);
        re_4.setOnClickListener(this);
        re_5.setOnClickListener(this);

        rank_sidebar = (RelativeLayout) findViewById(MResource.getIdByName(getApplication(), "id", "rank_sidebar"));
        img1 = (ImageView) findViewById(MResource.getIdByName(getApplication(),"id", "img_1"));
        img2 = (ImageView) findViewById(MResource.getIdByName(getApplication(),"id", "img_2"));
        img3 = (ImageView) findViewById(MResource.getIdByName(getApplication(),"id", "img_3"));
        img4 = (ImageView) findViewById(MResource.getIdByName(getApplication(),"id", "img_4"));
        img5 = (ImageView) findViewById(MResource.getIdByName(getApplication(),"id", "img_5"));
        text1 = (TextView) findViewById(MResource.getIdByName(getApplication(),"id", "text1"));
        // Tab 0 starts with orange text, which matches the selected state until
        // checkHorizontalAndVertical applies the real selection.
        text1.setTextColor(Color.parseColor("#FF7F00"));
        text2 = (TextView) findViewById(MResource.getIdByName(getApplication(),"id", "text2"));
        text3 = (TextView) findViewById(MResource.getIdByName(getApplication(),"id", "text3"));
        text4 = (TextView) findViewById(MResource.getIdByName(getApplication(),"id", "text4"));
        text5 = (TextView) findViewById(MResource.getIdByName(getApplication(),"id", "text5"));


        wancms_viewPager = (MainPageView) findViewById(MResource.getIdByName(getApplication(),"id", "wancms_viewPager"));

        rank_sidebar.setOnClickListener(this);

        // 水平界面
        initHorizontalScreen();

        // The tabs' five pages as HomeFragmentStatePagerAdapter names them; updateFragment
        // replaces one by index.
        fragments = new ArrayList<>();
        HomeFragmentStatePagerAdapter pages = new HomeFragmentStatePagerAdapter(getSupportFragmentManager(),
                FloatDetailedConfig.FLOAT_DETAILED_HOME, fragments);
        for (int i = 0; i < pages.getCount(); i++) {
            fragments.add(pages.getItem(i));
        }
        // Serves pages from the fragments list instead of from HomeFragmentStatePagerAdapter, so
        // updateFragment can swap an entry and the pager shows the new one.
        adapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE tells the pager that every page has changed, which is what makes a
                // fragment swapped in at index 0 appear after notifyDataSetChanged.
                return POSITION_NONE;
            }
        };
        wancms_viewPager.setAdapter(adapter);
    }


    /**
     * 初始化控件
     */
    private void initHorizontalScreen() {
        // Finds the horizontal bar and both bar containers, then fills imageViewList and
        // textViewList with the vertical views first and the horizontal views second.
        flHorizontalScreen = findViewById(MResource.getIdByName(getApplication(), "id", "fl_horizontalScreen"));
        flVerticalScreen = findViewById(MResource.getIdByName(getApplication(), "id", "fl_verticalScreen"));

        wancms_re11 = (LinearLayout) findViewById(MResource.getIdByName(getApplication(), "id", "wancms_re11"));
        wancms_re12 = (LinearLayout) findViewById(MResource.getIdByName(getApplication(), "id", "wancms_re12"));
        wancms_re13 = (LinearLayout) findViewById(MResource.getIdByName(getApplication(), "id", "wancms_re13"));
        wancms_re14 = (LinearLayout) findViewById(MResource.getIdByName(getApplication(), "id", "wancms_re14"));
        wancms_re15 = (LinearLayout) findViewById(MResource.getIdByName(getApplication(), "id", "wancms_re15"));
        img11 = (ImageView) findViewById(MResource.getIdByName(getApplication(), "id", "iv_tab_main"));
        img12 = (ImageView) findViewById(MResource.getIdByName(getApplication(), "id", "iv_tab_server"));
        img13 = (ImageView) findViewById(MResource.getIdByName(getApplication(), "id", "iv_tab_gift"));
        img14 = (ImageView) findViewById(MResource.getIdByName(getApplication(), "id", "iv_tab_deal"));
        img15 = (ImageView) findViewById(MResource.getIdByName(getApplication(), "id", "iv_tab_artificial"));

        text11 = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "tv_tab_main"));
        text12 = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "tv_tab_server"));
        text13 = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "tv_tab_gift"));
        text14 = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "tv_tab_deal"));
        text15 = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "tv_tab_artificial"));

        red_point11 = (ImageView) findViewById(MResource.getIdByName(getApplication(), "id", "red_point11"));
        red_point12 = (ImageView) findViewById(MResource.getIdByName(getApplication(), "id", "red_point12"));
        red_point13 = (ImageView) findViewById(MResource.getIdByName(getApplication(), "id", "red_point13"));
        red_point14 = (ImageView) findViewById(MResource.getIdByName(getApplication(), "id", "red_point14"));
        red_point15 = (ImageView) findViewById(MResource.getIdByName(getApplication(), "id", "red_point15"));


        wancms_re11.setOnClickListener(this);
        wancms_re12.setOnClickListener(this);
        wancms_re13.setOnClickListener(this);
        wancms_re14.setOnClickListener(this);
        wancms_re15.setOnClickListener(this);

        // Vertical bar images go in first so their indexes 0-4 match the tab numbers.
        imageViewList.add(img1);
        imageViewList.add(img2);
        imageViewList.add(img3);
        imageViewList.add(img4);
        imageViewList.add(img5);

        imageViewList.add(img11);
        imageViewList.add(img12);
        imageViewList.add(img13);
        imageViewList.add(img14);
        imageViewList.add(img15);

        textViewList.add(text1);
        textViewList.add(text2);
        textViewList.add(text3);
        textViewList.add(text4);
        textViewList.add(text5);

        textViewList.add(text11);
        textViewList.add(text12);
        textViewList.add(text13);
        textViewList.add(text14);
        textViewList.add(text15);
    }

    /**
     * 获取底部导航栏的资源
     */
    private void getTabResource() {
        // Colors and drawables are looked up by name through MResource. The method runs before
        // init so the navigationBarImages list is complete before any tab is drawn.
        colorOrange = ContextCompat.getColor(this, MResource.getIdByName(getApplication(), "color", "orgent"));
        colorBlack = ContextCompat.getColor(this, MResource.getIdByName(getApplication(), "color", "black6"));
        colorWhite = ContextCompat.getColor(this, MResource.getIdByName(getApplication(), "color", "common_white"));
        colorDarkOrange = ContextCompat.getColor(this, MResource.getIdByName(getApplication(), "color", "orange9"));
        colorlightOrange = ContextCompat.getColor(this, MResource.getIdByName(getApplication(), "color", "orange8"));
        colorF5 = ContextCompat.getColor(this, MResource.getIdByName(getApplication(), "color", "common_white"));

        // Drawables resolved by name for the five tabs' three states.
        imageMian1 = MResource.getIdByName(getApplication(), "drawable", "wancms_main_mian1");
        imageMian2 = MResource.getIdByName(getApplication(), "drawable", "wancms_main_mian2");
        imageMian3 = MResource.getIdByName(getApplication(), "drawable", "wancms_main_mian1");
        imageServer1 = MResource.getIdByName(getApplication(), "drawable", "wancms_main_server1");
        imageServer2 = MResource.getIdByName(getApplication(), "drawable", "wancms_main_server2");
        imageServer3 = MResource.getIdByName(getApplication(), "drawable", "wancms_main_server1");
        imageGift1 = MResource.getIdByName(getApplication(), "drawable", "wancms_main_gift1");
        imageGift2 = MResource.getIdByName(getApplication(), "drawable", "wancms_main_gift2");
        imageGift3 = MResource.getIdByName(getApplication(), "drawable", "wancms_main_gift1");
        imageDeal1 = MResource.getIdByName(getApplication(), "drawable", "wancms_main_deal1");
        imageDeal2 = MResource.getIdByName(getApplication(), "drawable", "wancms_main_deal2");
        imageDeal3 = MResource.getIdByName(getApplication(), "drawable", "wancms_main_deal1");
        imageArtificial1 = MResource.getIdByName(getApplication(), "drawable", "wancms_main_artificial1");
        imageArtificial2 = MResource.getIdByName(getApplication(), "drawable", "wancms_main_artificial2");
        imageArtificial3 = MResource.getIdByName(getApplication(), "drawable", "wancms_main_artificial1");

        // 初始化底部导航栏的图片资源
        navigationBarImages.add(new NavigationBarImage(imageMian1, imageMian2, imageMian3));
        navigationBarImages.add(new NavigationBarImage(imageServer1, imageServer2, imageServer3));
        navigationBarImages.add(new NavigationBarImage(imageGift1, imageGift2, imageGift3));
        navigationBarImages.add(new NavigationBarImage(imageDeal1, imageDeal2, imageDeal3));
        navigationBarImages.add(new NavigationBarImage(imageArtificial1, imageArtificial2, imageArtificial3));
    }

    /**
     * onClick
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Every registered click is a real tab click, so the pager also switches page and the seen
        // counts are stored.
        tabClick(view, true);
    }

    /**
     * 点击Tab
     *
     * @param view
     * @param isViewOnClick true: 同时切换ViewPager页面，false: 只更新导航栏状态
     */
    private void tabClick(View view, boolean isViewOnClick) {
        // Resets both bars, then finds the tab by matching the view id against either bar's
        // container. It sets webCode and the web URL, marks the tab selected and, on a real click,
        // stores the server counts as seen before moving the pager. newContent then recomputes
        // badges with the new webCode. Example: a click on the third tab with card total 7 and log
        // 3 stores total=7 and log=3, so that tab's badge stays off until the server reports more.
        resetTab();
        // Tab 0 can be chosen from either bar; the other branches follow the same pattern for tabs
        // 1 to 4.
        if (re_1.getId() == view.getId() || wancms_re11.getId() == view.getId()) {
            setWebUrlCode(0);
            zeroSelectedState();
            if (isViewOnClick) {
                if (datas != null && datas.getC() != null) {
                    // Storing the posts log count makes the mainlog comparison in newContent false
                    // until the server count grows.
                    preferences.edit().putInt("mainlog", datas.getC().getPosts().getLog()).commit();
                }
                wancms_viewPager.setCurrentItem(0);
            }
            // 保存状态之后的第一次选中不替换首页
            if (!preventUpdateFragment) {
                // Page 0 is replaced only when it currently holds a VIP or deal page; the flag is
                // cleared first so the swap happens once.
                if (updateFragment) {
                    updateFragment = false;
                    updateFragment(new MainFragment2(), 0);
                }
            } else {
                preventUpdateFragment = false;
            }
        } else if (re_2.getId() == view.getId() || wancms_re12.getId() == view.getId()) {
            setWebUrlCode(1);
            oneSelectedState();
            // Marks tab 1 as opened; onResume reads this flag to hide red_point2 and red_point12.
            SaveUserInfoManager.getInstance(this).saveActivityRed(true, FloatDetailed.this);
            if (isViewOnClick && datas != null && datas.getC() != null && datas.getC().getServer() != null) {
                // Both activity counts are stored together, and only on a real click with server
                // data present.
                preferences.edit().putInt("open", datas.getC().getServer().getOpen())
                        .putInt("future", datas.getC().getServer().getFuture()).commit();
            }
            if (isViewOnClick)
                wancms_viewPager.setCurrentItem(1);
        } else if (re_3.getId() == view.getId() || wancms_re13.getId() == view.getId()) {
            setWebUrlCode(2);
            twoSelectedState();
            if (isViewOnClick) {
                if (datas != null) {
                    if (datas.getC() != null) {
                        if (datas.getC().getCard() != null) {
                            // Total and log are written in two separate commits to the same
                            // preferences file.
                            preferences.edit().putInt("total", datas.getC().getCard().getTotal()).commit();
                            preferences.edit().putInt("log", datas.getC().getCard().getLog()).commit();
                        }
                    }
                }
                wancms_viewPager.setCurrentItem(2);
            }
        } else if (re_4.getId() == view.getId() || wancms_re14.getId() == view.getId()) {
            setWebUrlCode(3);
            threeSelectedState();
            if (isViewOnClick) {
                if (datas != null && datas.getC() != null) {
                    // Stored count that newContent compares with the transaction log for tab 3's
                    // badge.
                    preferences.edit().putInt("deallog", datas.getC().getTransaction().getLog()).commit();
                }
                wancms_viewPager.setCurrentItem(3);
            }
        } else if (re_5.getId() == view.getId() || wancms_re15.getId() == view.getId()) {
            // Tab 4 stores no counts; it only switches the web URL, the bar state and the page.
            setWebUrlCode(4);
            fourSelectedState();
            if (isViewOnClick)
                wancms_viewPager.setCurrentItem(4);
        }
        newContent();
    }

    private void setWebUrlCode(int webCode) {
        // The static field is written before the switch, so a value outside 0-4 updates webCode
        // but leaves the web view's URL as it was.
        FloatDetailed.webCode =webCode;
        // Each tab has its own URL from LoginMsgConfig.MAIN_URL.
        switch (webCode) {
            case 0:
                mainWebView.setWebUrl(LoginMsgConfig.MAIN_URL.getNew_sdk_home());
                break;
            case 1:
                mainWebView.setWebUrl(LoginMsgConfig.MAIN_URL.getNew_sdk_huodong());
                break;
            case 2:
                mainWebView.setWebUrl(LoginMsgConfig.MAIN_URL.getNew_sdk_faxian());
                break;
            case 3:
                mainWebView.setWebUrl(LoginMsgConfig.MAIN_URL.getNew_sdk_kefu());
                break;
            case 4:
                mainWebView.setWebUrl(LoginMsgConfig.MAIN_URL.getKefu_url());
                break;
        }
    }

    /**
     * 选中第一个Tab
     */
    private void zeroSelectedState() {
        // Each selected-state method marks the same tab in both bars and highlights the horizontal
        // tab's background.
        setTabImageColor(red_point1, text1, img1, colorOrange, imageMian2);
        setTabImageColor(red_point11, text11, img11, colorOrange, imageMian2);
        wancms_re11.setBackgroundColor(colorF5);
    }

    private void oneSelectedState() {
        setTabImageColor(red_point2, text2, img2, colorOrange, imageServer2);
        setTabImageColor(red_point12, text12, img12, colorOrange, imageServer2);
        wancms_re12.setBackgroundColor(colorF5);
    }

    private void twoSelectedState() {
        setTabImageColor(red_point3, text3, img3, colorOrange, imageGift2);
        setTabImageColor(red_point13, text13, img13, colorOrange, imageGift2);
        wancms_re13.setBackgroundColor(colorF5);
    }

    private void threeSelectedState() {
        setTabImageColor(red_point4, text4, img4, colorOrange, imageDeal2);
        setTabImageColor(red_point14, text14, img14, colorOrange, imageDeal2);
        wancms_re14.setBackgroundColor(colorF5);
    }

    private void fourSelectedState() {
        setTabImageColor(red_point5, text5, img5, colorOrange, imageArtificial2);
        // Tab 4 differs in the horizontal bar: white text on the dark orange background instead of
        // orange text on colorF5.
        setTabImageColor(red_point15, text15, img15, colorWhite, imageArtificial2);
        wancms_re15.setBackgroundColor(colorDarkOrange);
    }

    /**
     * 设置底部导航栏图片颜色和红点状态
     */
    private void setTabImageColor(ImageView redPoint, TextView text, ImageView imageView, int color, int image) {
        // Selecting a tab also hides its badge, which newContent keeps hidden while the tab stays
        // selected.
        redPoint.setVisibility(View.GONE);
        text.setTextColor(color);
        imageView.setImageResource(image);
    }

    /**
     * 底部导航栏回到选中状态
     */
    private void setTabSelected(int position) {
        // Restores the highlight for a stored tab index without moving the pager or storing
        // counts; for an index outside 0-4 it calls nothing, so even resetTab does not run.
        switch (position) {
            case 0:
                tabClick(re_1, false);
                break;
            case 1:
                tabClick(re_2, false);
                break;
            case 2:
                tabClick(re_3, false);
                break;
            case 3:
                tabClick(re_4, false);
                break;
            case 4:
                tabClick(re_5, false);
                break;
        }
    }

    /**
     * 重置底部Tab
     */
    private void resetTab() {
        // Vertical tabs go back to their suffix-1 icons and horizontal tabs to suffix-3 icons;
        // text turns black and horizontal backgrounds turn transparent. Badges are left to
        // newContent.
        img1.setImageResource(imageMian1);
        img2.setImageResource(imageServer1);
        img3.setImageResource(imageGift1);
        img4.setImageResource(imageDeal1);
        img5.setImageResource(imageArtificial1);
        text1.setTextColor(colorBlack);
        text2.setTextColor(colorBlack);
        text3.setTextColor(colorBlack);
        text4.setTextColor(colorBlack);
        text5.setTextColor(colorBlack);

        img11.setImageResource(imageMian3);
        img12.setImageResource(imageServer3);
        img13.setImageResource(imageGift3);
        img14.setImageResource(imageDeal3);
        img15.setImageResource(imageArtificial3);
        text11.setTextColor(colorBlack);
        text12.setTextColor(colorBlack);
        text13.setTextColor(colorBlack);
        text14.setTextColor(colorBlack);
        text15.setTextColor(colorBlack);
        wancms_re11.setBackgroundColor(Color.TRANSPARENT);
        wancms_re12.setBackgroundColor(Color.TRANSPARENT);
        wancms_re13.setBackgroundColor(Color.TRANSPARENT);
        wancms_re14.setBackgroundColor(Color.TRANSPARENT);
        wancms_re15.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * 新内容红点: a tab's red points (both bars) show while the server counts more than the tab
     * held when last opened (the Red_Point values stored in tabClick), the home tab's also while a
     * new message waits. The tab on show is left dark; tab 1's red points follow onResume.
     */
    private void newContent() {
        boolean[] lit = new boolean[5];
        // A pending message (messageCode 1) lights tab 0 even when the posts count has not grown.
        lit[0] = messageCode == 1;
        RedSoptResult.CBean c = datas == null ? null : datas.getC();
        if (c != null) {
            if (c.getPosts() != null) {
                // A missing key reads as -1, so any server count of 0 or more lights the badge
                // before the tab is first opened. Example: stored mainlog 4 against posts log 5
                // gives 4 < 5, so it is lit.
                lit[0] |= preferences.getInt("mainlog", -1) < c.getPosts().getLog();
            }
            if (c.getCard() != null) {
                // Tab 2 lights if either the card total or the card log has grown since the tab
                // was last opened.
                lit[2] = preferences.getInt("total", -1) < c.getCard().getTotal()
                        || preferences.getInt("log", -1) < c.getCard().getLog();
            }
            if (c.getTransaction() != null) {
                lit[3] = preferences.getInt("deallog", -1) < c.getTransaction().getLog();
            }
        }
        // Index 1 is null because tab 1's badges are handled in onResume; the loop below only
        // visits 0, 2 and 3, so that entry is never read.
        ImageView[][] points = {{red_point1, red_point11}, null, {red_point3, red_point13}, {red_point4, red_point14}};
        for (int i : new int[]{0, 2, 3}) {
            // The selected tab's badges stay hidden even when lit. Example: with lit[3] true and
            // webCode 3, both tab-3 points are GONE.
            int visibility = lit[i] && i != webCode ? View.VISIBLE : View.GONE;
            points[i][0].setVisibility(visibility);
            points[i][1].setVisibility(visibility);
        }
    }

    /**
     * 替换ViewPager中指定位置的页面
     */
    private void updateFragment(Fragment fragment, int location) {
        // Removing and then inserting at the same index keeps the list at five pages and the other
        // pages in place.
        fragments.remove(location);
        fragments.add(location, fragment);

        // With getItemPosition returning POSITION_NONE, this makes the pager rebuild its pages and
        // show the new fragment.
        adapter.notifyDataSetChanged();
    }

    /*设置fragment实现接口*/
    @Override
    public void updateMainFragment() {
        // MainFragment2 is page 0's normal content, so the flag is cleared; the VIP and deal
        // callbacks set it so a later tab-0 selection can restore MainFragment2.
        updateFragment = false;
        updateFragment(new MainFragment2(), 0);

    }

    @Override
    public void updateVipFragment(String vipUrl, String vipName) {
        // Page 0 shows the VIP page for the given URL and name until a tab-0 selection or
        // updateVipMainFragment restores MainFragment2.
        updateFragment = true;
        updateFragment(VipFragment.getInstance(vipUrl, vipName), 0);
    }

    @Override
    public void updateDealFragment() {
        // 数据传递成功之后该参数改为false
        updateFragment = true;
        updateFragment(new DealFragment(), 0);
    }

    @Override
    public void updateMessageRedDot() {
        // With messageCode 0, tab 0's badge depends only on the posts count.
        messageCode = 0;
        newContent();
    }

    public void setFindFragment(FindFragment findFragment) {
    }


    @Override
    public void updateVipMainFragment() {
        updateFragment = false;
        updateFragment(new MainFragment2(), 0);
    }

    /*点击优惠券，切换到第三个Tab*/
    @Override
    public void voucherClick() {
        // The flag is set before the click so it is already set when tab 2's page is shown; the
        // call behaves like a real click on the third tab, including storing the card counts.
        FloatDetailedConfig.CLICK_ON_THE_VOUCHER = true;
        tabClick(re_3, true);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Adds FLAG_FULLSCREEN on every resume, then recomputes the count-based badges.
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(params);
        newContent();

        //设置缓存对象是否需要显示小红点
        boolean activityRed = SaveUserInfoManager.getInstance(this).getActivityRed(FloatDetailed.this);
        Log.e("@@@", "" + activityRed);
        // The flag is true once tab 1 has been opened since onCreate reset it, and then both tab-1
        // badges stay hidden.
        if (activityRed) {
            red_point2.setVisibility(View.GONE);
            red_point12.setVisibility(View.GONE);
        } else {
            red_point2.setVisibility(View.VISIBLE);
            red_point12.setVisibility(View.VISIBLE);
        }
    }

    private void viewPageSelect() {
        wancms_viewPager.post(new Runnable() {//添加postRunnable 到主线程的消息队列中
            @Override
            public void run() {
            }
        });
    }


    /**
     * A null result, or one without c (a failed fetch), leaves the cached datas unchanged. A c is
     * assumed to carry server, card, transaction and posts; none of these are null-checked here.
     * Cached values default to -1 when nothing was stored yet.
     */
    public void getRedSpotEnd(RedSoptResult redSpotResult) {
        if (redSpotResult != null && redSpotResult.getC() != null) {
            // The result is cached before newContent runs, so the badge comparison uses the new
            // counts.
            this.datas = redSpotResult;
            int open = preferences.getInt("open", -1); //读取缓存活动的数字
            int future = preferences.getInt("future", -1);
            int total = preferences.getInt("total", -1);
            int log = preferences.getInt("log", -1);
            int deallog = preferences.getInt("deallog", -1);
            int mainlog = preferences.getInt("mainlog", -1);

            if (open >= datas.getC().getServer().getOpen()) {
                datas.getC().getServer().getFuture();
            }
            if (total >= datas.getC().getCard().getTotal()) {
                datas.getC().getCard().getLog();
            }
            datas.getC().getTransaction().getLog();
            datas.getC().getPosts().getLog();
            // Recomputes badges now that datas holds the server counts.
            newContent();//重置信息提示
        }
    }

    /**
     * 获取信息红点
     */
    public void getRedSpot() {
        new AsyncTask<Void, Void, RedSoptResult>() {

            @Override
            protected RedSoptResult doInBackground(Void... params) {
                // Runs on a background thread; onPostExecute then delivers the result on the main
                // thread, where views may be changed.
                return GetDataImpl.getInstance(FloatDetailed.this).GetRedSopt();//服务器获取数据
            }

            @Override
            protected void onPostExecute(RedSoptResult redSpotResult) {
                super.onPostExecute(redSpotResult);
                // Skips the update when the activity reference is gone.
                if (floatDetailedWeakReference != null && floatDetailedWeakReference.get() != null) {
                    getRedSpotEnd(redSpotResult);
                }
            }
        }.execute();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Set before the state is saved, so the first tab-0 selection after a restore keeps the
        // current page 0.
        preventUpdateFragment = true;
        super.onSaveInstanceState(outState);
    }

    /**
     * 检查横竖屏
     */
    private void checkHorizontalAndVertical() {
        // Landscape: the sidebar gets half the screen width plus 160 px and the full height, for
        // example 1920 px wide gives 1120 px. The horizontal bar and the second floating box are
        // shown. Portrait shows the vertical bar and first floating box instead.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            ViewGroup.LayoutParams layoutParams = rank_sidebar.getLayoutParams();
            // The width and height are written straight into the existing layout params object.
            layoutParams.width = screenWidth / 2 + 160;

            int screenHeight = getResources().getDisplayMetrics().heightPixels;
            rank_sidebar.getLayoutParams().height = screenHeight;

            flHorizontalScreen.setVisibility(View.VISIBLE);
            flVerticalScreen.setVisibility(View.GONE);

            ll_floating_box.setVisibility(View.GONE);
            ll_floating_box2.setVisibility(View.VISIBLE);
        } else {
            flHorizontalScreen.setVisibility(View.GONE);
            flVerticalScreen.setVisibility(View.VISIBLE);
            ll_floating_box.setVisibility(View.VISIBLE);
            ll_floating_box2.setVisibility(View.GONE);
            int screenHeight = getResources().getDisplayMetrics().heightPixels;

            // The sidebar's top margin is a quarter of the screen height, for example 2400 px
            // gives 600 px; the new LinearLayout params copy the current width and height.
            int height = screenHeight / 4;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(rank_sidebar.getLayoutParams());
            lp.setMargins(0, height, 0, 0);
            rank_sidebar.setLayoutParams(lp);
            hideNavigationBar();
        }
        // Restores the stored tab's highlight and URL; the pager page is not moved here.
        setTabSelected(webCode);
        // A URL passed in the intent replaces the tab's URL and is then cleared so it loads once.
        if (!TextUtils.isEmpty(intoWebUrl)) {
            mainWebView.setWebUrl(intoWebUrl);
            intoWebUrl = null;
        }
    }

    /**
     * 隐藏状态栏和导航栏，沉浸式全屏
     */
    private void hideNavigationBar() {
        // Immersive sticky mode: system bars come back briefly after a swipe from the edge and
        // then hide again.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * 打开界面并加载指定网页
     */
    public static void jumpFloatDetailed(Activity activity, String url) {
        // The URL goes in the "web_url" extra. getWebUrl only loads it while
        // FloatDetailedConfig.FLOAT_DETAILED_INTO_WEB_URL_DIALOG is true, and this method does not
        // set that flag.
        Intent intent = new Intent(activity, FloatDetailed.class);
        intent.putExtra("web_url", url);
        activity.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // When an existing instance receives a new intent, its web_url extra goes through the same
        // flag check as in onCreate.
        super.onNewIntent(intent);
        getWebUrl(intent);

    }

    private void getWebUrl(Intent intent) {
        if (intent !=null){
            // The flag is cleared first, so each time it is set only one intent's URL is loaded.
            if (FloatDetailedConfig.FLOAT_DETAILED_INTO_WEB_URL_DIALOG){
                FloatDetailedConfig.FLOAT_DETAILED_INTO_WEB_URL_DIALOG =false;
                intoWebUrl = intent.getStringExtra("web_url");
                // Loaded at once and also kept in intoWebUrl so checkHorizontalAndVertical can
                // load it again after selecting the tab.
                mainWebView.setWebUrl(intoWebUrl);
            }
        }

    }




    @Override
    protected void onDestroy() {
        // The web view is torn down before the activity's own destroy steps.
        mainWebView.destroy();
        super.onDestroy();
    }

    /**
     * Filled in onCreate from OaidHelper and sent with the navigation bar request.
     */
    String oaid;

    /**
     * 获取底部导航栏数据
     */
    public void getNavigationBarIcon() {
        new AsyncTask<Void, Void, MainNavigationBarIcon>() {

            @Override
            protected MainNavigationBarIcon doInBackground(Void... params) {
                // Sends the agent id, this app's version name and the OAID; a failed version
                // lookup sends an empty string.
                return GetDataImpl.getInstance(FloatDetailed.this).getNavigationBarIcon(WancmsSDKAppService.agentid, getVersionName(FloatDetailed.this),oaid);//服务器获取数据
            }

            @Override
            protected void onPostExecute(MainNavigationBarIcon mainNavigationBarIcon) {
                super.onPostExecute(mainNavigationBarIcon);
                if (floatDetailedWeakReference != null && floatDetailedWeakReference.get() != null) {
                    getNavigationBarIconEnd(mainNavigationBarIcon);
                }
            }
        }.execute();
    }

    /**
     * 获取底部导航栏数据完成
     *
     * @param mainNavigationBarIcon
     */
    private void getNavigationBarIconEnd(MainNavigationBarIcon mainNavigationBarIcon) {
        // The cached list is replaced only when a result with a non-null nav_arr arrives;
        // otherwise the bars keep their current content.
        if (mainNavigationBarIcon != null) {
            if (mainNavigationBarIcon.getData() != null) {
                if (mainNavigationBarIcon.getData().getNav_arr() != null) {
                    navigationDataList.clear();
                    navigationDataList.addAll(mainNavigationBarIcon.getData().getNav_arr());
                    // The pager's current page decides which vertical tab gets its selected-state
                    // entry.
                    int currentItem = floatDetailedWeakReference.get().wancms_viewPager.getCurrentItem();
                    setNavigationBar(navigationDataList, currentItem);
                }
            }
        }
    }

    /**
     * Server entries for the bars: 0-4 vertical unselected, 5-9 vertical selected, 10-14
     * horizontal, all in tab order.
     */
    List<MainNavigationBarIcon.NavigationData> navigationDataList = new ArrayList<>();

    /**
     * 获取应用版本名
     *
     * @return
     */
    private String getVersionName(Context context) {
        //获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = null;
        String version = "";
        try {
            // Looks up this app's own package; if the lookup fails, the method returns the empty
            // string it started with.
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 设置底部导航栏数据
     *
     * @param navigationDataList
     * @param currentIndex
     */
    private void setNavigationBar(List<MainNavigationBarIcon.NavigationData> navigationDataList, int currentIndex) {
        if (navigationDataList != null) {
            // Fewer than 15 entries changes nothing, since every index up to 14 is read.
            if (navigationDataList.size() > 14) {
                //垂直导航栏的图片和文字
                for (int i = 0; i < 5; i++) {
                    // Example: with currentIndex 2, vertical tab 2 uses entry 7 with the selected
                    // default icon, and tabs 0, 1, 3 and 4 use entries 0, 1, 3 and 4. An index
                    // outside 0-4 gives every tab its unselected entry.
                    if (i == currentIndex) {
                        setNavigationBarContent(floatDetailedWeakReference.get().imageViewList.get(i), floatDetailedWeakReference.get().textViewList.get(i), navigationDataList.get(i + 5), navigationBarImages.get(i).getImageVerticalSelected());
                    } else {
                        setNavigationBarContent(floatDetailedWeakReference.get().imageViewList.get(i), floatDetailedWeakReference.get().textViewList.get(i), navigationDataList.get(i), navigationBarImages.get(i).getImageVertical());
                    }
                }

                //水平导航栏的图片和文字
                for (int i = 0; i < 5; i++) {
                    // Horizontal tab i uses entry 10+i and the views at list index 5+i.
                    setNavigationBarContentHorizontal(floatDetailedWeakReference.get().imageViewList.get(i + 5), floatDetailedWeakReference.get().textViewList.get(i + 5), navigationDataList.get(i + 10), navigationBarImages.get(i).getImageHorizontal());
                }
            }
        }
    }

    /**
     * 设置底部导航栏内容数据
     *
     * @param navigationBar
     * @param navigationData
     * @param defaultImage
     */
    private void setNavigationBarContent(ImageView navigationBar, TextView textView, MainNavigationBarIcon.NavigationData navigationData, int defaultImage) {
        if (navigationData != null) {
            // The tab's default drawable is the placeholder while the image loads and the fallback
            // if loading fails.
            RequestOptions options = new RequestOptions()
                    .error(defaultImage)
                    .placeholder(defaultImage);
            // An empty image URL, title or color leaves that part of the tab as it is; a null
            // entry changes nothing.
            if (!TextUtils.isEmpty(navigationData.getImg())) {
                Glide.with(floatDetailedWeakReference.get()).load(navigationData.getImg()).apply(options).into(navigationBar);
            }
            if (!TextUtils.isEmpty(navigationData.getTitle())) {
                textView.setText(navigationData.getTitle());
            }
            if (!TextUtils.isEmpty(navigationData.getColor())) {
                // A color string that Color.parseColor cannot parse throws
                // IllegalArgumentException.
                textView.setTextColor(Color.parseColor(navigationData.getColor()));
            }
        }
    }

    /**
     * 设置底部导航栏内容数据
     *
     * @param navigationBar
     * @param navigationData
     * @param defaultImage
     */
    private void setNavigationBarContentHorizontal(ImageView navigationBar, TextView textView, MainNavigationBarIcon.NavigationData navigationData, int defaultImage) {
        if (navigationData != null) {
            // Same steps as setNavigationBarContent, applied to a horizontal bar tab.
            RequestOptions options = new RequestOptions()
                    .error(defaultImage)
                    .placeholder(defaultImage);
            if (!TextUtils.isEmpty(navigationData.getImg())) {
                Glide.with(floatDetailedWeakReference.get()).load(navigationData.getImg()).apply(options).into(navigationBar);
            }
            if (!TextUtils.isEmpty(navigationData.getTitle())) {
                textView.setText(navigationData.getTitle());
            }
            if (!TextUtils.isEmpty(navigationData.getColor())) {
                textView.setTextColor(Color.parseColor(navigationData.getColor()));
            }
        }
    }


    @Override
    public void messagePromptJudgment(int messageCode) {
        // A value of 1 lights tab 0's badge through newContent; any other value leaves it to the
        // posts count.
        this.messageCode = messageCode;
        newContent();
    }
}
