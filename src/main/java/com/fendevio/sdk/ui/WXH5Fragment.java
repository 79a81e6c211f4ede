package com.fendevio.sdk.ui;

import android.widget.Toast;

import com.fendevio.sdk.WancmsSDKAppService;
import com.fendevio.sdk.domain.ResultCode;
import com.fendevio.sdk.util.GetDataImpl;
import com.fendevio.sdk.util.Util;

/**
 * WeChat H5 pay through the platform server: the steps of AlipayFragment, with the WeChat H5 order
 * request, whose reply (code "1") carries the cashier page.
 */
public class WXH5Fragment extends AlipayFragment {

    @Override
    protected ResultCode createOrder(String orderid) {
        return GetDataImpl.getInstance(ctx).chargeWXH5("wx", payMoney, cid,
                WancmsSDKAppService.userinfo.username, WancmsSDKAppService.userinfo.trumpetusername,
                roleid, serverid, discount, charge_money, WancmsSDKAppService.gameid, orderid,
                Util.getDeviceId(ctx), WancmsSDKAppService.appid, WancmsSDKAppService.agentid,
                productname, productdesc, fcallbackurl, attach);
    }

    @Override
    protected void handleOrder(ResultCode result) {
        // The H5 reply keeps its code as text in Msg.
        if (result != null && "1".equals(result.Msg)) {
            openCashier(result.data, "微信支付");
        } else {
            Toast.makeText(ctx, result == null ? "微信本地服务器错误！" : result.msg, Toast.LENGTH_SHORT).show();
        }
    }
}
