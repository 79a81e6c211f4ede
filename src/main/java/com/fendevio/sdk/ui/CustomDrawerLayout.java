/*
 * Extends the support DrawerLayout with a hit test and two gravity checks on children. The hit
 * test walks children from last to first, so the topmost drawn child under a point wins.
 * onInterceptTouchEvent runs the hit test on ACTION_DOWN, but every branch returns false.
 */
package com.fendevio.sdk.ui;

import android.content.Context;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

/**
 * DrawerLayout that never intercepts touch events, so they always reach its children.
 */
public class CustomDrawerLayout extends DrawerLayout {
    public CustomDrawerLayout(Context context) {
        this(context, null);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Compares against child bounds in this layout's coordinates, with right and bottom exclusive.
     * A child spanning 0 to 100 matches x=99 but not x=100. Returns null when no child covers the
     * point.
     */
    public View findTopChildUnder(int x, int y) {
        final int childCount = getChildCount();
        for (int i = childCount - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    /**
     * A child counts as content only when its layout gravity is NO_GRAVITY, which is what an unset
     * layout_gravity gives.
     */
    boolean isContentView(View child) {
        return ((LayoutParams) child.getLayoutParams()).gravity == Gravity.NO_GRAVITY;
    }

    boolean isDrawerView(View child) {
        final int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        // START and END are resolved to LEFT or RIGHT using the child's layout direction. Any
        // gravity with either horizontal bit counts as a drawer, while TOP or BOTTOM alone does
        // not.
        final int absGravity = GravityCompat.getAbsoluteGravity(gravity, ViewCompat.getLayoutDirection(child));
        if ((absGravity & Gravity.LEFT) != 0) {
            // This child is a left-edge drawer
            return true;
        }
        if ((absGravity & Gravity.RIGHT) != 0) {
            // This child is a right-edge drawer
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Event coordinates are relative to this view, which matches the parent-relative
            // bounds used by findTopChildUnder.
            View view = findTopChildUnder((int) ev.getX(), (int) ev.getY());
            if (view != null) {
                if (isContentView(view)) {
                    if (isDrawerOpen(Gravity.START)) {
                        return false;
                    }
                }
            }
        }
        return false;
    }
}
