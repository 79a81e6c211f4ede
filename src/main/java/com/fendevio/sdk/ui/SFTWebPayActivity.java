package com.fendevio.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fendevio.sdk.util.MResource;

/**
 * 网页支付页 of an H5 order that the server has created (extras "OrderNo", "OrderAmount" in yuan,
 * "ProductName"). The payment itself happens in the pay service's web cashier, outside the SDK;
 * this page shows the order, and "done" returns RESULT_DONE so the pay fragment closes the charge
 * screen and the order's state is taken from the server. Back returns without a result.
 */
public class SFTWebPayActivity extends Activity implements View.OnClickListener {

    static final int RESULT_DONE = 300;

    private View iv_back, tv_pay_done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(getApplication(), "layout", "wancms_web_pay"));
        ((TextView) findViewById(MResource.getIdByName(this, "id", "tv_charge_title"))).setText("网页支付");
        ((TextView) findViewById(MResource.getIdByName(this, "id", "tv_order_no"))).setText("订单号：" + getIntent().getStringExtra("OrderNo"));
        ((TextView) findViewById(MResource.getIdByName(this, "id", "tv_order_amount"))).setText("金额：" + getIntent().getStringExtra("OrderAmount") + "元");
        ((TextView) findViewById(MResource.getIdByName(this, "id", "tv_product_name"))).setText("商品：" + getIntent().getStringExtra("ProductName"));
        iv_back = findViewById(MResource.getIdByName(this, "id", "iv_back"));
        tv_pay_done = findViewById(MResource.getIdByName(this, "id", "tv_pay_done"));
        iv_back.setOnClickListener(this);
        tv_pay_done.setOnClickListener(this);
    }

    /**
     * The result code that tells the caller the page is done.
     */
    protected int getDoneResultCode() {
        return RESULT_DONE;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == tv_pay_done.getId()) {
            setResult(getDoneResultCode());
        }
        finish();
    }
}
