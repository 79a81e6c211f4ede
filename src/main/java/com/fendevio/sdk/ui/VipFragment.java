package com.fendevio.sdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fendevio.sdk.config.LoginMsgConfig;
import com.fendevio.sdk.util.MResource;

/**
 * 用户中心VIP页, shown in place of the home page. Its address and title come from getInstance
 * (the home page's VIP link); made without them it shows the login reply's vip_url. The back
 * button asks the host to put the home page back.
 */
public class VipFragment extends WebPageFragment {
    private static final String VIP_URL_KEY = "vip_url";
    private static final String VIP_NAME_KEY = "vip_name";

    HomeVipFragmentListener vipFragmentListener;

    /**
     * @param vipUrl 页面地址
     * @param vipName 标题
     */
    public static VipFragment getInstance(String vipUrl, String vipName) {
        VipFragment vipFragment = new VipFragment();
        Bundle bundle = new Bundle();
        bundle.putString(VIP_URL_KEY, vipUrl);
        bundle.putString(VIP_NAME_KEY, vipName);
        vipFragment.setArguments(bundle);
        return vipFragment;
    }

    @Override
    protected String getWebUrl() {
        if (getArguments() != null) {
            return getArguments().getString(VIP_URL_KEY);
        }
        return LoginMsgConfig.MAIN_URL == null ? null : LoginMsgConfig.MAIN_URL.getVip_url();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(MResource.getIdByName(getActivity(), "id", "rl_title")).setVisibility(View.VISIBLE);
        TextView tvChargeTitle = (TextView) view.findViewById(MResource.getIdByName(getActivity(), "id", "tv_charge_title"));
        tvChargeTitle.setText(getArguments() != null ? getArguments().getString(VIP_NAME_KEY) : "VIP");
        view.findViewById(MResource.getIdByName(getActivity(), "id", "iv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击返回更新主fragment
                vipFragmentListener.updateVipMainFragment();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        vipFragmentListener = (HomeVipFragmentListener) context;
    }

    /**
     * 点击返回回调更新fragment
     */
    public interface HomeVipFragmentListener {
        void updateVipMainFragment();
    }
}
