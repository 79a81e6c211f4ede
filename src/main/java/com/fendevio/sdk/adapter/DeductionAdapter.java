/*
 * Turns a list of DeductionInfo coupons into list rows, showing name, amount, spending threshold,
 * validity and a use button per row. Each row is inflated once from a layout resolved by name
 * through MResource. Its child views are cached in a ViewHolder kept as the view's tag, so
 * recycled rows skip the lookups. The caller's list is stored as given, not copied.
 */
package com.fendevio.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendevio.sdk.domain.DeductionInfo;
import com.fendevio.sdk.util.MResource;

import java.util.ArrayList;
import java.util.List;

/**
 * 抵扣券适配器
 */
public class DeductionAdapter extends BaseAdapter {

    /**
     * The constructor always replaces this empty list with the caller's list. That list must not
     * be null, because getCount and getView call it without a check.
     */
    private List<DeductionInfo> mdatas = new ArrayList<>();
    private Context context;

    public DeductionAdapter(Context context, List<DeductionInfo> mdatas) {
        this.mdatas = mdatas;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mdatas.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no row to recycle, so one is inflated and its views
        // are looked up once. A recycled row brings its holder back through getTag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "wancms_deduction_layout"), null);
            holder = new ViewHolder();
            holder.gameName = ((TextView) convertView.findViewById(MResource.getIdByName(context, "id", "deduction_gamename")));
            holder.amount = ((TextView) convertView.findViewById(MResource.getIdByName(context, "id", "deduction_money")));
            holder.condition = ((TextView) convertView.findViewById(MResource.getIdByName(context, "id", "deduction_conditions")));
            holder.data = ((TextView) convertView.findViewById(MResource.getIdByName(context, "id", "deduction_time")));
            holder.use = ((TextView) convertView.findViewById(MResource.getIdByName(context, "id", "deduction_use")));
            holder.logo = ((ImageView) convertView.findViewById(MResource.getIdByName(context, "id", "deduction_logo")));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each label gets a fixed Chinese caption. For example, a pay_money of 100 gives
        // 使用条件：满100元可用 on the condition line.
        holder.gameName.setText("游戏名称：" + mdatas.get(position).getGamename());
        holder.amount.setText("金额：" + mdatas.get(position).getCoupon_money());
        holder.condition.setText("使用条件：满" + mdatas.get(position).getPay_money() + "元可用");
        holder.data.setText("有效期："+mdatas.get(position).getAv_time());
        // Only the exact string "1" marks the coupon usable. Any other value, "0" or empty
        // included, gets the grey background and 不可用. getAv() must not return null, since equals
        // is called on it.
        if (mdatas.get(position).getAv().equals("1"))
        {
            holder.use.setBackgroundResource(MResource.getIdByName(context, "drawable", "deduction_btn_bg"));
            holder.use.setText("使用");
        }
        else
        {
            holder.use.setBackgroundResource(MResource.getIdByName(context, "drawable", "deduction_btn_bg_gray"));
            holder.use.setText("不可用");
        }

        return convertView;
    }


    /**
     * Holds the child views found when a row is inflated, so getView can rebind a recycled row
     * without searching the view tree again.
     */
    class ViewHolder {
        private TextView gameName;
        private TextView amount;
        private TextView condition;
        private TextView data;
        private TextView use;
        private ImageView logo;
    }
}
