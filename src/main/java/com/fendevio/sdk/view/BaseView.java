package com.fendevio.sdk.view;

import android.view.LayoutInflater;
import android.view.View;

/**
 * Base of the content views that a BaseActivity swaps in with pushView2Stack. A subclass inflates
 * content_view with inflater and handles its own clicks.
 */
public abstract class BaseView implements View.OnClickListener {
    protected LayoutInflater inflater;
    protected View content_view;

    public abstract View getContentView();
}
