/*
 * Shows GongLueResult.ListsBean entries as numbered list rows. Each row shows a counter, the
 * entry's color text and an image named by colorbg. Rows are inflated once from a layout resolved
 * through MResource. Each row's DjqHelpHolder is kept in its tag and rebound on every getView
 * call.
 */
package com.fendevio.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendevio.sdk.domain.GongLueResult;
import com.fendevio.sdk.util.MResource;

import java.util.List;

public class DjqHelpAdapter2 extends BaseAdapter {
    private Context context;
    private List<GongLueResult.ListsBean> list;
    private OnDjqHelpListener listener;

    public DjqHelpAdapter2(Context context, List<GongLueResult.ListsBean> list,OnDjqHelpListener listener) {
        this.context = context;
        this.list = list;
        this.listener=listener;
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
        DjqHelpHolder holder;
        if (view==null){
            view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "item_activity_djq_help"), null);
            holder=new DjqHelpHolder(view);
            view.setTag(holder);
        }else {
            holder= (DjqHelpHolder) view.getTag();
        }
        // Rows are bound only when the list has entries, so list.get is never called on an empty
        // list.
        if (list!=null&&list.size()>0){
            holder.initData(list.get(i),i);
        }
        return view;
    }

    public class DjqHelpHolder{
        TextView tvSize,tvHelp;
        ImageView ivHelp;
        int position;

        DjqHelpHolder(View view){
            initView(view);
        }

        private void initView(View view) {
            tvSize=view.findViewById(MResource.getIdByName(context,"id","tv_size"));
            tvHelp=view.findViewById(MResource.getIdByName(context,"id","tv_help"));
            ivHelp=view.findViewById(MResource.getIdByName(context,"id","iv_help"));
        }

        /**
         * Binds a row and records its position, which also drives the number shown.
         */
        public void initData(GongLueResult.ListsBean model,int pos) {
            position=pos;
            // Numbering starts at one, so position 0 shows "1" and position 4 shows "5".
            tvSize.setText(String.valueOf(position+1));
            tvHelp.setText(model.getColor());
            // colorbg is taken as the name of a drawable resource and resolved at bind time.
            ivHelp.setImageResource(MResource.getIdByName(context,"drawable",model.getColorbg()));
        }
    }

    public interface OnDjqHelpListener{
        void itemClick(GongLueResult.ListsBean model);
    }
}
