/*
 * setContext must run first: it stores the activity and copies the order extras into protected
 * fields that createOrder later reads on a background thread. pay checks the network, shows a
 * loading dialog and makes an order number. It then runs createOrder in an AsyncTask and hands the
 * ResultCode to handleOrder on the main thread. createOrder, handleOrder and openCashier are
 * protected, so each step can be replaced on its own.
 */
package com.fendevio.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.fendevio.sdk.WancmsSDKAppService;
import com.fendevio.sdk.domain.ResultCode;
import com.fendevio.sdk.util.DialogUtil;
import com.fendevio.sdk.util.GetDataImpl;
import com.fendevio.sdk.util.Logger;
import com.fendevio.sdk.util.MResource;
import com.fendevio.sdk.util.NetworkImpl;
import com.fendevio.sdk.util.Util;

import java.util.Random;

/**
 * Alipay through the platform server: the order (amount to pay, vouchers, role and product taken
 * from the charge screen's intent) is created at the server, whose reply carries the cashier page,
 * opened in WebActivity for result, so ChargeActivity goes on to the wait-for-confirmation screen.
 * WXH5Fragment and TTBFragment run the same steps with their own order request and reply.
 */
public class AlipayFragment extends BaseFragment {

    /**
     * Request code given to startActivityForResult; the activity's onActivityResult compares
     * against it to recognise the cashier page returning.
     */
    static final int WEB_PAY_REQUEST_CODE = 200;

    protected Activity context;
    protected String roleid;
    protected String serverid;
    protected double charge_money;
    protected double payMoney;
    protected double discount;
    protected String cid;
    protected String productname;
    protected String productdesc;
    protected String fcallbackurl;
    protected String attach;

    /**
     * Must be called before pay(). Reads the order extras that ChargeView put on the intent.
     */
    public void setContext(Activity context) {
        this.context = context;
        // Sets the inherited ctx as well, because string lookups and GetDataImpl go through ctx.
        this.ctx = context;

        Intent intent = context.getIntent();
        roleid = intent.getStringExtra("roleid");
        serverid = intent.getStringExtra("serverid");
        // Defaults when an extra is missing: money 1.00, paymoney equal to money, discount 1. For
        // example, only money=6 gives payMoney 6 and discount 1.
        charge_money = intent.getDoubleExtra("money", 1.00);
        payMoney = intent.getDoubleExtra("paymoney", charge_money);
        discount = intent.getDoubleExtra("discount", 1);
        cid = intent.getStringExtra("cid");
        productname = intent.getStringExtra("productname");
        productdesc = intent.getStringExtra("productdesc");
        fcallbackurl = intent.getStringExtra("fcallbackurl");
        attach = intent.getStringExtra("attach");
    }

    public void pay() {
        // Returns before the loading dialog is shown, so nothing is left to dismiss.
        if (!NetworkImpl.isNetWorkConneted(context)) {
            Toast.makeText(context, ctx.getString(MResource.getIdByName(ctx, "string", "net_error")), Toast.LENGTH_SHORT).show();
            return;
        }
        DialogUtil.showDialog(context, ctx.getString(MResource.getIdByName(ctx, "string", "loading")));
        // Made once on the main thread and captured as final, so the background task sends this
        // exact id.
        final String orderid = getOutTradeNo();
        new AsyncTask<Void, Void, ResultCode>() {
            @Override
            protected ResultCode doInBackground(Void... voids) {
                try {
                    return createOrder(orderid);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(ResultCode result) {
                super.onPostExecute(result);
                // Guarded so that a failure to dismiss the dialog still lets handleOrder run.
                try {
                    DialogUtil.dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handleOrder(result);
            }
        }.execute();
    }

    /**
     * 向服务器下单，在后台线程运行
     */
    protected ResultCode createOrder(String orderid) {
        // The pay type is "zfb". payMoney is the amount charged, and charge_money and discount
        // describe the original price. Reading WancmsSDKAppService.userinfo needs a logged-in
        // user.
        return GetDataImpl.getInstance(ctx).alipay2server("zfb", payMoney, cid,
                WancmsSDKAppService.userinfo.username, WancmsSDKAppService.userinfo.trumpetusername,
                roleid, serverid, discount, charge_money, WancmsSDKAppService.gameid, orderid,
                Util.getDeviceId(ctx), WancmsSDKAppService.appid, WancmsSDKAppService.agentid,
                productname, productdesc, fcallbackurl, attach);
    }

    protected void handleOrder(ResultCode result) {
        // Only a code of exactly 1 counts as success; the reply's data is then the cashier page
        // address.
        if (result != null && result.code == 1) {
            openCashier(result.data, "支付宝支付");
        } else {
            // A null result gets a fixed text; any other failure shows the server's own message.
            Toast.makeText(ctx, result == null ? "支付宝本地服务器错误！" : result.msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 打开收银台网页
     */
    protected void openCashier(String url, String title) {
        Logger.msg(title + "收银台:" + url);
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("urlKey", url);
        intent.putExtra("titleKey", title);
        // Started from the activity rather than the fragment, so the result arrives in the
        // activity's onActivityResult.
        context.startActivityForResult(intent, WEB_PAY_REQUEST_CODE);
    }

    // 获取订单号：当前时间毫秒数+4位随机数
    private String getOutTradeNo() {
        // nextInt(9999) gives 0 to 9998, % 9000 folds that to 0 to 8999, and + 1000 gives 1000 to
        // 9999, always four digits. For example, 9500 becomes 500, then 1500.
        int num = new Random().nextInt(9999) % 9000 + 1000;
        // The leading "" turns the expression into text, so the millisecond count and the random
        // number are joined as digits rather than added together.
        return "" + System.currentTimeMillis() + num;
    }
}
