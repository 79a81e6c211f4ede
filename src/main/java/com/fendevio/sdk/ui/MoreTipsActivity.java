/*
 * Shows a list of guide entries fetched page by page in the background and opens a tapped entry's
 * URL in WebActivity. onCreate configures the window, binds views, builds an adapter backed by the
 * shared listsBeans list, then starts the first fetch. Each fetch appends its non-empty result to
 * listsBeans and notifies the adapter. A swipe-to-refresh empties the list and resets pageCode to
 * 1 before fetching again.
 */
package com.fendevio.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendevio.sdk.WancmsSDKAppService;
import com.fendevio.sdk.adapter.MoreTipsAdapter2;
import com.fendevio.sdk.domain.GongLueResult;
import com.fendevio.sdk.util.AppStatusUtil;
import com.fendevio.sdk.util.GetDataImpl;
import com.fendevio.sdk.util.JumpUtil;
import com.fendevio.sdk.util.MResource;

import java.util.ArrayList;
import java.util.List;

public class MoreTipsActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, MoreTipsAdapter2.OnMoreTipsListener {

    LinearLayout llTitle;
    RelativeLayout rlTop;
    ImageView ivBack;
    TextView tvChargeTitle;
    ListView rvRaidersList;
    SwipeRefreshLayout srlRefresh;
    MoreTipsAdapter2 adapter;
    List<GongLueResult.ListsBean> listsBeans;
    /**
     * Page number sent with every fetch, converted to a string; onRefresh sets it back to 1.
     */
    private int pageCode = 1;

    private void initRecyclerView() {
        // Colors are resolved by resource name at runtime through MResource rather than through
        // compiled R constants.
        srlRefresh.setColorSchemeResources(
                MResource.getIdByName(this,"color","red2"),
                MResource.getIdByName(this,"color","yellow2"),
                MResource.getIdByName(this,"color","blue"),
                MResource.getIdByName(this,"color","orgent")
        );
        // The adapter reads this same list instance, so later clear and addAll calls followed by
        // notifyDataSetChanged change what the ListView shows; it must exist before getStrategy
        // runs, because onPostExecute adds to it.
        listsBeans = new ArrayList<>();
        adapter = new MoreTipsAdapter2(this, listsBeans, this);
        rvRaidersList.setAdapter(adapter);
    }

    private void initView() {
        llTitle = findViewById(MResource.getIdByName(this,"id","ll_title"));
        rlTop = findViewById(MResource.getIdByName(this,"id","rl_top"));
        ivBack = findViewById(MResource.getIdByName(this,"id","iv_back"));
        tvChargeTitle = findViewById(MResource.getIdByName(this,"id","tv_charge_title"));
        rvRaidersList = findViewById(MResource.getIdByName(this,"id","rv_raiders_list"));
        srlRefresh = findViewById(MResource.getIdByName(this,"id","srl_refresh"));

        tvChargeTitle.setText("资讯攻略");
        // Pushes the top bar down by the status bar height, because setStatusBar lets content draw
        // under the status bar; the cast requires rlTop's parent to be a LinearLayout.
        llTitle.setBackground(ContextCompat.getDrawable(this, MResource.getIdByName(this,"drawable","img_top_bj")));
        ((LinearLayout.LayoutParams) rlTop.getLayoutParams()).setMargins(0, AppStatusUtil.getStatusBarHeight(this), 0, 0);

        ivBack.setOnClickListener(this);
        srlRefresh.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // Old entries are cleared at once, but the fetch is asynchronous, so the spinner is turned
        // off before the new page arrives.
        listsBeans.clear();
        adapter.notifyDataSetChanged();
        pageCode = 1;
        getStrategy();
        srlRefresh.setRefreshing(false);
    }

    /**
     * 设置方向
     */
    private void setDirection() {
        // "1" selects landscape and "2" portrait; any other value, including null, returns early
        // and leaves the orientation as it is.
        int dir = 0;
        if ("1".equals(WancmsSDKAppService.direction))
            dir = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        else if ("2".equals(WancmsSDKAppService.direction))
            dir = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        else
            return;
        setRequestedOrientation(dir);
    }

    /**
     * 设置状态栏
     */
    private void setStatusBar() {
        // From API 21 the status bar is made transparent and the layout extends behind it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /*
     * 获取攻略
     * */
    public void getStrategy() {
        // The network call runs off the main thread; any exception is printed and turned into a
        // null result.
        new AsyncTask<Void, Void, GongLueResult>() {
            @Override
            protected GongLueResult doInBackground(Void... voids) {
                try {
                    return GetDataImpl.getInstance(MoreTipsActivity.this)
                            .GetGonglueDatas("6", pageCode + "");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(GongLueResult gongLueResult) {
                super.onPostExecute(gongLueResult);
                // A null result, a null list or an empty list leaves the adapter untouched;
                // otherwise the entries are appended, not substituted, so a fresh list relies on
                // the caller clearing it first, as onRefresh does.
                if (gongLueResult == null) {
                    return;
                }
                if (gongLueResult.getLists() == null) {
                    return;
                }
                if (gongLueResult.getLists() != null && gongLueResult.getLists().size() == 0) {
                    return;
                } else {
                    listsBeans.addAll(gongLueResult.getLists());
                    adapter.notifyDataSetChanged();
                }
            }
        }.execute();
    }

    @Override
    public void itemClick(GongLueResult.ListsBean listsBean) {
        Bundle bundle = new Bundle();
        // The entry's URL and a fixed title are passed under the keys "urlKey" and "titleKey".
        bundle.putString("urlKey", listsBean.getUrl());
        bundle.putString("titleKey", "资讯攻略");
        JumpUtil.getInto(this, WebActivity.class, bundle);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ivBack.getId()){
            JumpUtil.back(this);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so the window flags are set before the
        // content view is installed.
        setStatusBar();
        super.onCreate(savedInstanceState);
        setDirection();
        setContentView(MResource.getIdByName(getApplication(),"layout","activity_more_tips"));

        // Order matters: initRecyclerView needs the views bound by initView, and getStrategy needs
        // the adapter and list created by initRecyclerView.
        initView();
        initRecyclerView();
        getStrategy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through JumpUtil.back and returns false without calling the superclass
        // handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            JumpUtil.back(this);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Fetches the current page again without clearing, so its entries are appended to those
        // already shown.
        getStrategy();
    }
}
