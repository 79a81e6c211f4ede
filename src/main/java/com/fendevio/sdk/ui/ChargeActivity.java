/*
 * Runs the recharge screen. onCreate reads the amount from the "money" extra, pushes a ChargeView
 * onto the view stack inherited from BaseActivity, and hides the floating window; onDestroy shows
 * it again. One click listener serves two roles: the back buttons of every pushed view pop the
 * stack, and the menu icon opens a popup list whose entries push a record, customer-service or
 * explanation view. onActivityResult turns results from the payment screens into calls on the
 * static paymentListener and then finishes. Success, and any result it does not recognise, also
 * opens WaitConfirmationActivity.
 */
package com.fendevio.sdk.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fendevio.sdk.domain.OnChargerListener;
import com.fendevio.sdk.domain.OnPaymentListener;
import com.fendevio.sdk.domain.PaymentCallbackInfo;
import com.fendevio.sdk.domain.PaymentErrorMsg;
import com.fendevio.sdk.floatwindow.FloatWindowManager;
import com.fendevio.sdk.util.BaseApplication;
import com.fendevio.sdk.util.DimensionUtil;
import com.fendevio.sdk.util.Logger;
import com.fendevio.sdk.util.MResource;
import com.fendevio.sdk.util.UConstants;
import com.fendevio.sdk.view.ChargeExplainView;
import com.fendevio.sdk.view.ChargeView;
import com.fendevio.sdk.view.KefuView;
import com.fendevio.sdk.view.OrderSearchView;
import com.shengpay.express.smc.enums.TransStatus;

import java.util.ArrayList;
import java.util.List;

public class ChargeActivity extends BaseActivity {
    private PopupWindow popupWindow;
    private ChargeMenuSelectAdapter adapter;
    /**
     * Shared with ChargeMenuSelectAdapter, which reads it live. It is filled on the first menu
     * click only, so repeated clicks do not add duplicate entries.
     */
    private List<String> menus = new ArrayList<String>();
    /**
     * Defaults to 0 when the "money" extra is absent. It is copied into every payment callback
     * except the web-payment branch, which always reports 0.00.
     */
    private double charge_money;
    private InputMethodManager im;
    /**
     * Set to the newest activity in onCreate and not cleared in onDestroy.
     */
    public static ChargeActivity instance;

    /**
     * onActivityResult calls this without a null check, so it must be assigned before any payment
     * result comes back.
     */
    public static OnPaymentListener paymentListener;
    /**
     * Read once in onCreate and handed to ChargeView, so it must be assigned before the activity
     * starts.
     */
    public static OnChargerListener Chargerlistener;
    ChargeView charge;

    // Storage Permissions variables
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.msg("询问用户存储权限");

        charge_money = getIntent().getDoubleExtra("money", 0);
        instance = this;
        //键盘弹出时调整布局大小
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // ChargeView is given the shared listener so its back button pops the stack, and its
        // content becomes the first stack entry.
        charge = new ChargeView(ChargeActivity.this, Chargerlistener);
        charge.setBackOnlist(onclick);
        pushView2Stack(charge.getContentView());

