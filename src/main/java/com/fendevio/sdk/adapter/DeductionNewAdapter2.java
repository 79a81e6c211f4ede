/*
 * Shows DeductionInfo vouchers as list rows and reports taps through OnDeductionNewListener.
 * getView inflates or recycles a row, then hands it to a DeductionNewHolder stored in the row's
 * tag. That holder both binds the data and listens for clicks. The holder records the row's
 * position on every bind, so a tap reports the voucher the row shows now, not the one it was first
 * built for. The voucher type and its selected flag pick the frame colour, the icon and which
 * money field is shown.
 */
package com.fendevio.sdk.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendevio.sdk.domain.DeductionInfo;
import com.fendevio.sdk.util.MResource;

import java.util.List;

public class DeductionNewAdapter2 extends BaseAdapter {
    private Context context;
    private List<DeductionInfo> list;
    private OnDeductionNewListener listener;

    public DeductionNewAdapter2(Context context, List<DeductionInfo> list, OnDeductionNewListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never asked for one.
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
        DeductionNewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "item_fragment_deduction_new"), null);
            holder = new DeductionNewHolder(view);
            view.setTag(holder);
        } else {
            holder = (DeductionNewHolder) view.getTag();
        }
        // The size check keeps an empty list from reaching list.get.
        if (list != null && list.size() > 0)
            holder.initData(list.get(i), i);
        return view;
    }

    public class DeductionNewHolder implements View.OnClickListener {
        ImageView deductionLogo;
        TextView deductionGameName, deductionMoney;
        TextView deductionConditions, deductionTime, tvTicket;
        LinearLayout deductionContent;

        /**
         * Overwritten on every initData call, because a recycled row moves to a new position.
         */
        int position;

        DeductionNewHolder(View view) {
            initView(view);
        }

        private void initView(View view) {
            deductionLogo = view.findViewById(MResource.getIdByName(context, "id", "deduction_logo"));
            deductionGameName = view.findViewById(MResource.getIdByName(context, "id", "deduction_gamename"));
            deductionMoney = view.findViewById(MResource.getIdByName(context, "id", "deduction_money"));
            deductionConditions = view.findViewById(MResource.getIdByName(context, "id", "deduction_conditions"));
            deductionTime = view.findViewById(MResource.getIdByName(context, "id", "deduction_time"));
            deductionContent = view.findViewById(MResource.getIdByName(context, "id", "deduction_content"));
            tvTicket = view.findViewById(MResource.getIdByName(context, "id", "tv_ticket"));
            // The holder itself is the click listener. It is registered once per inflated row and
            // reads position at click time.
            deductionContent.setOnClickListener(this);
        }

        /**
         * Looks up the icon by drawable name and prefixes the amount with ¥. For example, money
         * "20" shows as ¥20.
         */
        private void setVoucherData(String img, String money) {
            deductionLogo.setImageResource(MResource.getIdByName(context, "drawable", img));
            deductionMoney.setText("¥" + money);
        }

        public void initData(DeductionInfo model, int pos) {
            position = pos;
            if (model != null) {
                // These fields come from list at position, which is the same element getView
                // passed in as model.
                deductionGameName.setText(list.get(position).getLeast_money());
                deductionConditions.setText(list.get(position).getGamename());
                deductionTime.setText(list.get(position).getDead_line());

                // Type "3" gets the red text and first frame. Every other type, null included,
                // gets orange and the second frame.
                if ("3".equals(model.getType())) {
                    //红色字体
                    tvTicket.setTextColor(ContextCompat.getColor(context, MResource.getIdByName(context, "color", "red5")));
                    //边框
                    tvTicket.setBackground(ContextCompat.getDrawable(context, MResource.getIdByName(context, "drawable", "fragment_deduction_new_item_tv_frame")));
                } else {
                    //橙色字体
                    tvTicket.setTextColor(ContextCompat.getColor(context, MResource.getIdByName(context, "color", "orange8")));
                    //边框
                    tvTicket.setBackground(ContextCompat.getDrawable(context, MResource.getIdByName(context, "drawable", "fragment_deduction_new_item_tv_frame2")));
                }
                // Selection switches between two icons for each kind. Type "3" shows getAmount,
                // other types show getCoupon_money. For example, a selected type "1" voucher with
                // coupon money "5" shows icon_yuandui and ¥5.
                if (model.isSelected()) {//是否选中
                    if ("3".equals(model.getType())) {
                        setVoucherData("icon_judui", list.get(position).getAmount());
                    } else {
                        setVoucherData("icon_yuandui", list.get(position).getCoupon_money());
                    }
                } else {
                    if ("3".equals(model.getType())) {
                        setVoucherData("juxing", list.get(position).getAmount());
                    } else {
                        setVoucherData("icon_yuan", list.get(position).getCoupon_money());
                    }
                }
            }

        }

        @Override
        public void onClick(View view) {
            // Only taps on the content area are reported, identified by its view id.
            if (view.getId() == deductionContent.getId()) {
                // The listener given to the constructor must not be null here.
                listener.itemClick(list.get(position), position);
            }
        }
    }

    /**
     * Receives the tapped voucher together with its row position.
     */
    public interface OnDeductionNewListener {
        void itemClick(DeductionInfo model, int pos);
    }
}
