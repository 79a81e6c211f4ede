/*
 * Shows the user's order list in a ListView. The constructor inflates the layout, attaches an
 * adapter that reads the orders field, then starts an AsyncTask. The task fetches the records off
 * the main thread, and its onPostExecute, on the UI thread, swaps in the reply's array and
 * refreshes the adapter. orders is the state shared by the task and the adapter, and it is only
 * replaced on the UI thread.
 */
package com.fendevio.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fendevio.sdk.WancmsSDKAppService;
import com.fendevio.sdk.util.GetDataImpl;
import com.fendevio.sdk.util.Logger;
import com.fendevio.sdk.util.MResource;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 充值记录 page of the charge screen's menu: the user's orders in this game from the server. The
 * reply is {"z":1,"b":[{"orderid","money","time","status"}]}, status "1" meaning paid.
 */
public class OrderSearchView extends BaseView {
    private Activity activity;
    private TextView tv_back;
    private TextView tv_empty;
    private ListView lv_order;
    /**
     * Starts as an empty array, so the list shows zero rows before the reply arrives and stays
     * empty if the reply fails.
     */
    private JSONArray orders = new JSONArray();

    public OrderSearchView(Activity activity) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        content_view = inflater.inflate(MResource.getIdByName(activity, "layout", "ttw_order_search"), null);

        tv_back = (TextView) content_view.findViewById(MResource.getIdByName(activity, "id", "tv_back"));
        tv_empty = (TextView) content_view.findViewById(MResource.getIdByName(activity, "id", "tv_empty"));
        lv_order = (ListView) content_view.findViewById(MResource.getIdByName(activity, "id", "lv_order"));
        // The adapter has to be set before searchOrder, because onPostExecute casts getAdapter()
        // to BaseAdapter to refresh it.
        lv_order.setAdapter(new OrderAdapter());
        searchOrder();
    }

    private void searchOrder() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                // Runs off the main thread and needs WancmsSDKAppService.userinfo set, that is, a
                // logged-in user, for the username it sends.
                return GetDataImpl.getInstance(activity).searchOrderByUsername(WancmsSDKAppService.gameid,
                        WancmsSDKAppService.agentid, WancmsSDKAppService.userinfo.username, 1);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only a reply with z equal to 1 replaces the list; a missing "b" or a
                    // non-array "b" throws and leaves the old orders in place.
                    if (jsonObject.optInt("z") == 1) {
                        orders = jsonObject.getJSONArray("b");
                        ((BaseAdapter) lv_order.getAdapter()).notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    Logger.msg("充值记录解析异常:" + e.getMessage());
                }
                // Runs after success or failure alike: a reply with two orders hides the label,
                // while a failed or empty reply shows it.
                tv_empty.setVisibility(orders.length() == 0 ? View.VISIBLE : View.GONE);
            }
        }.execute();
    }

    private class OrderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return orders.length();
        }

        @Override
        public Object getItem(int position) {
            return orders.opt(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Recycled rows are rebound in full below, so a reused view never keeps another
                // order's text.
                convertView = inflater.inflate(MResource.getIdByName(activity, "layout", "ttw_order_item"), null);
            }
            // The money text gets the suffix 元, and status "1" reads 已支付 while any other value,
            // including a missing one, reads 未支付.
            JSONObject order = orders.optJSONObject(position);
            ((TextView) convertView.findViewById(MResource.getIdByName(activity, "id", "tv_order_id"))).setText("订单号：" + order.optString("orderid"));
            ((TextView) convertView.findViewById(MResource.getIdByName(activity, "id", "tv_order_money"))).setText(order.optString("money") + "元");
            ((TextView) convertView.findViewById(MResource.getIdByName(activity, "id", "tv_order_time"))).setText(order.optString("time"));
            ((TextView) convertView.findViewById(MResource.getIdByName(activity, "id", "tv_order_status"))).setText("1".equals(order.optString("status")) ? "已支付" : "未支付");
            return convertView;
        }
    }

    @Override
    public View getContentView() {
        return content_view;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Back does nothing until the host calls this, because onClick is empty.
     */
    public void setBackOnlist(View.OnClickListener listener) {
        tv_back.setOnClickListener(listener);
    }
}
