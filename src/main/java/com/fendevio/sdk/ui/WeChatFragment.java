/*
 * Starts a payment through the com.tencent.mm client for the order described in the host
 * activity's intent. setContext must be called first: it stores the activity, gets the
 * WeChatManager and copies the role, server, amount and product extras into fields. A tap on
 * tv_pay or a call to pay checks the network, checkWxPay confirms that the client is installed,
 * and pay1 asks the server for an order through wechat2server, whose data on code 1 goes to
 * startWXPlug.
 */
package com.fendevio.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fendevio.sdk.WancmsSDKAppService;
import com.fendevio.sdk.domain.ResultCode;
import com.fendevio.sdk.util.DialogUtil;
import com.fendevio.sdk.util.GetDataImpl;
import com.fendevio.sdk.util.Logger;
import com.fendevio.sdk.util.MResource;
import com.fendevio.sdk.util.NetworkImpl;
import com.fendevio.sdk.util.SaveUserInfoManager;
import com.fendevio.sdk.util.UConstants;
import com.fendevio.sdk.util.Util;
import com.fendevio.sdk.util.WeChatManager;

public class WeChatFragment extends BaseFragment implements View.OnClickListener {

    private double charge_money;
    private String fcallbackurl;
    private String roleid;
    private String serverid;
    private String productname;
    private String productdesc;
    private String attach;
    private WeChatManager weChatManager;
    private Activity context;
    private TextView tv_gold_count;

    private TextView tv_desc;
    //微信余额布局
    private RelativeLayout ll_acount_surplus;

    private View.OnFocusChangeListener fc_et_money = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
        }
    };

    private TextWatcher tw_et_money = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Uses ctx, so setContext must have run. When the package is missing, only a toast is shown
     * and no dialog or request starts.
     */
    private void checkWxPay() {
        Logger.msg("开启微信支付");
        if (Util.isQQClientAvailable(ctx, "com.tencent.mm")) {
            Logger.msg("手机已安装微信");
            pay1();
        } else {
            Toast.makeText(
                    ctx,
                    ctx.getString(MResource.getIdByName(ctx, "string", "wx_not_install")),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /****
     * 微信渠道充值
     */
    private void pay1() {
        // The loading dialog opened here is closed in onPostExecute whatever the result, inside a
        // try so that a failed dismiss cannot stop the result handling.
        DialogUtil.showDialog(
                context,
                ctx.getString(MResource.getIdByName(ctx, "string", "loading")));
        new AsyncTask<Void, Void, ResultCode>() {
            @Override
            protected ResultCode doInBackground(Void... params) {
                ResultCode result = null;

                try {
                    // The channel is fixed as "wx". The device id is the saved "imei" value, or
                    // WancmsSDKAppService.dm.imeil when that value is empty. Any exception leaves
                    // result null.
                    result = GetDataImpl.getInstance(ctx).wechat2server(
                            "wx",
                            charge_money,
                            WancmsSDKAppService.userinfo.username,
                            roleid,
                            serverid,
                            WancmsSDKAppService.gameid,
                            SaveUserInfoManager.getInstance(ctx).get("imei").equals("") ? WancmsSDKAppService.dm.imeil
                                    : SaveUserInfoManager.getInstance(ctx)
                                    .get("imei"), WancmsSDKAppService.appid,
                            WancmsSDKAppService.agentid, productname, attach);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return result;
            }

            @Override
            protected void onPostExecute(ResultCode result) {
                super.onPostExecute(result);

                try {
                    DialogUtil.dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (result != null && result.code == 1) {
                    if (UConstants.isdebug) {
                        Logger.msg("微信支付服务器返回数据：：：：：" + result.data);
                    }
                    weChatManager.startWXPlug(context, result.data);
                } else {

                    // A null result gets a fixed local error text; a non-null result with another
                    // code shows the server's msg.
                    String msgString = result == null ? "微信本地服务器错误！" : result.msg;

                    Toast.makeText(ctx, msgString, Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {

        // Taps on the price view are ignored; only tv_pay starts a payment.
        if (v.getId() == tv_price_count.getId()) {
            return;
        }

        if (v.getId() == tv_pay.getId()) {// 点击确定充值
            Logger.msg("确定微信支付");
            // This path relies on getActivity(), so it needs the fragment to be attached.
            boolean network = NetworkImpl.isNetWorkConneted(getActivity());
            if (!network) {
                Toast.makeText(getActivity(), ctx.getString(MResource.getIdByName(ctx, "string", "net_error")), Toast.LENGTH_SHORT).show();
                return;
            }
            checkWxPay();

        }
    }


    /**
     * Same checks as the tv_pay tap, but it uses the activity from setContext, so it can run
     * without a tap.
     */
    public void pay() {
        Logger.msg("确定微信支付");
        boolean network = NetworkImpl.isNetWorkConneted(context);
        if (!network) {
            Toast.makeText(context, ctx.getString(MResource.getIdByName(ctx, "string", "net_error")), Toast.LENGTH_SHORT).show();
            return;
        }
        checkWxPay();
    }


    /**
     * Must run before any payment, because checkWxPay and pay1 read ctx, context, weChatManager
     * and these fields. money defaults to 1.00 when the extra is missing, and missing string
     * extras stay null and are sent as they are.
     */
    public void setContext(Activity context) {
        this.context = context;
        this.ctx = context;
        weChatManager = WeChatManager.getInstance(context);

        Intent intent = context.getIntent();
        roleid = intent.getStringExtra("roleid");
        serverid = intent.getStringExtra("serverid");
        charge_money = intent.getDoubleExtra("money", 1.00);
        productname = intent.getStringExtra("productname");
        productdesc = intent.getStringExtra("productdesc");
        fcallbackurl = intent.getStringExtra("fcallbackurl");
        attach = intent.getStringExtra("attach");
    }

}
