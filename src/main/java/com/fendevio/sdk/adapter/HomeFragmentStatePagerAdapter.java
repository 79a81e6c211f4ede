/*
 * Supplies a ViewPager with five pages. Each page is a fragment created anew whenever getItem is
 * called. The type given to the constructor chooses the first page: DealFragment, VipFragment or
 * MainFragment2. The other four pages are fixed. getItemPosition returns POSITION_NONE, so a
 * data-set change rebuilds every page.
 */
package com.fendevio.sdk.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.fendevio.sdk.config.FloatDetailedConfig;
import com.fendevio.sdk.ui.DealFragment;
import com.fendevio.sdk.ui.FindFragment;
import com.fendevio.sdk.ui.KeFuFragment;
import com.fendevio.sdk.ui.MainFragment2;
import com.fendevio.sdk.ui.ServerFragment;
import com.fendevio.sdk.ui.VipFragment;
import com.fendevio.sdk.ui.WelfareFragment;

import java.util.List;

public class HomeFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    FragmentManager fm;
    List<Fragment> fragments;
    int type;

    public HomeFragmentStatePagerAdapter(FragmentManager fm, int type, List<Fragment> fragments) {
        super(fm);
        this.fm = fm;
        this.type = type;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // The count is fixed at five, matching cases 0 to 4 below.
        return 5;
    }

    @Override
    public Fragment getItem(int i) {
        switch (i) {
            case 0:
                // Type FLOAT_DETAILED_DEAL shows DealFragment first, FLOAT_DETAILED_VIP shows
                // VipFragment, and any other type shows MainFragment2.
                if (type == FloatDetailedConfig.FLOAT_DETAILED_DEAL) {
                    return new DealFragment();
                } else if (type == FloatDetailedConfig.FLOAT_DETAILED_VIP) {
                    return new VipFragment();
                } else {
                    return new MainFragment2();
                }
            case 1:
                return new ServerFragment();
            case 2:
                return new WelfareFragment();
            case 3:
                return new FindFragment();
            case 4:
                return new KeFuFragment();
            // Cannot be reached while getCount returns five.
            default:
                return new MainFragment2();
        }

    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    /**
     * 重写该方法, 以便于刷新
     */
    @Override
    public int getItemPosition(Object object) {

        // POSITION_NONE tells the pager that every page is gone after notifyDataSetChanged, so it
        // destroys them and calls getItem again.
        return POSITION_NONE;

    }
}
