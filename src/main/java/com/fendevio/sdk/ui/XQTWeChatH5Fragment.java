/*
 * Order screen for a WeChat H5 payment. onCreate reads the order details from the host activity's
 * Intent and creates one order number, and onCreateView shows the role id, product name and
 * amount. Tapping pay checks the network and that the com.tencent.mm package is installed, then
 * pay() calls shengfutongServer on an AsyncTask. When the result has code 1, the order data and
 * fields from the response JSON are passed to XQTWebPayActivity, started with request code 400. If
 * that activity returns result 500, the host activity finishes.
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

import org.json.JSONException;
import org.json.JSONObject;

public class XQTWeChatH5Fragment extends BaseFragment implements View.OnClickListener {

    private WebView wv;

    private String roleid;
    private String serverid;
    private String OrderAmount;
    private String productname;
    private String productdesc;
    private String fcallbackurl;
    private String attach;
    private String OrderNo;
    private TextView tv_gold_count;
    private RelativeLayout rl_acount_surplus;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ctx must be set before initData and onCreateView, which both depend on it. The
        // application context does not hold on to the activity.
        ctx = getActivity().getApplicationContext();
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(MResource.getIdByName(ctx, "layout", "ttw_alipay_pay"), null);

        rl_acount_surplus = (RelativeLayout) contentView
                .findViewById(MResource.getIdByName(ctx, "id", "ll_acount_surplus"));

        // The account-balance row is hidden on this screen.
        rl_acount_surplus.setVisibility(View.GONE);

        tv_gold_count = (TextView) contentView.findViewById(MResource.getIdByName(ctx, "id", "tv_gold_count"));
        // tv_price_count, tv_pay and tv_count_number are not declared here, so they come from
        // BaseFragment.
        tv_price_count = (TextView) contentView.findViewById(MResource.getIdByName(ctx, "id", "tv_price_count"));
        tv_pay = (TextView) contentView.findViewById(MResource.getIdByName(ctx, "id", "tv_pay"));
        tv_count_number = (TextView) contentView.findViewById(MResource.getIdByName(ctx, "id", "tv_count_number"));

        tv_count_number.setText(roleid);
        tv_gold_count.setText(productname);
        tv_price_count.setText(OrderAmount);

        tv_price_count.setOnClickListener(this);
        tv_pay.setOnClickListener(this);

        return contentView;
    }

    // 获取订单号：当前时间毫秒数+4位随机数
    private String getOutTradeNo() {

        // Millisecond time followed by a four-digit number makes up the order number.
        long currentTime = System.currentTimeMillis();
        int n = new Random().nextInt(9999);
        // nextInt(9999) gives 0 to 9998, and n % 9000 + 1000 keeps the result between 1000 and
        // 9999. For example, n=123 gives 1123 and n=9500 gives 1500, so the suffix always has four
        // digits.
        int num = n % 9000 + 1000;

        return "" + currentTime + num;

    }

    private void initData() {
        Intent intent = getActivity().getIntent();
        roleid = intent.getStringExtra("roleid");
        serverid = intent.getStringExtra("serverid");
        // Defaults to 1 when "money" is missing. String.valueOf turns 6 into "6.0", and pay()
        // parses it back with Double.parseDouble.
        OrderAmount = String.valueOf(intent.getDoubleExtra("money", 1));
        productname = intent.getStringExtra("productname");
        productdesc = intent.getStringExtra("productdesc");
        fcallbackurl = intent.getStringExtra("fcallbackurl");
        attach = intent.getStringExtra("attach");// 商家扩展参数
        // Created once per fragment instance, so repeated pay taps on the same screen send the
        // same order number.
        OrderNo = getOutTradeNo();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == tv_pay.getId()) {

            Logger.msg("确定微信H5支付");

            // The network check runs first. Only when it passes is the package checked, and pay()
            // runs only if both pass.
            if (NetworkImpl.isNetWorkConneted(ctx)) {
                if (Util.isQQClientAvailable(ctx, "com.tencent.mm")) {
                    pay();
                } else {
                    Toast.makeText(ctx, "请安装微信后再进行付款！", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(ctx, ctx.getString(MResource.getIdByName(ctx, "string", "net_error")), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    private void pay() {
        new AsyncTask<Void,Void,ResultCode>(){

            @Override
            protected ResultCode doInBackground(Void... voids) {
                // Stays null if any exception is thrown while building or sending the request.
                // onPostExecute treats null as a failure and shows the generic message.
                ResultCode sfts_result = null;

                try{
                    // The device id is the stored "imei" value when it is not empty, and otherwise
                    // WancmsSDKAppService.dm.imeil.
                    sfts_result = GetDataImpl.getInstance(ctx).shengfutongServer("wx",
                            Double.parseDouble(OrderAmount), WancmsSDKAppService.userinfo.username, roleid, serverid,
                            WancmsSDKAppService.gameid, OrderNo, SaveUserInfoManager.getInstance(ctx).get("imei").equals("")
                                    ? WancmsSDKAppService.dm.imeil : SaveUserInfoManager.getInstance(ctx).get("imei"),
                            WancmsSDKAppService.appid, WancmsSDKAppService.agentid, productname, productdesc,
                            fcallbackurl, attach);
                }catch (Exception e){
                    e.printStackTrace();
                }

                return sfts_result;
            }

            @Override
            protected void onPostExecute(ResultCode sfts_result) {
                super.onPostExecute(sfts_result);
                // The fragment may have been detached while the request ran. In that case no UI
                // work or activity start is attempted.
                if (!isAdded()) {
                    return;
                }

                if (sfts_result != null && sfts_result.code==1) {
                    // 调用成功，跳转到微信H5界面
                    // 微信H5支付接收数据的界面
                    Intent intent = new Intent(ctx, XQTWebPayActivity.class);
                    intent.putExtra("OrderNo", OrderNo);
                    intent.putExtra("OrderAmount", OrderAmount);
                    intent.putExtra("ProductName", productname);
                    if(UConstants.isdebug){
                        Logger.msg("本地服务器返回数据：：：：："+sfts_result.data);
                    }
                    try {
                        // If parsing fails or a key is missing, the extras already added stay, the
                        // rest are left out, and the activity is still started.
                        JSONObject object = new JSONObject(sfts_result.data);
                        intent.putExtra("MD5Key",object.getString("MD5Key"));
                        intent.putExtra("noticeurl",object.getString("noticeurl"));
                        intent.putExtra("customerid",object.getString("customerid"));
                        intent.putExtra("backurl",object.getString("backurl"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Started from the fragment so the result comes back to this fragment's
                    // onActivityResult with request code 400.
                    XQTWeChatH5Fragment.this.startActivityForResult(intent, 400);

                } else {
                    Logger.msg("盛付通H5本地服务器错误" + (sfts_result==null?"本地服务器错误,生成预支付订单失败!":sfts_result.msg));
                    Toast.makeText(ctx, sfts_result==null?"本地服务器错误,生成预支付订单失败!":sfts_result.msg, Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 400 returning result 500 closes the host activity. Any other result leaves
        // this screen open.
        if (requestCode == 400 & resultCode == 500) {
            getActivity().finish();
        }
    }

}
