/*
 * Shows a list of ExclusiveEvent names, one text view per row. getView inflates a row once from a
 * layout resolved by name through MResource. It keeps an ExclusiveEventHolder in the row's tag and
 * rebinds it on each call.
 */
package com.fendevio.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fendevio.sdk.model.ExclusiveEvent;
import com.fendevio.sdk.util.MResource;

import java.util.List;

public class MainExclusiveEventAdapter2 extends BaseAdapter {
    Context context;
    List<ExclusiveEvent> list;

    public MainExclusiveEventAdapter2(Context context, List<ExclusiveEvent> list) {
        this.context = context;
        this.list = list;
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
            view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "fragment_main_exclusive_event_item"), null);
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

    /**
     * Caches the single text view of a row so recycled rows skip findViewById.
     */
    public class ExclusiveEventHolder {
        TextView tvActivity;

        ExclusiveEventHolder(View view) {
            initView(view);
        }

        private void initView(View view) {
            tvActivity = (TextView) view.findViewById(MResource.getIdByName(context, "id", "main_item_tv_activity"));
        }

        public void initData(ExclusiveEvent item, int pos) {
            // Only the event name is shown. The item must not be null.
            tvActivity.setText(item.getName());
        }
    }
}
