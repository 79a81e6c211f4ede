package com.fendevio.sdk.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

/**
 * Base of the pay fragments: the context they work in, their content view and the views of the
 * pay page (price, pay button, account) that the subclasses look up and read.
 */
public class BaseFragment extends Fragment {
    protected Context ctx;
    protected View contentView;
    protected TextView tv_price_count;
    protected TextView tv_pay;
    protected TextView tv_count_number;
}
