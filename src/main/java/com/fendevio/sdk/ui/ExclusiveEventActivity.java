/*
 * Builds the list screen in onCreate, then loads the activities in a background task that refills
 * the list it shares with the adapter and notifies the adapter. The same loader runs again on pull
 * to refresh. Item taps reach itemClick through the adapter's listener, which opens that
 * activity's url. Both the back icon and the hardware back key leave through JumpUtil.back.
 */
package com.fendevio.sdk.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fendevio.sdk.WancmsSDKAppService;
import com.fendevio.sdk.adapter.ExclusiveEventAdapter2;
import com.fendevio.sdk.domain.GongLueResult;
import com.fendevio.sdk.util.GetDataImpl;
import com.fendevio.sdk.util.JumpUtil;
import com.fendevio.sdk.util.MResource;

import java.util.ArrayList;
import java.util.List;

/**
 * 专属活动列表, opened from the home page's "more activities". Pull to refresh reloads it; tapping
 * an activity opens its page in WebActivity.
 */
public class ExclusiveEventActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ExclusiveEventAdapter2.OnExclusiveEventListener {

    ImageView ivBack;
    TextView tvChargeTitle;
    ListView lvExclusiveEvent;
    SwipeRefreshLayout srlRefresh;
    ExclusiveEventAdapter2 adapter;
    /**
     * Shared with the adapter and refilled in place, so one notify redraws every row.
     */
    List<GongLueResult.ListsBean> listsBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation is requested before the layout is set. Values other than "1" and "2"
        // leave the orientation unchanged.
        setDirection();
        setContentView(MResource.getIdByName(getApplication(), "layout", "activity_exclusive_event"));

        ivBack = findViewById(MResource.getIdByName(this, "id", "iv_back"));
        tvChargeTitle = findViewById(MResource.getIdByName(this, "id", "tv_charge_title"));
        lvExclusiveEvent = findViewById(MResource.getIdByName(this, "id", "lv_exclusive_event"));
        srlRefresh = findViewById(MResource.getIdByName(this, "id", "srl_refresh"));

        tvChargeTitle.setText("专属活动");
        ivBack.setOnClickListener(this);
        srlRefresh.setOnRefreshListener(this);
        adapter = new ExclusiveEventAdapter2(this, listsBeans, this);
        lvExclusiveEvent.setAdapter(adapter);
        getExclusiveEvents();
    }

    /**
     * 设置方向
     */
    private void setDirection() {
        if ("1".equals(WancmsSDKAppService.direction)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if ("2".equals(WancmsSDKAppService.direction)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 获取专属活动
     */
    public void getExclusiveEvents() {
        new AsyncTask<Void, Void, GongLueResult>() {
            @Override
            protected GongLueResult doInBackground(Void... voids) {
                // Any exception becomes null, which onPostExecute treats as nothing to show.
                try {
                    return GetDataImpl.getInstance(ExclusiveEventActivity.this).getPlatformSpecificActivities("6", "1");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(GongLueResult gongLueResult) {
                super.onPostExecute(gongLueResult);
                // On a null result or a missing list, the rows already shown stay, so a failed
                // refresh does not empty the screen.
                if (gongLueResult == null || gongLueResult.getLists() == null) {
                    return;
                }
                listsBeans.clear();
                listsBeans.addAll(gongLueResult.getLists());
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }

    @Override
    public void onRefresh() {
        getExclusiveEvents();
        // The spinner stops at once rather than when the load finishes. The rows change later,
        // when onPostExecute runs.
        srlRefresh.setRefreshing(false);
    }

    @Override
    public void itemClick(GongLueResult.ListsBean model) {
        Bundle bundle = new Bundle();
        bundle.putString("urlKey", model.getUrl());
        // The page title is fixed; only the url comes from the tapped item.
        bundle.putString("titleKey", "活动详情");
        JumpUtil.getInto(this, WebActivity.class, bundle);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ivBack.getId()) {
            JumpUtil.back(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here without calling super, so the default back handling does not run
        // and leaving goes through JumpUtil.back alone.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            JumpUtil.back(this);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
