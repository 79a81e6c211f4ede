/*
 * Builds the recharge screen view and carries out payment for the order that the host activity's
 * intent describes: the product, amount, discount, role and server. The constructor inflates the
 * layout, wires the click handlers, reads the intent in init, and starts background loads of the
 * payment channels and the voucher count. Voucher choices come back through getDeduction and
 * channel choices through setPayData. Both rerun setVoucher, which recomputes payMoney,
 * deductionmoney and cid. The pay button then reads those fields and the chosen channel id, and
 * either asks the server for an order or hands off to a payment fragment. charge_channels is
 * static, so every instance shares the last channel list loaded.
 */
package com.fendevio.sdk.view;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fendevio.sdk.WancmsSDKAppService;
import com.fendevio.sdk.domain.ChannelMessage;
import com.fendevio.sdk.domain.DeductionInfo;
import com.fendevio.sdk.domain.DongResult;
import com.fendevio.sdk.domain.DongWxResult;
import com.fendevio.sdk.domain.OnChargerListener;
import com.fendevio.sdk.domain.SetOnSelectDeduction;
import com.fendevio.sdk.domain.SetOnSelectPayMethod;
import com.fendevio.sdk.ui.AlipayFragment;
import com.fendevio.sdk.ui.DeductionFragment2;
import com.fendevio.sdk.ui.DialogServiceActivity;
import com.fendevio.sdk.ui.PayMethodFragment;
import com.fendevio.sdk.ui.ShengPayFragment;
import com.fendevio.sdk.ui.TTBFragment;
import com.fendevio.sdk.ui.WXH5Fragment;
import com.fendevio.sdk.ui.WeChatFragment;
import com.fendevio.sdk.ui.WebActivity;
import com.fendevio.sdk.util.GetDataImpl;
import com.fendevio.sdk.util.JumpUtil;
import com.fendevio.sdk.util.MResource;
import com.fendevio.sdk.util.Md5Util;
import com.fendevio.sdk.util.NumerUtil;
import com.fendevio.sdk.util.SaveUserInfoManager;
import com.fendevio.sdk.util.UConstants;
import com.fendevio.sdk.util.Util;
import com.reyun.tracking.sdk.Tracking;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen controller for one charge. payMoney, deductionmoney, cid and currentChannelId are the
 * shared state that the price-display methods write and the pay paths read. It is also the
 * callback target for the voucher picker and the pay-method picker.
 */
public class ChargeView extends BaseView implements SetOnSelectDeduction,SetOnSelectPayMethod{
    private FragmentActivity activityt;
    private Context ctx;
    private String productname,productdesc,fcallbackurl,attach;
    //
    private double discount=1;
    /**
     * Amount still due in yuan after vouchers and discount; platform-coin views show it times 10,
     * and the pay button treats 0 as "pay with platform coins".
     */
    private double payMoney=0;

    private boolean isPortrait;


    //充值页面
    private ListView lv_pay;

    RelativeLayout rl_login;

    private RelativeLayout rlDeduction;
    private RelativeLayout charge_rl_pay;
    private TextView tvDeduction;
    private Button btn_pay;//第三方充值
    private TextView tvprice,youhui,Discount,propname,values;//原价、优惠金额、充值金额
    private ImageView clear;

    private double charge_money;//传过来的金额
    private String serverid;
    private String roleid;

    private TextView tv_back;
    private ImageView iv_ingame;

    private ImageView wait_rocketImage;
    private TextView tv_add;

    private String imei;

    private ChannelAdapter payAdapter;

    /**
     * Static, so the value is shared by every ChargeView in the process.
     */
    public static boolean ischarge=false;
    /**
     * Static channel list filled by getChannel's onPostExecute; it stays null until that finishes,
     * and the adapter reports 0 rows while it is null.
     */
    public static List<ChannelMessage> charge_channels;
    private String orderid;//订单号
    //选中的代金券id，逗号分隔
    private String cid="0";
    /**
     * Yuan covered by the selected vouchers, capped at charge_money by getDeductionData; it is 0
     * until a voucher is chosen.
     */
    private double deductionmoney=0;
    private String notice=" ";

    private TextView tv_pay;
    private ImageView iv_pay;
    private View v_slider;

    private TextView kefu_charge;
    /**
     * Voucher count text from getVoucherSize, kept so setVoucher can restore the "N张" label when
     * the selection is emptied.
     */
    private String deductionCount;

    //当前选中的支付渠道位置
    private int selectedId = 0;

    //默认支付宝
    private int currentChannelId = 3;

    /**
     * Two-decimal yuan format, e.g. 8 becomes "8.00"; df1 below gives one decimal for coin
     * amounts, e.g. 60 becomes "60.0".
     */
    private DecimalFormat df =   new DecimalFormat("#0.00");
    private DecimalFormat df1 =   new DecimalFormat("#0.0");
    private InputMethodManager im;

    private TextView charge_text_fanli;

