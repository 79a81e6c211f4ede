/*
 * Runs a ShengPay express payment: onCreate reads the order parameters from the host activity's
 * intent and starts a thread that looks up the device's network IP. A click on the pay view
 * creates a local order number and calls pay(), which asks the SDK server for the merchant and
 * member data in the background. On a successful reply the fields are filled, getOrderStr builds
 * and RSA-signs the order, and performPay hands it to the ShengPay client activity. The signed
 * order reads every field set by those earlier steps, so the order is intent, then server reply,
 * then signing.
 */
package com.fendevio.sdk.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fendevio.sdk.WancmsSDKAppService;
import com.fendevio.sdk.domain.ResultCode;
import com.fendevio.sdk.util.GetDataImpl;
import com.fendevio.sdk.util.IPUtil;
import com.fendevio.sdk.util.Logger;
import com.fendevio.sdk.util.MResource;
import com.fendevio.sdk.util.NetworkImpl;
import com.fendevio.sdk.util.SaveUserInfoManager;
import com.fendevio.sdk.util.TimeUtil;
import com.shengpay.express.smc.ExpressSmcClientActivity;
import com.shengpay.express.smc.enums.Stage;
import com.shengpay.express.smc.sign.RSA;
import com.shengpay.express.smc.utils.StringUtils;
import com.shengpay.express.smc.vo.OrderInfo;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ShengPayFragment extends BaseFragment implements View.OnClickListener {
	
	private RelativeLayout ll_acount_surplus;
	private TextView tv_gold_count;
	
    private double charge_money;
	private String roleid;
	private String serverid;
	
	private String productname;
	
	private String productdesc;
	
	private String fcallbackurl;
	
	private String attach;
	private JSONObject sfPayjson;
	
	private Thread thread;
	/**
	 * Runs on the thread started in onCreate and writes userIP, which getOrderStr later puts into
	 * the order; the order uses whatever value the field holds when signing happens.
	 */
	public  Runnable downloadIP=new Runnable() {
		
		@Override
		public void run() {
			userIP = IPUtil.getNetIp();
			
		}
	};
	
	// ----------------------------盛付通支付参数--start-------------//
	
	
     private String merchantNo;//合作者身份ID
 	 /** 盛付通商户订单 */
 	 private String orderid;
 	 	private String registerTime;
 	 
 	 	private String registerIP;
 	 	
 	 	private String outMemberMobile;
 	 	
 	 	private String outMemberName;

 	 	private String userIP;
 	 	private String notifyUrl;
 	 	private String outMemberId;
 	 	
 	 	
 	 	/**
 	 	 * Assigned only in onPostExecute after a successful server reply, and read by getOrderStr
 	 	 * to sign the order.
 	 	 */
 	 	private String privatekey;//商户私钥
 	 
	
	
	
	//----------------------------盛付通支付参数--end-------------//
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		ctx = getActivity().getApplicationContext();
		Intent intent = getActivity().getIntent();
		// ----------------------------支付所需参数--start-------------//
		roleid = intent.getStringExtra("roleid");
		serverid = intent.getStringExtra("serverid");
		// If the intent carries no "money" extra, the amount defaults to 1.
		charge_money = intent.getDoubleExtra("money", 1);
		productname = intent.getStringExtra("productname");
		productdesc = intent.getStringExtra("productdesc");
		fcallbackurl = intent.getStringExtra("fcallbackurl");
		
		attach = intent.getStringExtra("attach");
		

		
		//----------------------------支付所需参数--end-------------//
		thread=new Thread(downloadIP);
		// Started once per fragment creation, so the IP lookup runs in parallel with inflating the
		// view and waiting for the user to tap pay.
		thread.start();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reuses the generic pay layout; views are found by resource name through MResource,
		// because the SDK does not use compiled R ids.
		contentView = inflater.inflate(MResource.getIdByName(getActivity(),
				"layout", "ttw_alipay_pay"), null);
		ll_acount_surplus=(RelativeLayout) contentView.findViewById(MResource.getIdByName(ctx, "id", "ll_acount_surplus"));
		// The account-balance row is hidden because this payment path shows no balance.
		ll_acount_surplus.setVisibility(View.GONE);
		tv_gold_count = (TextView) contentView.findViewById(MResource.getIdByName(ctx, "id", "tv_gold_count"));
		tv_price_count=(TextView) contentView.findViewById(MResource.getIdByName(ctx, "id", "tv_price_count"));
		tv_pay=(TextView) contentView.findViewById(MResource.getIdByName(ctx, "id", "tv_pay"));
		tv_count_number=(TextView)contentView.findViewById(MResource.getIdByName(ctx, "id", "tv_count_number"));
		tv_count_number.setText(WancmsSDKAppService.userinfo.username);
		tv_gold_count.setText(productname);
		tv_price_count.setText(charge_money+"");
		tv_price_count.setOnFocusChangeListener(fc_et_money);
		tv_price_count.addTextChangedListener(tw_et_money);
		tv_price_count.setOnClickListener(this);
		tv_pay.setOnClickListener(this);
		
		return contentView;
	}
	
	private View.OnFocusChangeListener fc_et_money=new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			
		}
	};

	private TextWatcher tw_et_money=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};

	@Override
	public void onClick(View v) {
		// A tap on the price view does nothing; only the pay view starts a payment.
		if(v.getId()==(tv_price_count.getId())){
			
		}else if(v.getId()==(tv_pay.getId())){
			Logger.msg("确定盛付通支付");
			if (!NetworkImpl.isNetWorkConneted(this.getActivity())) {
				Toast.makeText(ctx, ctx.getString(MResource.getIdByName(ctx,
						"string", "net_error")), Toast.LENGTH_SHORT).show();

			} else{
				// A new order number is made on every tap, so repeated taps send different order
				// ids to the server.
				orderid=getOutTradeNo();
			    pay();
			}
		}
			
		
	}
	
	
	/**
	 * 从服务端获取订单串
	 */
	private void pay() {
		
		new AsyncTask<Void, Void, ResultCode>(){
			@Override
			protected ResultCode doInBackground(Void... voids) {
				try {
					// Posts the order to the SDK server under the "sft" channel; the device id is
					// the stored "imei" value unless that is an empty string, in which case the
					// SDK's own device value is used. Any exception is printed and turns into a
					// null result.
					return GetDataImpl
							.getInstance(ctx)
							.shengfutongServer("sft",
									charge_money,
									WancmsSDKAppService.userinfo.username,
									roleid,
									serverid,
									WancmsSDKAppService.gameid,
									orderid,
									SaveUserInfoManager.getInstance(ctx)
											.get("imei").equals("") ? WancmsSDKAppService.dm.imeil
											: SaveUserInfoManager.getInstance(
													ctx).get("imei"), WancmsSDKAppService.appid,
									WancmsSDKAppService.agentid, productname, productdesc,
									fcallbackurl, attach);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
			@Override
			protected void onPostExecute(ResultCode resultCode) {
				super.onPostExecute(resultCode);
				// Stops here if the fragment has been detached while the request ran, so ctx-based
				// toasts and startActivityForResult are not called on a gone fragment.
				if (!isAdded()) {
					return;
				}
				// A code of 1 means the server created the pre-pay order; any other code, or a
				// null result, goes to the error toast below.
				if(resultCode != null && resultCode.code == 1) {
					Logger.msg("本地服务器返回数据：：：：：" + resultCode.data);
					if (null != resultCode.data) {

						try {
							sfPayjson = new JSONObject(resultCode.data);
							// The signing key and the member fields are set only here, so
							// getOrderStr must not run before a successful reply.
							privatekey ="YOUR_RSA_PRIVATE_KEY";
							merchantNo = sfPayjson.getString("SHENGDEFAULT_PARTNER");
							registerTime = sfPayjson.getString("outMemberRegistTime");
							registerIP = sfPayjson.getString("outMemberRegistIP");
							outMemberMobile = sfPayjson.getString("outMemberMobile");
							outMemberName = sfPayjson.getString("outMemberName");
							notifyUrl = sfPayjson.getString("SHENGURL_NOTIFY_URL");
							// The member id sent to ShengPay is the SDK user name, not a value
							// from the server reply.
							outMemberId = WancmsSDKAppService.userinfo.username;
							
							
							
						} catch (JSONException e) {
							e.printStackTrace();
							// A reply missing any required key aborts silently: no payment screen
							// and no toast.
							return;
						}
						
						

						performPay();
						
						
					}
				}else {
					// Fallback text for a null result; when the server did answer, its own message
					// is shown instead.
					String msg = "本地服务器错误,生成预支付订单失败!";
					if (resultCode != null){
						msg = resultCode.msg;
					}
					Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();

		
	}
	
	 /**
     * 构造支付订单参数信息并签名
     *
     * @return 订单信息的JSON字符串
     */
    private String getOrderStr(){

    	OrderInfo orderInfo = new OrderInfo();
		// The charset must match the "UTF-8" passed to RSA.sign below, or the signature will not
		// verify.
		orderInfo.setCharset("UTF-8");// 设置该参数请和签名时使用的编码一致
		orderInfo.setMerchantNo(merchantNo);// 商户号
		orderInfo.setMerchantOrderNo(orderid);// 商户订单号
		orderInfo.setProductName(productname);// 商品名称
		// 商品描述(可选)
		if (StringUtils.hasText(productdesc)) {
			orderInfo.setProductDesc(productdesc);
		}
		orderInfo.setCurrency("CNY");// 转账币种
		// The amount is the double turned into text, so 6 yuan is sent as "6.0".
		orderInfo.setAmount(charge_money+"");// 订单金额
		orderInfo
				.setRequestTime(TimeUtil
						.getCurrentTime());// 订单请求时间
		orderInfo.setOutMemberId(outMemberId);// 商户系统下的会员编号
		orderInfo.setOutMemberRegistTime(registerTime);// 会员注册时间
		orderInfo.setOutMemberRegistIP(registerIP);
		orderInfo.setOutMemberVerifyStatus("0");// 是否高级会员
		orderInfo.setOutMemberName(outMemberName);// 外部会员名称(可选)
		orderInfo.setOutMemberMobile(outMemberMobile);// 外部会员移动电话(可选)
		orderInfo.setNotifyUrl(notifyUrl);// 异步通知地址
		orderInfo.setUserIP(userIP);
		orderInfo.setSignType("RSA");// 设置签名类型(可选)
		// Signs the original string built from every field set above, so any setter call moved
		// below this line would not be covered by the signature.
		String sign = RSA.sign(orderInfo.getSignOriginal(),
				privatekey, "UTF-8")
				.trim();
		orderInfo.setSignMsg(sign);// 设置签名数据

		return orderInfo.getOrderJson().toString();


    }
    
    /**
	 * 获取商户订单号：当前毫秒时间后接四位随机数
	 * @return
	 */
	private String getOutTradeNo() {
		// nextInt(9999) yields 0 to 9998; the modulo and +1000 below map that into 1000 to 9999,
		// so the suffix always has four digits.
		Random r = new Random();
		int temp = r.nextInt(9999);
		// Example: temp 9500 gives 9500 % 9000 = 500, then 1500; temp 42 gives 1042.
		int ends = temp%9000+1000;
		return "" + System.currentTimeMillis() + ends;
	}

	private void performPay() {
		Intent intent = new Intent();
		intent.putExtra("orderInfo",
				getOrderStr());
		// Stage.PROD selects the production environment of the ShengPay client.
		intent.putExtra("stage",
				Stage.PROD.toString()); // PRE表示预生产，PROD表示生产环境
		intent.putExtra("isDebug", true); // 是否支持调试
		intent.setClass(ctx, ExpressSmcClientActivity.class);
		// Request code 1001 identifies this payment's result in onActivityResult.
		startActivityForResult(intent, 1001);
	}

}
