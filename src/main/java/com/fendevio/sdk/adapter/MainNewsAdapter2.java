/*
 * Shows GongLueResult.ListsBean news items as rows with a tag and a title, and forwards taps to
 * OnMainNewsListener. getView inflates or recycles a row and binds it through the NewsHolder
 * stored in its tag. The holder records the current position for its click handler. The item's
 * color and colorbg strings, when present, set the tag's text and background colours.
 */
package com.fendevio.sdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendevio.sdk.domain.GongLueResult;
import com.fendevio.sdk.util.MResource;

import java.util.List;

public class MainNewsAdapter2 extends BaseAdapter {
    private Context context;
    private List<GongLueResult.ListsBean> list;
    private OnMainNewsListener listener;

    public MainNewsAdapter2(Context context, List<GongLueResult.ListsBean> list, OnMainNewsListener listener) {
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
        NewsHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "fragment_main_news_item"), null);
            holder = new NewsHolder(view);
            view.setTag(holder);
        } else {
            holder = (NewsHolder) view.getTag();
        }

        // The size check keeps list.get from running on an empty list.
        if (list != null && list.size() > 0) {
            holder.initData(list.get(i), i);
        }
        return view;
    }

    public class NewsHolder {
        TextView tvTag, tvTitle;
        LinearLayout llNews;
        /**
         * Refreshed on every bind, so the tap handler built once per row reports the item the row
         * shows now.
         */
        int position;

        NewsHolder(View view) {
            initView(view);
        }

        private void initView(View view) {
            tvTag = view.findViewById(MResource.getIdByName(context, "id", "main_news_tv_tag"));
            tvTitle = view.findViewById(MResource.getIdByName(context, "id", "main_news_tv_title"));
            llNews = view.findViewById(MResource.getIdByName(context, "id", "main_news_ll_news"));

            llNews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener passed to the constructor must not be null.
                    listener.itemClick(list.get(position));
                }
            });
        }

        public void initData(GongLueResult.ListsBean item, int pos) {
            position = pos;
            // The item must not be null, since its getters are called directly.
            tvTag.setText(item.getTag());
            tvTitle.setText(item.getPost_title());
            // An empty color leaves the tag's current text colour. Otherwise Color.parseColor
            // needs a form such as #RRGGBB and throws IllegalArgumentException on other strings.
            if (!TextUtils.isEmpty(item.getColor())){
                tvTag.setTextColor(Color.parseColor(item.getColor()));
            }
            if (!TextUtils.isEmpty(item.getColorbg())){
                // setBackgroundColor replaces the tag's background with a flat colour. An empty
                // colorbg leaves the current background.
                tvTag.setBackgroundColor(Color.parseColor(item.getColorbg()));
            }
        }
    }

    /**
     * Receives the tapped news item.
     */
    public interface OnMainNewsListener {
        void itemClick(GongLueResult.ListsBean model);
    }
}