    public ChargeView(final FragmentActivity activityt,OnChargerListener contentInterface) {

        // Every view is looked up through MResource by resource name rather than through generated
        // R ids.
        im = (InputMethodManager) activityt.getSystemService(Context.INPUT_METHOD_SERVICE);
        this.activityt = activityt;
        // The application context outlives the activity; activities started from it need
        // FLAG_ACTIVITY_NEW_TASK, which is why later intents add that flag.
        this.ctx = activityt.getApplicationContext();
        // Captured once here; the row-click handler uses it to choose the soft-input mode, while
        // checkHorizontalAndVertical reads the orientation again on each call.
        isPortrait = activityt.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        content_view= inflater.inflate(MResource.getIdByName(ctx, "layout", "ttw_charge"), null);

        lv_pay=(ListView)content_view.findViewById(MResource.getIdByName(ctx, "id", "lv_pay"));
        rlDeduction = (RelativeLayout) content_view.findViewById(MResource.getIdByName(ctx, "id", "charge_rl_deduction"));
        charge_rl_pay = (RelativeLayout) content_view.findViewById(MResource.getIdByName(ctx, "id", "charge_rl_pay"));

        this.youhui=(TextView)content_view.findViewById(MResource.getIdByName(ctx, "id", "youhui"));
        // Started before the remaining views are bound; the list gets its adapter only when this
        // task finishes on the main thread.
        getChannel(activityt);//充值渠道
        charge_text_fanli=(TextView)content_view.findViewById(MResource.getIdByName(ctx, "id", "charge_text_fanli"));
        charge_text_fanli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent2;
                // If a fixed package is installed, any running process with that name is killed.
                // That package is then launched with actionId 6 in its extras. Otherwise a VIEW
                // intent opens the jump URL from UConstants.
                if(Util.isAppInstalled(ctx, "com.douyou.vplay.android")){

                    ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager.getRunningAppProcesses();
                    for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
                        if(appProcess.processName.equals("com.douyou.vplay.android")){
                            android.os.Process.killProcess(appProcess.pid);
                        }
                    }

                    // getLaunchIntentForPackage can return null when the package has no launcher
                    // activity; the putExtras call below depends on it being non-null.
                    intent2 = ctx.getPackageManager().getLaunchIntentForPackage("com.douyou.vplay.android");
                    Bundle b=new Bundle();
                    b.putInt("actionId", 6);
                    intent2.putExtras(b);
                }else{
                    intent2 = new Intent();
                    intent2.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(UConstants.getInstance().getJumpAppUrl());
                    intent2.setData(content_url);
                }
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(intent2);

            }
        });

        this.tvprice=(TextView)content_view.findViewById(MResource.getIdByName(ctx, "id", "price"));
        this.propname=(TextView)content_view.findViewById(MResource.getIdByName(ctx, "id", "PropName"));
        this.values=(TextView)content_view.findViewById(MResource.getIdByName(ctx, "id", "values"));
        this.Discount=(TextView)content_view.findViewById(MResource.getIdByName(ctx, "id", "discount"));

        clear = (ImageView) content_view.findViewById(MResource.getIdByName(ctx, "id", "clear"));
        btn_pay=(Button)content_view.findViewById(MResource.getIdByName(ctx, "id", "btn_pay"));
        tvDeduction = (TextView) content_view.findViewById(MResource.getIdByName(ctx, "id", "tv_deduction"));
        rl_login = (RelativeLayout) content_view.findViewById(MResource.getIdByName(ctx, "id", "rl_login"));
        kefu_charge = (TextView) content_view.findViewById(MResource.getIdByName(ctx, "id", "kefu_charge"));

        tv_pay = (TextView) content_view.findViewById(MResource.getIdByName(ctx, "id", "tv_pay"));
        iv_pay = (ImageView) content_view.findViewById(MResource.getIdByName(ctx, "id", "iv_pay"));
        iv_pay.setImageResource(MResource.getIdByName(ctx, "drawable", "wancms_pay_alipaynormal_btn"));

        //初始化默认支付方式
        currentChannelId = 3;
        tv_pay.setText("支付宝支付");

        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The charge parameters are written back onto the activity's own intent, and the
                // payment fragments are handed the activity.
                Intent intent = activityt.getIntent();
                intent.putExtra("roleid",roleid);
                intent.putExtra("serverid", serverid);
                intent.putExtra("money",charge_money);
                intent.putExtra("paymoney", payMoney);
                intent.putExtra("cid", cid);
                // A fully covered order switches to channel 1, the platform-coin path. This
                // overwrites currentChannelId, so the switch stays in place for later presses.
                if(payMoney==0){
                    currentChannelId = 1;
                }

                Toast toast=null;
                switch (currentChannelId) {
                    case 1:
                        // Coin balance is compared in coins, 10 per yuan: paying 6.5 yuan needs
                        // ttb of at least 65.
                        if(WancmsSDKAppService.ttb >= payMoney *10) {
                            TTBFragment ttb = new TTBFragment();
                            ttb.setdata(cid, payMoney);
                            ttb.setContext(activityt);
                            ttb.pay();
                            WancmsSDKAppService.pay_way = "平台币";
                        }else{
                            toast = Toast.makeText(activityt, null, Toast.LENGTH_LONG);
                            toast.setText("平台币不足无法支付");
                            toast.show();
                        }
                        break;
                    case 3:
                        // Channel 3 reads the type of the first list entry. Type 2 runs pay(),
                        // which gets an order URL from the server. Type 1 delegates to
                        // AlipayFragment. With any other type, nothing happens.
                        if(checkAliPayInstalled(activityt)) {
                            if (charge_channels.get(0).type == 2) {
                                pay();
                                WancmsSDKAppService.pay_way="支付宝支付";
                            }
                            if(charge_channels.get(0).type==1){
                                AlipayFragment alipayFragment = new AlipayFragment();
                                alipayFragment.setContext(activityt);
                                alipayFragment.pay();
                                WancmsSDKAppService.pay_way = "支付宝支付";
                            }
                        }else{
                            toast=Toast.makeText(activityt, "您还没有安装支付宝，请安装后支付！", Toast.LENGTH_SHORT);
                            toast.show();
                        }
                        break;
                    case 22:
						// Channel 22 reads the type of the second list entry. Type 2 runs payWx,
						// which builds a signed H5 URL. Type 1 uses WXH5Fragment.
						if(isWeixinAvilible(activityt)) {
						    if (charge_channels.get(1).type == 2) {
                                payWx();
                                WancmsSDKAppService.pay_way = "微信支付";
                            }
							if(charge_channels.get(1).type==1){
								WXH5Fragment wxh5Fragment = new WXH5Fragment();
                                wxh5Fragment.setContext(activityt);
								wxh5Fragment.pay();
                                WancmsSDKAppService.pay_way = "微信支付";
							}
						}else {
							toast=Toast.makeText(activityt, "您还没有安装微信，请安装后支付！", Toast.LENGTH_SHORT);
							toast.show();
						}
						break;
					case 12:
						WeChatFragment weChatFragment = new WeChatFragment();
						weChatFragment.setContext(activityt);
						weChatFragment.pay();
						WancmsSDKAppService.pay_way = "微信支付";
						break;
					case 11:
						// Channel 11 places ShengPayFragment over the activity's root content view
						// and does not wait for it.
						activityt.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ShengPayFragment()).commit();
						WancmsSDKAppService.pay_way = "盛付通支付";
						break;
				}
			}
		});

		kefu_charge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ctx, DialogServiceActivity.class);
				// Support page URL is the configured domain plus a fixed path with the current
				// username as a query value.
				intent.putExtra("server_url", UConstants.yuming + "/appview/kefu/myservice?" + "username=" + WancmsSDKAppService.userinfo.username);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(intent);
			}
		});

		clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activityt.finish();
			}
		});

		// The picker gets this view as its callback, so the chosen vouchers come back through
		// getDeduction; charge_money is passed so it can judge usable vouchers.
		rlDeduction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DeductionFragment2 deductionFragment = new DeductionFragment2();
				deductionFragment.setDeduction(ChargeView.this, charge_money);
				deductionFragment.show(activityt.getSupportFragmentManager(), DeductionFragment2.class.getName());
			}
		});

		charge_rl_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the channel picker preselected on currentChannelId; the choice comes back
				// through setPayData.
				PayMethodFragment payMethodFragment = new PayMethodFragment(ChargeView.this, charge_channels, currentChannelId);
				payMethodFragment.setDeduction(ChargeView.this, charge_channels);
				payMethodFragment.show(activityt.getSupportFragmentManager(), DeductionFragment2.class.getName());
			}
		});

		lv_pay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//重置上一个
				ImageView select = (ImageView) parent.getChildAt(selectedId).findViewById(MResource.getIdByName(parent.getContext(), "id", "select"));
				select.setImageResource(MResource.getIdByName(parent.getContext(), "drawable", "wancms_crossout1"));
				//设置当前点击
				ImageView currentSelect = (ImageView) view.findViewById(MResource.getIdByName(parent.getContext(), "id", "select"));
				currentSelect.setImageResource(MResource.getIdByName(parent.getContext(), "drawable", "wancms_crossout2"));
				selectedId = position;
				currentChannelId = charge_channels.get(position).channelId;
				// Channel 2 shows the full price with no discount, channel 1 shows coin amounts,
				// and every other channel goes through setDiscount.
				if (charge_channels.get(position).channelId == 2) {
					setDJQ();
				} else if (charge_channels.get(position).channelId == 1) {
					setPTB();
				} else {
					setDiscount();
				}
				// The id is the row position (getItemId returns position). Row 5 never resizes for
				// the keyboard. Row 0 resizes only in portrait, and other rows switch to resize
				// only in portrait.
				if (id < 0) return;
				switch ((int) id) {
					case 5:
						activityt.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
						break;
					case 0:
						if (!isPortrait) {
							activityt.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
						} else {
							activityt.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
						}
						break;
					default:
						if (isPortrait) {
							activityt.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
						}
				}
			}
		});

		v_slider=content_view.findViewById(MResource.getIdByName(ctx, "id", "v_slider"));
		tv_back=(TextView)content_view.findViewById(MResource.getIdByName(ctx, "id", "tv_back"));
		iv_ingame=(ImageView)content_view.findViewById(MResource.getIdByName(ctx, "id", "iv_ingame"));

		init();
		getVoucherSize();
		checkHorizontalAndVertical();
	}
	public static boolean checkAliPayInstalled(Context context) {
		Uri uri = Uri.parse("alipays://platformapi/startApp");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		ComponentName componentName = intent.resolveActivity(context.getPackageManager());
		return componentName != null;
	}

	/**
	 * Re-reads the current orientation on each call so setReLoaci can reapply the width after a
	 * rotation.
	 */
	private void checkHorizontalAndVertical() {
		Configuration mConfiguration = ctx.getResources().getConfiguration(); // 获取设置的配置信息
		int ori = mConfiguration.orientation; // 获取屏幕方向
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			// 横屏
			setLoginLayoutWidth(true);
		} else {
			// 竖屏
			setLoginLayoutWidth(false);
		}
	}

	/**
	 * Loads the channel list on a background thread. The adapter is set and the list is sized only
	 * in onPostExecute, which runs on the main thread.
	 */
	private void getChannel(final FragmentActivity activity) {
		new AsyncTask<Void, Void, List<ChannelMessage>>() {
			@Override
			protected List<ChannelMessage> doInBackground(Void... voids) {
				return GetDataImpl.getInstance(activityt).getChannelMsg(WancmsSDKAppService.appid);
			}

			@Override
			protected void onPostExecute(List<ChannelMessage> channelMessages) {
				super.onPostExecute(channelMessages);
				charge_channels = channelMessages;
				payAdapter = new ChannelAdapter();
				lv_pay.setAdapter(payAdapter);
				setListViewHeightBasedOnChildren(lv_pay);
			}
		}.execute();
	}

	/**
	 * nextInt(9999) gives 0..9998, % 9000 folds it to 0..8999, and +1000 gives four digits
	 * 1000..9999. For example, 9500 becomes 500 and then 1500, which is appended to the current
	 * milliseconds.
	 */
	private String getOutTradeNo() {
		Random r = new Random();
		int temp = 1000 + r.nextInt(9999) % 9000;
		return "" + System.currentTimeMillis() + temp;
	}

	/**
	 * Walks every installed package and returns true on the first exact match of the package name;
	 * a null list yields false.
	 */
	public static boolean isWeixinAvilible(Context context) {
		PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pn.equals("com.tencent.mm")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Same order flow as pay() but for channel type 2 of the second list entry. The server result
	 * is turned into a signed H5 checkout URL that WebActivity opens.
	 */
	private void payWx() {
		new AsyncTask<Void, Void, DongWxResult>() {
			@Override
			protected DongWxResult doInBackground(Void... voids) {
				// The order id is generated on the worker thread and stored in the orderid field,
				// and it is also saved under fixed keys with the marker "2".
				orderid = getOutTradeNo();
				if(!TextUtils.isEmpty(WancmsSDKAppService.reyunAppKey)) {
					// Tracking reports the order only when a tracking app key was configured.
					Tracking.setOrder(orderid, "CNY", (float) payMoney);
				}

				SaveUserInfoManager.getInstance(ctx).save("douyin_orderid",orderid);
				SaveUserInfoManager.getInstance(ctx).save("douyin_orderid_num", "2");

				try {
					// Any exception from the request is printed and turned into a null result,
					// which onPostExecute then reads directly.
					return GetDataImpl.getInstance(ctx).chargeWXDong("wx", payMoney, cid, WancmsSDKAppService.userinfo.username, WancmsSDKAppService.userinfo.trumpetusername, roleid,serverid,discount, charge_money, WancmsSDKAppService.gameid, orderid, Util.getDeviceId(ctx), WancmsSDKAppService.appid, WancmsSDKAppService.agentid,productname,productdesc,fcallbackurl,attach);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(DongWxResult d) {
				super.onPostExecute(d);
                // JSON array for meta_option with an Android entry named after productname and an
                // empty iOS entry; it is URL-encoded when the URL is built.
                String buyer_info = "[{\"sc\":\"wzsc://\",\"s\":\"Android\",\"id\":\"" + productname + "\",\"n\":\"" + productname + "\"},{\"sc\":\"\",\"s\":\"IOS\",\"id\":\"\",\"n\":\"\"}]";
                // LinkedHashMap keeps insertion order, which is the order the signature string is
                // built in, so moving a put changes the signature.
                Map<String, String> params = new LinkedHashMap<String, String>();
                params.put("accsplit_flag",d.getC().getShande_url().getAccsplit_flag());
                params.put("create_ip",d.getC().getShande_url().getCreate_ip());
                params.put("create_time",d.getC().getShande_url().getCreate_time());
                if (d.getC().getShande_url().getGh_static_url() != null && !"".equals(d.getC().getShande_url().getGh_static_url())) {
                    params.put("gh_static_url", d.getC().getShande_url().getGh_static_url());
                }
                params.put("mer_key",d.getC().getShande_url().getMer_key());
                params.put("mer_no",d.getC().getShande_url().getMer_no());
                params.put("mer_order_no",d.getC().getShande_url().getMer_order_no());
                params.put("notify_url",d.getC().getShande_url().getNotify_url());
                params.put("order_amt",d.getC().getShande_url().getOrder_amt());
                params.put("return_url",d.getC().getShande_url().getReturn_url());
                params.put("sign_type",d.getC().getShande_url().getSign_type());
                params.put("store_id",d.getC().getShande_url().getStore_id());
                params.put("version",d.getC().getShande_url().getVersion());
                params.put("key","YOUR_SIGN_KEY");
                // 按插入顺序拼接非空参数后做MD5签名
                String sign = "";
                // Builds "key=value&" for each non-null, non-empty value. With accsplit_flag "0"
                // and an empty create_ip, the string starts "accsplit_flag=0&create_time=…".
                for (String key : params.keySet()) {
                    if(params.get(key) == null || params.get(key).equals("")) {
                        continue;
                    }
                    sign = sign + (key+"=");
                    sign = sign + (params.get(key) + "&");
                }
                // The fixed key entry is never empty, so sign always ends with '&' and dropping
                // one character is in range; the result is MD5-hashed and uppercased.
                String regex = sign.substring(0, sign.length()-1);
                String mySign = Md5Util.md5(regex).toUpperCase();
                String url = null;
                try {
                    // Only mer_key, notify_url, return_url, goods_name, pay_extra and meta_option
                    // are URL-encoded; the other values are appended as the server sent them. The
                    // fragment after '#' selects the applet route.
                    url = "https://sandcash.mixienet.com.cn/h5/?version="+ d.getC().getShande_url().getVersion()
                            +"&mer_no=" + d.getC().getShande_url().getMer_no()
                            +"&mer_key=" + URLEncoder.encode(d.getC().getShande_url().getMer_key(), "UTF-8")
                            +"&mer_order_no=" + d.getC().getShande_url().getMer_order_no()
                            +"&create_time=" + d.getC().getShande_url().getCreate_time()
                            +"&expire_time=" + d.getC().getShande_url().getExpire_time()
                            +"&order_amt=" + d.getC().getShande_url().getOrder_amt()
                            +"&notify_url=" + URLEncoder.encode(d.getC().getShande_url().getNotify_url(), "UTF-8")
                            +"&return_url=" + URLEncoder.encode(d.getC().getShande_url().getReturn_url(), "UTF-8")
                            +"&create_ip=" + d.getC().getShande_url().getCreate_ip()
                            +"&goods_name=" + URLEncoder.encode(d.getC().getShande_url().getGoods_name(), "UTF-8")
                            +"&store_id=" + d.getC().getShande_url().getStore_id()
                            +"&product_code=" + d.getC().getShande_url().getProduct_code()
                            +"&clear_cycle=" + d.getC().getShande_url().getClear_cycle()
                            +"&pay_extra=" + URLEncoder.encode(d.getC().getShande_url().getPay_extra(), "UTF-8")
                            +"&meta_option=" + URLEncoder.encode(buyer_info, "UTF-8")
                            +"&accsplit_flag=" + d.getC().getShande_url().getAccsplit_flag()
                            +"&jump_scheme=" + d.getC().getShande_url().getJump_scheme()
                            +"&gh_static_url=" + d.getC().getShande_url().getGh_static_url()
                            +"&sign_type=" + d.getC().getShande_url().getSign_type()
                            +"&sign=" + mySign+"#/applet";
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Bundle b = new Bundle();
                Log.e("###","onPostExecute");
                b.putString("urlKey", url);
                b.putString("titleKey", "微信支付");
                JumpUtil.getInto(activityt, WebActivity.class, b);
            }
        }.execute();
    }

    /**
     * Sizes the list to show all rows at once. For 3 rows of 120px each with a 2px divider, the
     * height is 360 + 2×2 = 364. Any exception, including a non-ChannelAdapter adapter, is
     * silently ignored.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        try {
            ChannelAdapter listAdapter = (ChannelAdapter) listView.getAdapter();
            if (listAdapter == null) {
                // pre-condition
                return;
            }

            int totalHeight = 0;
            int count = listAdapter.getCount();
            for (int i = 0; i < count; i++) {
                // Each row is created fresh without a recycled view and measured with unspecified
                // specs (0, 0), so the heights are the rows' natural sizes.
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight
                    + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            listView.setLayoutParams(params);
        } catch (Exception e) {

        }
    }

    /**
     * Holds a row's child views in the row's tag, so recycled rows skip the findViewById lookups.
     */
    static class ViewHolder {
        TextView tv_paymethod;
        ImageView iv_payicon;
        TextView tv_balance;

        ImageView iv_select;
        TextView tv_recommend;
    }

    /**
     * Serves the static charge_channels list; its icon and balance choice per channelId matches
     * the one in setPayData.
     */
    public class ChannelAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return charge_channels != null ? charge_channels.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return charge_channels.get(i);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(MResource.getIdByName(ctx, "layout", "ttw_charge_list"), null);
                ViewHolder v = new ViewHolder();
                v.tv_paymethod = (TextView) convertView.findViewById(MResource.getIdByName(ctx, "id", "tv_paymethod"));
                v.iv_payicon = (ImageView) convertView.findViewById(MResource.getIdByName(ctx, "id", "iv_payicon"));
                v.tv_balance = (TextView) convertView.findViewById(MResource.getIdByName(ctx, "id", "tv_balance"));
                v.iv_select = (ImageView) convertView.findViewById(MResource.getIdByName(ctx, "id", "select"));
                v.tv_recommend = (TextView) convertView.findViewById(MResource.getIdByName(ctx, "id", "tv_recommend"));
                convertView.setTag(v);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            int channelId = charge_channels.get(position).channelId;
            // The check icon is only set here, never cleared, so a recycled row keeps whatever
            // icon it last showed; the row-click handler is what clears it.
            if (position == selectedId) {
                holder.iv_select.setImageResource(MResource.getIdByName(ctx, "drawable", "wancms_crossout2"));
            }
            // The recommend tag is hidden first and shown only for channel 1, so recycled rows
            // don't carry it over.
            holder.tv_recommend.setVisibility(View.GONE);
            switch (channelId) {
                case 1:
                    holder.tv_recommend.setVisibility(View.VISIBLE);
                    holder.tv_paymethod.setText(charge_channels.get(position).channelDes);
                    // Channel 1 shows the platform-coin balance and channel 2 the voucher balance,
                    // both read from the static service fields when the row is bound.
                    holder.tv_balance.setText("(余额:" + WancmsSDKAppService.ttb + ")");
                    holder.iv_payicon.setImageResource(MResource.getIdByName(ctx, "drawable", "pingtaibi_icon"));
                    break;
                case 2:
                    holder.tv_paymethod.setText(charge_channels.get(position).channelDes);
                    holder.tv_balance.setText("(余额:" + WancmsSDKAppService.djq + ")");
                    holder.iv_payicon.setImageResource(MResource.getIdByName(ctx, "drawable", "wancms_djqnormol_btn"));
                    break;
                case 3:
                    holder.tv_paymethod.setText(charge_channels.get(position).channelDes);
                    holder.iv_payicon.setImageResource(MResource.getIdByName(ctx, "drawable", "wancms_pay_alipaynormal_btn"));
                    holder.tv_paymethod.setText(charge_channels.get(position).channelDes);
                    holder.iv_payicon.setImageResource(MResource.getIdByName(ctx, "drawable", "wancms_pay_alipaynormal_btn"));
                    break;
                case 11:
                    holder.tv_paymethod.setText(charge_channels.get(position).channelDes);
                    holder.iv_payicon.setImageResource(MResource.getIdByName(ctx, "drawable", "wancms_pay_alipaynormal_btn"));
                    break;
                case 12:
                    holder.tv_paymethod.setText(charge_channels.get(position).channelDes);
                    holder.iv_payicon.setImageResource(MResource.getIdByName(ctx, "drawable", "wancms_wechat_icon_normal"));
                    break;
                case 15:
                    holder.tv_paymethod.setText(charge_channels.get(position).channelDes);
                    holder.iv_payicon.setImageResource(MResource.getIdByName(ctx, "drawable", "wancms_pay_alipaynormal_btn"));
                    break;
                case 16:
                case 22:
                    holder.tv_paymethod.setText(charge_channels.get(position).channelDes);
                    holder.iv_payicon.setImageResource(MResource.getIdByName(ctx, "drawable", "wancms_wechat_icon_normal"));
                    break;
            }
            return convertView;
        }
    }

    @Override
    public View getContentView() {
        return content_view;
    }

    @Override
    public void onClick(View v) {
       // The view named tv_moblieCard keeps the window fixed when the keyboard opens; every other
       // clicked view makes the window resize.
       if (v.getId() == MResource.getIdByName(ctx, "id", "tv_moblieCard")) {
            activityt.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
       }else{
            activityt.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
       }
    }

	/**
	 * create the order info. 创建订单信息
	 *
	 */
	public void pay(){
		// Requests a payment URL for channel 3, type 2. It saves the order id like payWx, sends
		// the "zfb" request with the current payMoney, cid and discount, then opens the returned
		// URL.
		new AsyncTask<Void, Void, DongResult>(){
			@Override
			protected DongResult doInBackground(Void... voids) {
				orderid = getOutTradeNo();
				if(!TextUtils.isEmpty(WancmsSDKAppService.reyunAppKey)) {
					Tracking.setOrder(orderid, "CNY", (float) payMoney);
				}

				SaveUserInfoManager.getInstance(ctx).save("douyin_orderid",orderid);
				SaveUserInfoManager.getInstance(ctx).save("douyin_orderid_num", "2");

				try {
					return GetDataImpl.getInstance(ctx).alipay2Dong("zfb", payMoney, cid, WancmsSDKAppService.userinfo.username, WancmsSDKAppService.userinfo.trumpetusername, roleid,serverid,discount, charge_money, WancmsSDKAppService.gameid, orderid, Util.getDeviceId(ctx), WancmsSDKAppService.appid, WancmsSDKAppService.agentid,productname,productdesc,fcallbackurl,attach);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(DongResult d) {
				super.onPostExecute(d);
				Intent intent2 = new Intent();
				intent2.setAction("android.intent.action.VIEW");
				intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// d.getD() is the URL the server returned; it is opened with a VIEW intent through
				// the application context, hence the NEW_TASK flag, and the charge activity then
				// finishes.
				Uri content_url = Uri.parse(d.getD());
				intent2.setData(content_url);
				ctx.startActivity(intent2);
				activityt.finish();
			}
		}.execute();

	}

	public void getVoucherSize(){
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                // Request body with the username, game, agent and app ids plus the charge amount
                // under single-letter keys. A JSONException only drops the keys not yet added.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("z", WancmsSDKAppService.userinfo.username);
                    jsonObject.put("e", WancmsSDKAppService.gameid);
                    jsonObject.put("f", WancmsSDKAppService.agentid);
                    jsonObject.put("b", WancmsSDKAppService.appid);
                    jsonObject.put("mm", charge_money);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return GetDataImpl.getInstance(activityt).getCouponsNum(jsonObject.toString());
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // The raw server string is shown as a count, so a null result displays "null张".
                deductionCount = s;
                tvDeduction.setText(s + "张");
            }
        }.execute();
    }

	/**
	 * 读取传入的计费信息并初始化界面
	 */
    public void init(){
        // A missing money extra defaults to 1 and a missing discount to 1.0. The amount is also
        // copied to the service's static charge_money.
        Intent intent1 = activityt.getIntent();
        roleid = intent1.getStringExtra("roleid");
        serverid = intent1.getStringExtra("serverid");
        charge_money = intent1.getDoubleExtra("money", 1);
        WancmsSDKAppService.charge_money = charge_money;
        productname =intent1.getStringExtra("productname");
        productdesc=intent1.getStringExtra("productdesc");
        fcallbackurl=intent1.getStringExtra("fcallbackurl");
        attach=intent1.getStringExtra("attach");
        discount = intent1.getDoubleExtra("discount",1);
        propname.setText(productname);
        tvprice.setText(charge_money+"元");
        // deductionmoney is still 0 here, so a 100 yuan charge at discount 0.8 gives 80.0 and
        // shows "合计80.00元".
        payMoney = NumerUtil.subDouble(charge_money, deductionmoney)*discount;
        values.setText("合计" + df.format(payMoney)+"元");

		// The discount label always shows discount×10 with one decimal: 1.0 gives "(10.0折)" and
		// 0.8 gives "已抵扣(8.0折)".
		if(discount==1.0){
			youhui.setText("(" + (discount*10) + "折)");
		}else{
			youhui.setText("已抵扣("+(discount*10)+"折)");
		}

        // The separate discount line is blank exactly when discount×10 equals 10.0.
        if((discount*10)==10.0){
            Discount.setText("");
        }else{
            Discount.setText("(" +  (discount*10) + "折)");
        }

    }

	/**
	 * Sets the panel to half the screen width in landscape and four fifths in portrait. For
	 * example, 1920px gives 960 and 1080px gives 864. The LayoutParams object is changed in place.
	 */
	public void setLoginLayoutWidth(boolean isLandscape) {
		if(rl_login!=null){
			DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
			int screenWidth = dm.widthPixels;
			if (isLandscape) {
				ViewGroup.LayoutParams layoutParams = rl_login.getLayoutParams();
				layoutParams.width = (screenWidth * 1) / 2;
			} else {
				ViewGroup.LayoutParams layoutParams = rl_login.getLayoutParams();
				layoutParams.width = (screenWidth * 4) / 5;
			}
		}

	}

	/**
	 * Public hook that reapplies the orientation-based width, e.g. after a configuration change.
	 */
	public void setReLoaci() {
		checkHorizontalAndVertical();
	}

	/**
	 * Both back controls share the same caller-supplied listener.
	 */
	public void setBackOnlist(View.OnClickListener onClick){
		tv_back.setOnClickListener(onClick);
		iv_ingame.setOnClickListener(onClick);
	}
	/**
	 * Full price with no voucher or discount applied, and the discount line is cleared.
	 */
	public void setDJQ() {
        propname.setText(productname);
        tvprice.setText(charge_money+"元");
        payMoney=charge_money;
        values.setText("合计" + df.format(payMoney)+"元");
        Discount.setText("");
    }

    public void setDiscount() {
        propname.setText(productname);
        tvprice.setText(charge_money+"元");
        // Subtracts the voucher amount only; discount changes only the labels here, unlike init,
        // which multiplies by it.
        payMoney = NumerUtil.subDouble(charge_money,deductionmoney);
        values.setText("合计" + df.format(payMoney)+"元");
        if(discount==1.0){
            youhui.setText("(" + (discount*10) + "折)");
        }else{
            youhui.setText("已抵扣("+(discount*10)+"折)");
        }

        if((discount*10)==10.0){
            Discount.setText("");
        }else{
            Discount.setText("(" +  (discount*10) + "折)");
        }
    }

    /**
     * Coin view at 10 coins per yuan: a 6 yuan charge with 1 yuan of vouchers shows "60.0币" and
     * "合计50.0币".
     */
    public void setPTB(){
        propname.setText(productname);
        tvprice.setText(df1.format(charge_money*10)+"币");
        payMoney = charge_money - deductionmoney;
        values.setText("合计" + df1.format(payMoney * 10)+"币");
		if(discount==1.0){
			youhui.setText("(" + (discount*10) + "折)");
		}else{
			youhui.setText("已抵扣("+(discount*10)+"折)");
		}

        if((discount*10)==10.0){
            Discount.setText("");
        }else{
            Discount.setText("(" +  (discount*10) + "折)");
        }
    }

    /**
     * @category 计算代金券抵扣金额并拼接代金券id
     */
    private void getDeductionData(List<DeductionInfo> deductionInfos) {
        // Sums the vouchers with BigDecimal. Type "3" adds its amount and every other type adds
        // its coupon money. Ids are appended to cid with commas between them but not after the
        // last.
        BigDecimal deduction = new BigDecimal("0");
        for (int i = 0; i < deductionInfos.size(); i++) {
            if ("3".equals(deductionInfos.get(i).getType())) {
                deduction = deduction.add(new BigDecimal(deductionInfos.get(i).getAmount()));
            } else {
                deduction = deduction.add(new BigDecimal(deductionInfos.get(i).getCoupon_money()));
            }
            // cid must already be empty on entry, since ids are appended to it; for ids 12 and 15
            // it ends as "12,15".
            cid = i < deductionInfos.size() - 1 ? cid + deductionInfos.get(i).getId() + "," : cid + deductionInfos.get(i).getId();
        }
        BigDecimal charge_money_decimal = new BigDecimal(charge_money);
        // compareTo > -1 means the sum is at least the charge. Vouchers of 10 and 25 on a 30 yuan
        // charge give payMoney 0 and deductionmoney 30. Vouchers of 5 and 10 give payMoney 15 and
        // deductionmoney 15.
        if (deduction.compareTo(charge_money_decimal) > -1) {
            payMoney = 0;
            deductionmoney = charge_money;
        } else {
            payMoney = charge_money_decimal.subtract(deduction).doubleValue();
            deductionmoney = deduction.doubleValue();
        }
    }

    /**
     * @category 设置拆分后的几档
     */
    private void setVoucher(List<DeductionInfo> deductionInfos) {
        // Copies the incoming list into the field's own list; cid is reset so getDeductionData
        // builds only from this selection.
        this.deductionInfos.clear();
        this.deductionInfos.addAll(deductionInfos);
        cid="";
        if (deductionInfos.size() > 0) {
            getDeductionData(deductionInfos);
            // Position 2 shows amounts in coins (×10) and other positions in yuan. The label
            // always reads 10折, because discount is not applied on this path.
            if (selectedId == 2) {
                values.setText("合计" + df1.format(payMoney * 10) + "币");
                tvprice.setText(charge_money * 10 + "币");
                youhui.setText("已抵扣"+(charge_money-payMoney)*10+"币("+10+"折)");
            } else {
                values.setText("合计" + df.format(payMoney) + "元");
                youhui.setText("已抵扣"+(charge_money-payMoney)+"元("+10+"折)");
            }
            tvDeduction.setText("-" + (charge_money - payMoney) + "元");
        }else {
            // An empty selection restores the voucher count label, or the default string if no
            // count has arrived yet. It also zeroes deductionmoney and charges charge_money ×
            // discount.
            tvDeduction.setText(TextUtils.isEmpty(deductionCount) ? activityt.getString(MResource.getIdByName(ctx, "string", "fragment_deduction_tv_coupon")) : deductionCount + "张");
            deductionmoney = 0;
            youhui.setText("("+ discount*10 +"折)");
            if (selectedId == 2) {
                payMoney=charge_money * discount;
                values.setText("合计" + df1.format(payMoney * 10) +"币");
            } else {
                payMoney=charge_money * discount;
                values.setText("合计" + df.format(payMoney) + "元");
            }

        }
    }

	/**
	 * Working copy kept by setVoucher, separate from currentDeductionInfos.
	 */
	List<DeductionInfo> deductionInfos = new ArrayList<>();
    /**
     * Last selection from the voucher picker, kept so setPayData can reapply it when the channel
     * changes.
     */
    List<DeductionInfo> currentDeductionInfos = new ArrayList<>();

    /**
     * Called by the voucher picker. The list is copied before use, so later changes by the picker
     * don't alter the saved selection.
     */
    @Override
	public void getDeduction(List<DeductionInfo> deductionInfos) {
        if (currentDeductionInfos != null) {
            currentDeductionInfos.clear();
			currentDeductionInfos.addAll(deductionInfos);
		}
		setVoucher(deductionInfos);
	}

    /**
     * Called by the channel picker. It stores the channel and its position first, because
     * setVoucher reads selectedId to choose coin or yuan display. It then reapplies the saved
     * vouchers and updates the label and icon.
     */
    @Override
    public void setPayData(ChannelMessage channel, int position) {
		this.currentChannelId = channel.channelId;
		this.selectedId = position;
		setVoucher(currentDeductionInfos);
		tv_pay.setText(channel.channelDes);
		// Icon choice per channelId matches ChannelAdapter.getView; an unlisted id keeps the
		// previous icon.
		switch (currentChannelId) {
			case 1:
				iv_pay.setImageResource(MResource.getIdByName(ctx, "drawable", "pingtaibi_icon"));
				break;
			case 2:
				iv_pay.setImageResource(MResource.getIdByName(ctx, "drawable", "wancms_djqnormol_btn"));
				break;
			case 3:
				iv_pay.setImageResource(MResource.getIdByName(ctx, "drawable", "wancms_pay_alipaynormal_btn"));
				break;
			case 11:
				iv_pay.setImageResource(MResource.getIdByName(ctx, "drawable", "wancms_pay_alipaynormal_btn"));
				break;
			case 12:
				iv_pay.setImageResource(MResource.getIdByName(ctx, "drawable", "wancms_wechat_icon_normal"));
				break;
			case 15:
				iv_pay.setImageResource(MResource.getIdByName(ctx, "drawable", "wancms_pay_alipaynormal_btn"));
				break;
			case 16:
			case 22:
				iv_pay.setImageResource(MResource.getIdByName(ctx, "drawable", "wancms_wechat_icon_normal"));
				break;
		}
	}


}
