/*
 * Shows a WeChat payment summary and starts a pre-pay order for it. onCreate takes the application
 * context and reads the order details from the host activity's intent, so they are set before
 * onCreateView displays them. Tapping pay checks the network and that WeChat is installed, then
 * asks the server to create the order. On success it opens SFTWebPayActivity with the server's
 * notify URL, sender and MD5 key. If that activity returns result 300 for request 200, the host
 * activity closes.
 */
package com.fendevio.sdk.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fendevio.sdk.WancmsSDKAppService;
import com.fendevio.sdk.domain.ResultCode;
import com.fendevio.sdk.util.GetDataImpl;
import com.fendevio.sdk.util.Logger;
import com.fendevio.sdk.util.MResource;
import com.fendevio.sdk.util.NetworkImpl;
import com.fendevio.sdk.util.SaveUserInfoManager;
import com.fendevio.sdk.util.UConstants;
import com.fendevio.sdk.util.Util;

import java.util.Random;

public class SFTWeChatH5Fragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout rl_acount_surplus;
    private WebView wv;
    private TextView tv_gold_count;

    /**
     * These order fields come from the host intent in initData and are sent as they are in the
     * server request.
     */
    private String roleid ;
    private String serverid ;
    private String OrderNo ;// 订单号

    private String OrderAmount ;// 金额元
    private String productname ;// 商品名称
    private String productdesc ;
    private String fcallbackurl ;
    private String attach ;



    /**
     * Millisecond time followed by four digits. nextInt(9999) yields 0 to 9998, so 9500 gives 9500
     * % 9000 = 500, and 500 + 1000 = 1500 is appended.
     */
    private String getOutTradeNo() {
        String time = System.currentTimeMillis() + "";
        Random r = new Random();
        int lastnum = r.nextInt(9999);
        // 末尾追加 1000 到 9999 之间的数
        lastnum = lastnum % 9000 + 1000;
        time += lastnum;
        return time;
    }

    private void initData() {
        Intent intent = this.getActivity().getIntent();// 接收参数
        roleid = intent.getStringExtra("roleid");
        serverid = intent.getStringExtra("serverid");

        // Defaults to 1.0 when the "money" extra is missing. The string form, e.g. "1.0", is
        // parsed back to a double in pay().
        OrderAmount = String.valueOf(intent.getDoubleExtra("money", 1d));
        productname = intent.getStringExtra("productname");
        productdesc = intent.getStringExtra("productdesc");
        fcallbackurl = intent.getStringExtra("fcallbackurl");
        attach = intent.getStringExtra("attach");

        // Generated once per fragment creation; the same number goes into the server request and
        // the payment activity's intent.
        OrderNo = getOutTradeNo();// 订单号

    }
    private void pay() {
        //定义一个AyncTask异步执行
        new AsyncTask<Void, Void, ResultCode>() {

            //异步执行
            @Override
            protected ResultCode doInBackground(Void... voids) {
                // Any exception here makes the task return null. onPostExecute logs and shows the
                // error instead of opening the payment page.
                try {
                    // The device id prefers the saved "imei" value and falls back to
                    // WancmsSDKAppService.dm.imeil when the saved value is empty.
                    return GetDataImpl.getInstance(ctx).shengfutongH5Server("wx",
                            Double.parseDouble(OrderAmount)
                            , WancmsSDKAppService.userinfo.username
                            ,roleid
                            , serverid
                            ,WancmsSDKAppService.gameid
                            , OrderNo
                            , SaveUserInfoManager.getInstance(ctx).get("imei").equals("") ? WancmsSDKAppService.dm.imeil
                                    : SaveUserInfoManager.getInstance(ctx).get("imei")
                            ,WancmsSDKAppService.appid
                            ,WancmsSDKAppService.agentid
                            ,productname
                            ,productdesc
                            ,fcallbackurl
                            ,attach);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(ResultCode result) {
                super.onPostExecute(result);
                // The fragment may have been detached while the request ran; UI work and
                // startActivityForResult need it attached, so it stops here.
                if (!isAdded()) {
                    return;
                }
            // Only a non-null result with code 1 counts as success.
            if(result !=null && result.code == 1){
                if (UConstants.isdebug) {
                    Logger.msg("本地服务器返回数据：：：：：" + result.msg);
                }

                Intent intent = new Intent(ctx, SFTWebPayActivity.class);
                intent.putExtra("OrderNo", OrderNo);
                intent.putExtra("OrderAmount", OrderAmount);//单位元
                intent.putExtra("ProductName",productname);// 商品名称
                intent.putExtra("NotifyUrl",result.notiurl);
                intent.putExtra("MsgSender",result.Msg);
                intent.putExtra("MD5key",result.md5);
                // Request code 200 is the one onActivityResult looks for.
                startActivityForResult(intent, 200);
            }
            else {
                // A null result and a failure code share this path; the fixed text replaces the
                // missing server message.
                Logger.msg("盛付通H5本地服务器错误" + ((result == null) ? "本地服务器错误,生成预支付订单失败!" : result.msg));
                Toast.makeText(ctx, (result == null) ? "本地服务器错误,生成预支付订单失败!" : result.msg, Toast.LENGTH_SHORT).show();
            }
            }
        }.execute();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other outcome leaves the payment screen open, so the user can tap pay again.
        if (requestCode == 200 && resultCode == 300){
            getActivity().finish();//做一个关闭支付界面操作
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == tv_pay.getId()) {
            //跳转至支付界面，做支付处理
            Logger.msg("确定微信H5支付");

            // Stops before any request when there is no connection, showing the net_error string
            // resource.
            if (!NetworkImpl.isNetWorkConneted(ctx)) {
                String err = ctx.getString(MResource.getIdByName(ctx, "string",
                        "net_error"));
                Toast.makeText(ctx, err, Toast.LENGTH_SHORT).show();
                return;
            }
            // Checks for the WeChat package name.
            if (Util.isQQClientAvailable(ctx, "com.tencent.mm")) {
                pay();
            } else {
                Toast.makeText(ctx, "请安装微信后再进行付款！", Toast.LENGTH_SHORT)
                        .show();
            }
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is kept so the tasks and toasts do not hold the activity.
        // initData needs getActivity() for the intent.
        ctx = this.getActivity().getApplicationContext();
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(MResource.getIdByName(ctx, "layout",
                "ttw_alipay_pay"), null);
        rl_acount_surplus = (RelativeLayout) contentView.findViewById(MResource
                .getIdByName(ctx, "id", "ll_acount_surplus"));
        // The account balance row is hidden on this screen.
        rl_acount_surplus.setVisibility(View.GONE);
        tv_gold_count = (TextView) contentView.findViewById(MResource.getIdByName(ctx,
                "id", "tv_gold_count"));
        tv_price_count = (TextView) contentView.findViewById(MResource
                .getIdByName(ctx, "id", "tv_price_count"));
        tv_pay = (TextView) contentView.findViewById(MResource.getIdByName(ctx, "id",
                "tv_pay"));
        tv_count_number = (TextView) contentView.findViewById(MResource.getIdByName(
                ctx, "id", "tv_count_number"));
        // Shows the username, product name and amount; initData already filled the latter two in
        // onCreate.
        tv_count_number.setText(WancmsSDKAppService.userinfo.username);
        tv_gold_count.setText(productname);
        tv_price_count.setText(OrderAmount);
        tv_price_count.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
        return contentView;
    }

}
