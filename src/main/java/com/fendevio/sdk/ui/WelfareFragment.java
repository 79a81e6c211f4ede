/*
 * Hosts a ViewPager with GiftFragment at index 0 and DjqFragment at index 1, plus clickable tab
 * labels whose background and text colour show the selected page. Tapping the gift or djq tab
 * restyles the tabs and moves the pager. Swiping triggers onPageSelected, which applies the same
 * two styles. When the fragment becomes visible, the shared flag
 * FloatDetailedConfig.CLICK_ON_THE_VOUCHER chooses which page opens.
 */
package com.fendevio.sdk.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendevio.sdk.config.FloatDetailedConfig;
import com.fendevio.sdk.util.MResource;

import java.util.ArrayList;
import java.util.List;

public class WelfareFragment extends Fragment implements View.OnClickListener {

    /**
     * The order of this list sets the page indices used by setCurrentItem and onPageSelected.
     */
    private List<Fragment> mFragments;

    private View fragmentview;
    private TextView gift_text;
    private TextView djq_text;
    private TextView tvDiscountCoupon;
    private ViewPager wel_viewpager;
    private LinearLayout fragmentWelfareLl;

    private FragmentPagerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        fragmentview = inflater.inflate(MResource.getIdByName(getActivity(), "layout", "fragment_welfare"),
                container, false);
        init();
        return fragmentview;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreateView, while wel_viewpager is still null. In that case
        // no page is chosen.
        if (isVisibleToUser && wel_viewpager != null) {
            if (FloatDetailedConfig.CLICK_ON_THE_VOUCHER) {
                // The flag is cleared so that it works only once. The next time the fragment
                // becomes visible without the flag set, page 0 is shown.
                FloatDetailedConfig.CLICK_ON_THE_VOUCHER = false;
                wel_viewpager.setCurrentItem(1);
            } else {
                wel_viewpager.setCurrentItem(0);
            }
        }
    }

    private void init() {
        gift_text = (TextView) fragmentview.findViewById(MResource.getIdByName(getActivity(), "id", "gift_text"));
        djq_text =  (TextView) fragmentview.findViewById(MResource.getIdByName(getActivity(), "id", "djq_text"));
        tvDiscountCoupon =  (TextView) fragmentview.findViewById(MResource.getIdByName(getActivity(), "id", "tv_discount_coupon"));
        fragmentWelfareLl = (LinearLayout) fragmentview.findViewById(MResource.getIdByName(getActivity(), "id", "fragment_welfare_ll"));

        gift_text.setOnClickListener(this);
        djq_text.setOnClickListener(this);
        tvDiscountCoupon.setOnClickListener(this);
        fragmentWelfareLl.setOnClickListener(this);

        mFragments = new ArrayList<>();
        wel_viewpager = (ViewPager) fragmentview.findViewById(MResource.getIdByName(getActivity(), "id", "wel_viewpager"));
        mFragments.add(new GiftFragment());
        mFragments.add(new DjqFragment());

        // Uses the child fragment manager so the pages are nested under this fragment. getItem
        // returns the instances made above, not new ones.
        adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        };

        wel_viewpager.setAdapter(adapter);
        wel_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int pos) {

                // Position 0 shows the gift tab filled (round_sever_top1, white text) and the djq
                // tab outlined (round_sever_top2, orange text). Position 1 reverses them. Any
                // other position leaves the styles as they were.
                switch (pos) {
                    case 0:
                        gift_text.setBackgroundResource(MResource.getIdByName(getActivity(), "drawable", "round_sever_top1"));
                        djq_text.setBackgroundResource(MResource.getIdByName(getActivity(), "drawable","round_sever_top2"));
                        gift_text.setTextColor(Color.parseColor("#ffffff"));
                        djq_text.setTextColor(Color.parseColor("#FF6905"));
                        break;
                    case 1:
                        gift_text.setBackgroundResource(MResource.getIdByName(getActivity(), "drawable","round_sever_top3"));
                        djq_text.setBackgroundResource(MResource.getIdByName(getActivity(), "drawable","round_sever_top4"));
                        gift_text.setTextColor(Color.parseColor("#FF6905"));
                        djq_text.setTextColor(Color.parseColor("#ffffff"));

                }

            }

        });

    }

    /**
     * Looks up each drawable and colour by resource name through MResource. The arguments are, in
     * order, the three tab backgrounds and the three text colour names for the gift, djq and
     * discount-coupon labels.
     */
    private void updateText(String gift,String djq,String discountCouponText,String col1,String col2,String col3) {
        gift_text.setBackgroundResource(MResource.getIdByName(getActivity(), "drawable",gift));
        djq_text.setBackgroundResource(MResource.getIdByName(getActivity(), "drawable",djq));
        tvDiscountCoupon.setBackgroundResource(MResource.getIdByName(getActivity(),"drawable",discountCouponText));
        //获取颜色
        gift_text.setTextColor(ContextCompat.getColor(getContext(), MResource.getIdByName(getActivity(), "color",col1)));
        djq_text.setTextColor(ContextCompat.getColor(getContext(), MResource.getIdByName(getActivity(), "color",col2)));
        tvDiscountCoupon.setTextColor(ContextCompat.getColor(getContext(), MResource.getIdByName(getActivity(), "color",col3)));
    }

    @Override
    public void onClick(View v) {

        // The styles are set here directly as well as in onPageSelected, because setCurrentItem on
        // the page already shown does not fire onPageSelected.
        if (v.getId() == gift_text.getId()) {
            gift_text.setBackgroundResource(MResource.getIdByName(getActivity(), "drawable", "round_sever_top1"));
            djq_text.setBackgroundResource(MResource.getIdByName(getActivity(), "drawable", "round_sever_top2"));
            gift_text.setTextColor(Color.parseColor("#ffffff"));
            djq_text.setTextColor(Color.parseColor("#FF6905"));
            wel_viewpager.setCurrentItem(0);

        } else if (djq_text.getId() == v.getId()) {
            gift_text.setBackgroundResource(MResource.getIdByName(getActivity(), "drawable", "round_sever_top3"));
            djq_text.setBackgroundResource(MResource.getIdByName(getActivity(), "drawable", "round_sever_top4"));
            gift_text.setTextColor(Color.parseColor("#FF6905"));
            djq_text.setTextColor(Color.parseColor("#ffffff"));
            wel_viewpager.setCurrentItem(1);

        }else if (tvDiscountCoupon.getId() == v.getId()) {
            updateText("round_sever_top3","round_sever_top5","round_sever_top4","orange7","orange7","common_white");
            wel_viewpager.setCurrentItem(2);
        }

    }
}
