/*
 * Turns a list of GongLueResult.ListsBean items into list rows and reports row taps. Row views are
 * reused through a holder stored in each view's tag. getView inflates the row layout only when no
 * recycled view is passed in, then binds the item at the requested position. The holder keeps the
 * last bound position, so a tap on the row container hands the matching list item to the listener.
 * The adapter keeps the same list and listener objects it was given and reads them again at bind
 * and click time, so later changes to that list show up on the next bind or tap.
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

/**
 * 详情：更多攻略适配器
 */

public class MoreTipsAdapter2 extends BaseAdapter {

    Context context;
    /**
     * May be null; getCount then reports zero rows and getView skips binding.
     */
    List<GongLueResult.ListsBean> list;
    OnMoreTipsListener listener;


    /**
     * The listener should be non-null, because every row tap calls it without a check.
     */
    public MoreTipsAdapter2(Context context,List<GongLueResult.ListsBean> list,OnMoreTipsListener listener){
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget asks for no rows.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row indexes serve as ids, so an item's id changes whenever items before it are inserted
        // or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        MoreTipsHolder holder;
        // A fresh row is inflated and its holder is attached with setTag, so the findViewById
        // lookups run once per view rather than on every scroll.
        if (convertView == null) {
            // The layout id is looked up by name at runtime through MResource, and the view is
            // inflated with no parent.
            convertView = LayoutInflater.from(context).inflate(MResource.getIdByName(context,"layout","item_activity_more_tips"),null);
            holder = new MoreTipsHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MoreTipsHolder) convertView.getTag();
        }

        if (list != null && list.size() > 0) {
            // Binding also records the position in the holder, which the click handler reads
            // later.
            holder.initData(list.get(position),position);
        }

        return convertView;
    }

    /**
     * An inner class, so it reads the adapter's context, list and listener directly.
     */
    public class MoreTipsHolder{

        TextView tvTag;
        TextView tvTitle;
        TextView tvTime;
        LinearLayout llTips;
        /**
         * Overwritten on every bind, so a recycled row reports the item it currently shows, not
         * the one it was created for.
         */
        int position;

        MoreTipsHolder(View view){

            initView(view);

        }


        private void initView(View view) {

            tvTag = (TextView) view.findViewById(MResource.getIdByName(context,"id","more_tips_tv_tag"));
            tvTitle = (TextView) view.findViewById(MResource.getIdByName(context,"id","more_tips_tv_title"));
            tvTime = (TextView) view.findViewById(MResource.getIdByName(context,"id","more_tips_tv_time"));
            llTips = (LinearLayout) view.findViewById(MResource.getIdByName(context,"id","more_tips_ll_tips"));

            // One click listener is attached when the view is created; it resolves the item from
            // the current position at tap time.
            llTips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.itemClick(list.get(position));
                }
            });

        }

        public void initData(GongLueResult.ListsBean listsBean,int position){
            this.position = position;
            // A null item leaves the row showing whatever a recycled view last displayed.
            if(listsBean != null){

                tvTag.setText(listsBean.getTag());
                tvTitle.setText(listsBean.getPost_title());
                tvTime.setText(listsBean.getTime());
                // Color.parseColor takes strings such as "#FF0000" and throws
                // IllegalArgumentException on an unknown format; a null or empty value keeps the
                // tag's previous color.
                if (!TextUtils.isEmpty(listsBean.getColor())){
                    tvTag.setTextColor(Color.parseColor(listsBean.getColor()));
                }
                if (!TextUtils.isEmpty(listsBean.getColorbg())){
                    tvTag.setBackgroundColor(Color.parseColor(listsBean.getColorbg()));
                }
            }
        }



    }

    /**
     * Callback for a tap on a row, carrying that row's list item.
     */
    public interface OnMoreTipsListener{
        public void itemClick(GongLueResult.ListsBean listsBean);
    }
}