        //关闭悬浮球
        FloatWindowManager.getInstance().inAppHideFloat();
    }

    @Override
    protected void onDestroy() {
        //使用完后在显示
        FloatWindowManager.getInstance().inAppShowFloat();
        super.onDestroy();
    }

    /**
     * Views are told apart by resource ids looked up by name, so any pushed view's back control
     * must use the id "tv_back" for this to pop it.
     */
    private View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == MResource.getIdByName(ChargeActivity.this, "id", "tv_back")) {
                //按传感器方向切换横竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

                if (!isTop()) {
                    popViewFromStack();
                } else {

                    popViewFromStack();
                }
            } else if (view.getId() == MResource.getIdByName(ChargeActivity.this, "id", "iv_ingame")) {
                if (menus.size() <= 0) {
                    menus.add("充值记录");
                    menus.add("联系客服");
                    menus.add("充值说明");
                }
                showPopupWindow(view);
            }
        }
    };

    /**
     * Builds a new PopupWindow on every call but reuses one adapter. The offset shifts the popup
     * left by its width minus 10dp, so it overlaps the anchor by 10dp. For example, if dip2px
     * returns 200 and 20, offx is -180.
     */
    private void showPopupWindow(View v) {
        if (adapter == null) {
            adapter = new ChargeMenuSelectAdapter();
        }
        View menuAccountWindow = getLayoutInflater().inflate(MResource.getIdByName(this, "layout", "ttw_menu_list"), null);
        final ListView lv = (ListView) menuAccountWindow.findViewById(MResource.getIdByName(this, "id", "lv_menu"));
        popupWindow = new PopupWindow(menuAccountWindow, DimensionUtil.dip2px(this, 100), WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // An empty background is set so that outside touches and the back key can dismiss the
        // popup on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int offx = -popupWindow.getWidth() + DimensionUtil.dip2px(this, 10);
        popupWindow.showAsDropDown(v, offx, 0);
        // A transparent cache colour hint stops the list from filling with a dark colour while it
        // scrolls.
        lv.setCacheColorHint(0);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            /*
             * 充值记录
             * 联系客服
             * 充值说明
             */
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Entries are dispatched by text, so these literals must match the strings added
                // to menus exactly.
                String menuname = menus.get(position);
                popupWindow.dismiss();
                if ("充值记录".equals(menuname)) {
                    OrderSearchView ordersearch = new OrderSearchView(ChargeActivity.this);
                    pushView2Stack(ordersearch.getContentView());
                    ordersearch.setBackOnlist(onclick);
                } else if ("联系客服".equals(menuname)) {
                    KefuView kefuView = new KefuView(ChargeActivity.this);
                    pushView2Stack(kefuView.getContentView());
                    kefuView.setBackOnclik(onclick);
                } else if ("充值说明".equals(menuname)) {
                    ChargeExplainView explainView = new ChargeExplainView(ChargeActivity.this);
                    pushView2Stack(explainView.getContentView());
                    explainView.setBackOnclik(onclick);
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 100001 returns at once: no callback is made and the activity stays open.
        if (resultCode == 100001) {
            return;
        }

        // Request 300 with result 0 reads BaseApplication.resp. errCode -2 means cancelled, -1
        // means a signature error, 0 means success, and anything else is reported as code -3. When
        // resp is null, nothing is reported and control falls through to the end.
        if ((requestCode == 300) && (resultCode == 0)) {
            PaymentErrorMsg errorMsg;
            if (BaseApplication.resp != null) {
                String msg;
                if (BaseApplication.resp.errCode == -2) {
                    errorMsg = new PaymentErrorMsg();
                    errorMsg.code = -2;
                    errorMsg.money = charge_money;
                    msg = "支付失败,取消了支付";
                    errorMsg.msg = msg;
                    paymentListener.paymentError(errorMsg);
                } else if (BaseApplication.resp.errCode == -1) {
                    msg = "支付失败,应用签名错误";
                    errorMsg = new PaymentErrorMsg();
                    errorMsg.code = -1;
                    errorMsg.money = charge_money;
                    errorMsg.msg = msg;
                    paymentListener.paymentError(errorMsg);
                } else {
                    PaymentErrorMsg msgt;
                    if (BaseApplication.resp.errCode == 0) {
                        PaymentCallbackInfo info = new PaymentCallbackInfo();
                        info.money = charge_money;
                        info.msg = "支付成功";
                        paymentListener.paymentSuccess(info);
                    } else {
                        msgt = new PaymentErrorMsg();
                        msgt.code = -3;
                        msgt.money = charge_money;
                        msgt.msg = "支付失败";
                        paymentListener.paymentError(msgt);
                    }
                }
                finish();
                // Success is not returned here. With request 300 neither later check matches, so
                // it reaches the end and opens WaitConfirmationActivity.
                if (BaseApplication.resp.errCode != 0) {
                    return;
                }
            }
        }
        // Request 200 with result 300 is the web-payment path. Its success callback carries 0.00
        // and a message saying the real outcome comes from the backend.
        if (requestCode == 200 && resultCode == 300) {
            PaymentCallbackInfo info = new PaymentCallbackInfo();
            info.msg = "这不是准确回调，网页支付是否成功以后台通知为准";
            info.money = 0.00;
            paymentListener.paymentSuccess(info);
            Intent intent = new Intent(ChargeActivity.this, WaitConfirmationActivity.class);
            intent.putExtra("isVx", "isVx");
            startActivity(intent);
            finish();
            return;
        }
        // Request 66537 with result 1002 classifies the "returnValue" extra with TransStatus.
        // Failure is reported as -1 and any other non-success state as -2.
        if (requestCode == 66537 && resultCode == 1002) {
            String m = data.getStringExtra("returnValue");
            if (UConstants.isdebug) {
                Logger.msg("盛付通支付返回数据=" + m);
            }
            if (TransStatus.isSuccess(m)) {
                PaymentCallbackInfo info = new PaymentCallbackInfo();
                info.money = charge_money;
                info.msg = "支付成功";
                paymentListener.paymentSuccess(info);
            } else if (TransStatus.isFailed(m)) {
                PaymentErrorMsg msgt = new PaymentErrorMsg();
                msgt.code = -1;
                msgt.money = charge_money;
                msgt.msg = "支付失败";
                paymentListener.paymentError(msgt);
            } else {
                PaymentErrorMsg msgt = new PaymentErrorMsg();
                msgt.code = -2;
                msgt.money = charge_money;
                msgt.msg = "用户未完成支付";
                paymentListener.paymentError(msgt);
            }

            finish();
            // Only a TransStatus success continues to the confirmation screen.
            if (!TransStatus.isSuccess(m)) {
                return;
            }
        }

        // Reached by every success path and by any request/result pair not matched above. For
        // example, request 300 with result 5 comes here with no callback at all.
        Intent intent = new Intent(ChargeActivity.this, WaitConfirmationActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Backed directly by menus. getView reuses convertView when given one and only resets the
     * text.
     */
    private class ChargeMenuSelectAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return menus.size();
        }

        @Override
        public Object getItem(int position) {
            return menus.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(MResource.getIdByName(ChargeActivity.this, "layout", "ttw_menu_list_item"), null);
            }
            TextView content = (TextView) convertView.findViewById(MResource.getIdByName(ChargeActivity.this, "id", "tv_menuname"));
            content.setText(menus.get(position));
            return convertView;
        }

    }
}
