package com.fendevio.sdk.ui;

import android.widget.Toast;

import com.fendevio.sdk.WancmsSDKAppService;
import com.fendevio.sdk.domain.PaymentCallbackInfo;
import com.fendevio.sdk.domain.ResultCode;
import com.fendevio.sdk.util.GetDataImpl;
import com.fendevio.sdk.util.Util;

/**
 * Pays with platform coins: the steps of AlipayFragment, with the coin order request. The server
 * takes the coins itself, so on success (code 1) the game's payment listener hears it at once and
 * the charge screen closes; a refusal (too few coins) is shown and the screen stays.
 */
public class TTBFragment extends AlipayFragment {

    private String ttbCid;
    private double ttbMoney;

    public void setdata(String cid, double payMoney) {
        this.ttbCid = cid;
        this.ttbMoney = payMoney;
    }

    @Override
    protected ResultCode createOrder(String orderid) {
        return GetDataImpl.getInstance(ctx).chargeTTB("ptb", ttbMoney, discount, charge_money,
                WancmsSDKAppService.userinfo.username, roleid, serverid, WancmsSDKAppService.gameid,
                WancmsSDKAppService.userinfo.trumpetusername, orderid, Util.getDeviceId(ctx),
                WancmsSDKAppService.appid, WancmsSDKAppService.agentid, productname, productdesc,
                fcallbackurl, ttbCid);
    }

    @Override
    protected void handleOrder(ResultCode result) {
        if (result != null && result.code == 1) {
            PaymentCallbackInfo info = new PaymentCallbackInfo();
            info.money = charge_money;
            info.msg = "支付成功";
            ChargeActivity.paymentListener.paymentSuccess(info);
            Toast.makeText(ctx, "支付成功", Toast.LENGTH_SHORT).show();
            context.finish();
        } else {
            Toast.makeText(ctx, result == null ? "平台币支付失败" : result.msg, Toast.LENGTH_SHORT).show();
        }
    }
}
