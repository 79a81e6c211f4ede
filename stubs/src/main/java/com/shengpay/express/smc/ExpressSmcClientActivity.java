// Stand-in for the ShengPay SDK's pay screen. There is no ShengPay service here: the order is not
// paid, so the screen returns at once with result 1002 and "returnValue" UNPAID.
package com.shengpay.express.smc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.shengpay.express.smc.enums.TransStatus;

public class ExpressSmcClientActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(1002, new Intent().putExtra("returnValue", TransStatus.UNPAID.name()));
        finish();
    }
}
