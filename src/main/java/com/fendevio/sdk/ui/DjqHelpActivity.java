/*
 * Shows a fixed voucher help list in a ListView, with an icon to go back. onCreate sets the screen
 * orientation from a shared direction value, inflates the layout found by name and looks up the
 * views. It then fills four help entries from string resources and hands them to DjqHelpAdapter2
 * with this activity as its item listener. Both the back icon and the hardware back key leave
 * through JumpUtil.back.
 */
package com.fendevio.sdk.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.fendevio.sdk.WancmsSDKAppService;
import com.fendevio.sdk.adapter.DjqHelpAdapter2;
import com.fendevio.sdk.domain.GongLueResult;
import com.fendevio.sdk.util.JumpUtil;
import com.fendevio.sdk.util.MResource;

import java.util.ArrayList;
import java.util.List;

public class DjqHelpActivity extends FragmentActivity  implements View.OnClickListener, DjqHelpAdapter2.OnDjqHelpListener {

    ImageView   ivBack;
    ListView rvHelp;
    List<GongLueResult.ListsBean> list;
    DjqHelpAdapter2 adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is requested before the content view is set.
        setDirection();
        setContentView(MResource.getIdByName(getApplication(),"layout", "activity_djq_help"));
        // Views are found before the adapter is built, since initRecyclerView sets it on rvHelp.
        initView();
        initRecyclerView();

    }

    private void initRecyclerView() {
        list = new ArrayList<>();
        setData(list);

        adapter = new DjqHelpAdapter2(this, list, this);
        rvHelp.setAdapter(adapter);
    }

    private void initView() {
        rvHelp = (ListView) findViewById(MResource.getIdByName(DjqHelpActivity.this,"id", "rv_help"));
        ivBack = (ImageView) findViewById(MResource.getIdByName(this,"id", "iv_back"));
        ivBack.setOnClickListener(this);
    }

    private void setData(List<GongLueResult.ListsBean> entries) {

        GongLueResult.ListsBean a = new GongLueResult.ListsBean();
        GongLueResult.ListsBean b = new GongLueResult.ListsBean();
        GongLueResult.ListsBean c = new GongLueResult.ListsBean();
        GongLueResult.ListsBean d = new GongLueResult.ListsBean();

        // The localized help text goes into setColor and a fixed name into setColorbg; entry n
        // pairs djq_help_tv_instructions_for_use n with instructions_for_use n.
        a.setColor(getString(MResource.getIdByName(DjqHelpActivity.this,"string", "djq_help_tv_instructions_for_use1")));
        b.setColor(getString(MResource.getIdByName(DjqHelpActivity.this,"string", "djq_help_tv_instructions_for_use2")));
        c.setColor(getString(MResource.getIdByName(DjqHelpActivity.this,"string", "djq_help_tv_instructions_for_use3")));
        d.setColor(getString(MResource.getIdByName(DjqHelpActivity.this,"string", "djq_help_tv_instructions_for_use4")));

        a.setColorbg("instructions_for_use1");
        b.setColorbg("instructions_for_use2");
        c.setColorbg("instructions_for_use3");
        d.setColorbg("instructions_for_use4");
        entries.add(a);
        entries.add(b);
        entries.add(c);
        entries.add(d);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ivBack.getId()){
            JumpUtil.back(this);
        }
    }

    /**
     * Item clicks from the adapter arrive here and do nothing.
     */
    @Override
    public void itemClick(GongLueResult.ListsBean bean) {


    }

    /**
     *  设置方向
     */
    private void setDirection() {
        // "1" requests landscape and "2" portrait; any other value, including null, leaves the
        // orientation as the system sets it.
        if ("1".equals(WancmsSDKAppService.direction)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if ("2".equals(WancmsSDKAppService.direction)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
           JumpUtil.back(this);
            // Returning false after JumpUtil.back skips the superclass's default back handling.
            return false;
        }else
            return super.onKeyDown(keyCode, event);
    }
}
