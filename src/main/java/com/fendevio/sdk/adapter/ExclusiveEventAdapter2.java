/*
 * Shows GongLueResult.ListsBean events as rows with a tag and a title, and forwards row taps to
 * OnExclusiveEventListener. getView inflates or recycles a row and binds it through the
 * ExclusiveEventHolder kept in its tag. The holder stores the current position for its click
 * handler. A non-empty color string tints both the tag text and its outline.
 */
package com.fendevio.sdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendevio.sdk.domain.GongLueResult;
import com.fendevio.sdk.util.DimensionUtil;
import com.fendevio.sdk.util.MResource;

import java.util.List;

public class ExclusiveEventAdapter2 extends BaseAdapter {
    Context context;
    OnExclusiveEventListener listener;
    private List<GongLueResult.ListsBean> list;

    public ExclusiveEventAdapter2(Context context, List<GongLueResult.ListsBean> list, OnExclusiveEventListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ExclusiveEventHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "item_activity_exclusive_event"), null);
            holder = new ExclusiveEventHolder(view);
            view.setTag(holder);
        } else {
            holder = (ExclusiveEventHolder) view.getTag();
        }

        // The size check keeps list.get from running on an empty list.
        if (list != null && list.size() > 0) {
            holder.initData(list.get(i), i);
        }
        return view;
    }

    public class ExclusiveEventHolder {
        TextView tvTag, tvTitle;
        LinearLayout llExclusiveEvent;
        /**
         * Updated on every bind, so the click handler created once per row reports the item
         * currently shown.
         */
        int position;

        ExclusiveEventHolder(View view) {
            initView(view);
        }

        private void initView(View view) {
            tvTag = view.findViewById(MResource.getIdByName(context, "id", "tv_tag"));
            tvTitle = view.findViewById(MResource.getIdByName(context, "id", "tv_title"));
            llExclusiveEvent = view.findViewById(MResource.getIdByName(context, "id", "ll_exclusive_event"));

            // One listener per inflated row. It reads position when tapped, not when created.
            llExclusiveEvent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener passed to the constructor must not be null.
                    listener.itemClick(list.get(position));
                }
            });
        }

        public void initData(GongLueResult.ListsBean item, int pos) {
            position = pos;
            // With a null item, the row's views stay as they already are.
            if (item != null) {
                tvTag.setText(item.getTag());
                tvTitle.setText(item.getPost_title());
                // Null or empty color leaves the layout's own text colour and outline.
                if (!TextUtils.isEmpty(item.getColor())) {
                    // The tag's background in the layout must be a GradientDrawable (a shape). Any
                    // other drawable type throws ClassCastException here. mutate() gives this row its
                    // own copy, so the stroke does not change every tag sharing the drawable.
                    GradientDrawable drawable = (GradientDrawable) tvTag.getBackground().mutate();
                    // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
                    // IllegalArgumentException on other strings.
                    tvTag.setTextColor(Color.parseColor(item.getColor()));

                    // The outline width is one dip, converted to pixels by DimensionUtil, drawn in
                    // the same colour as the text.
                    drawable.setStroke(DimensionUtil.dip2px(context, 1), Color.parseColor(item.getColor()));
                }
            }
        }
    }

    public interface OnExclusiveEventListener {
        void itemClick(GongLueResult.ListsBean model);
    }
}
