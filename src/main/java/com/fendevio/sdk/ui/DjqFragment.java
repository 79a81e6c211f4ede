/*
 * Shows two paged voucher lists in one ListView: a list of all vouchers and a list of the user's
 * voucher records, switched by two tab labels. Each list has its own page counter, end flag and
 * backing list. A fetch runs on an AsyncTask, and its onPostExecute appends rows through the
 * matching End method and tells the adapter to redraw. The shared type field decides which list
 * the adapter, scroll loader, item click and refresh act on. onCreateView must run first, since it
 * builds the lists and views in init and sets the weak self reference that every fetch callback
 * reads.
 */
package com.fendevio.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fendevio.sdk.domain.DjqEdResult;
import com.fendevio.sdk.util.DimensionUtil;
import com.fendevio.sdk.util.GetDataImpl;
import com.fendevio.sdk.util.JumpUtil;
import com.fendevio.sdk.util.MResource;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Handles clicks on both tab labels itself; item clicks, scrolling and pull-to-refresh use
 * anonymous listeners set up in init.
 */
public class DjqFragment extends Fragment implements View.OnClickListener {

    /**
     * Next page to request for the all-vouchers list. The scroll loader increments it before each
     * fetch, and refresh or the tab click resets it to 1.
     */
    private int pagecode = 1;
    /**
     * Same kind of page counter for the record list, sent by getEdDjq.
     */
    private int pagecode2 = 1;
    /**
     * Once set, reaching the bottom of that list only shows a toast. Both flags are cleared by a
     * refresh, and each by its tab's click.
     */
    private boolean isEDOver = false;
    private boolean isALLOver = false;
    private View fragmentview;
    private TextView diq_all, diq_record;
    private ListView djq_list;
    private DjqAdapter adapter;
    private int type = 0; // 全部代金券0 代金券记录1
    private List<DjqEdResult.ListsBean> datas2; // 代金券记录
    private List<DjqEdResult.ListsBean> datas;  // 全部代金券
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set in onCreateView; the fetch callbacks check it through isDjqFragmentAttached and then
     * call back through it.
     */
    private WeakReference<DjqFragment> djqFragmentWeakReference;

    /**
     * 验证时间
     */
    private boolean compare(String time) {
        // Only the date part is parsed, so the result is that day's midnight in the default time
        // zone; today's date therefore counts as before now, as does any earlier day.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = null;
        try {
            date1 = dateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();

        }
        Date date2 = new Date();
        return date1.before(date2);
    }

    /**
     * 所有代金券数据回调处理
     */
    private void getAllGameDjqEnd(DjqEdResult result) {
        // A null or empty page adds nothing and leaves isALLOver unchanged, but the adapter is
        // still notified below.
        if (result != null && result.getLists() != null && result.getLists().size() > 0) {
            datas.addAll(result.getLists());

            // Marks the end when the server reports the page just returned as the last one: with
            // total_page 3, the third fetch sets the flag and later scrolls to the bottom only
            // show a toast.
            if (result.getNow_page() == result.getTotal_page()) {
                isALLOver = true;
            }

        }
        djqFragmentWeakReference.get().adapter.notifyDataSetChanged();
    }


    /**
     * 获取所有游戏的代金券列表数据
     */
    public void GetAllGameDjq() {
        new AsyncTask<Void, Void, DjqEdResult>() {
            @Override
            protected DjqEdResult doInBackground(Void... params) {
                // Runs off the main thread; the page number is sent as a string, e.g. "2" for the
                // second page.
                return GetDataImpl.getInstance(getActivity()).getAllDjq(pagecode + "");

            }

            @Override
            protected void onPostExecute(DjqEdResult result) {
                // Drops the result if the fragment has gone or lost its context while the request
                // ran, so no views of a detached fragment are touched.
                if (!isDjqFragmentAttached()) return;
                djqFragmentWeakReference.get().getAllGameDjqEnd(result);

            }
        }.execute();
    }

    /**
     * 代金券记录数据回调处理
     */
    private void getEdDjqEnd(DjqEdResult result) {

        // Same empty-page rule as the all-vouchers list, with isEDOver as the end flag.
        if (result != null && result.getLists() != null && result.getLists().size() > 0) {
            datas2.addAll(result.getLists());

            if (result.getNow_page() == result.getTotal_page()) {
                isEDOver = true;
            }

        }
        djqFragmentWeakReference.get().adapter.notifyDataSetChanged();
    }


    /**
     * 获取自己的的代金券数据
     */
    public void getEdDjq() {
        new AsyncTask<Void, Void, DjqEdResult>() {
            @Override
            protected DjqEdResult doInBackground(Void... params) {
                // Uses pagecode2, so paging the records never moves the all-vouchers counter.
                return GetDataImpl.getInstance(getActivity()).getEdDjq(pagecode2 + "");
            }

            @Override
            protected void onPostExecute(DjqEdResult result) {

                if (!isDjqFragmentAttached()) return;
                djqFragmentWeakReference.get().getEdDjqEnd(result);
            }
        }.execute();
    }

    /**
     * Must run after fragmentview is inflated, since every view is looked up in it by resource
     * name through MResource.
     */
    private void init() {


        //数据初始化
        datas2 = new ArrayList<>();
        datas = new ArrayList<>();

        //按钮初始化
        diq_all = (TextView) fragmentview.findViewById(MResource.getIdByName(getActivity(), "id", "diq_all"));
        diq_record = (TextView) fragmentview.findViewById(MResource.getIdByName(getActivity(), "id", "diq_record"));
        diq_all.setOnClickListener(this);
        diq_record.setOnClickListener(this);

        djq_list = (ListView) fragmentview.findViewById(MResource.getIdByName(getActivity(), "id", "djq_list"));
        adapter = new DjqAdapter();

        //下拉刷新
        swipeRefreshLayout = (SwipeRefreshLayout) fragmentview.findViewById(MResource.getIdByName(getActivity(), "id", "swipeRefreshLayout"));
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets both lists, both counters and both end flags, so each tab starts again
                // from page 1, then reloads only the tab in view.
                datas.clear();
                isALLOver = false;
                isEDOver = false;
                datas.clear();
                datas2.clear();
                pagecode = 1;
                pagecode2 = 1;
                adapter.notifyDataSetChanged();
                if (type == 1) {
                    getEdDjq();
                } else {
                    GetAllGameDjq();
                }
                // The spinner is hidden at once, right after the fetch starts, not when its result
                // arrives.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        djq_list.setAdapter(adapter);
        djq_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Set when the last row is on screen; only the idle branch below clears it, so
            // scrolling back up after reaching the bottom still counts as at the end until the
            // scroll stops.
            boolean isLastRow = false;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // E.g. first visible 15, 5 visible, 20 total means the last row is showing. The
                // total above 0 check keeps an empty list from counting as the bottom.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
                    isLastRow = true;
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //滑到底部时加载下一页，没有数据时则提示
                if (isLastRow && scrollState == SCROLL_STATE_IDLE) {
                    if (type == 0) {
                        if (!isALLOver) {
                            // The counter moves first so the fetch asks for the next page; with
                            // isALLOver set no request is sent and a toast is shown instead.
                            pagecode++;
                            GetAllGameDjq();
                        } else {
                            Toast.makeText(getActivity(), "沒有更多数据", Toast.LENGTH_SHORT).show();
                        }
                    }
                    if (type == 1) {
                        if (!isEDOver) {
                            pagecode2++;
                            getEdDjq();
                        } else {
                            Toast.makeText(getActivity(), "沒有更多数据", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Cleared so one idle event at the bottom loads only one page.
                    isLastRow = false;
                }
            }
        });

        djq_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Picks the row from the list of the current tab; the position indexes the same
                // list that getCount sized.
                if (type == 0 && datas != null && datas.size() > 0) {
                    bundle.putSerializable("djqData", (Serializable) datas.get(position));
                } else {
                    if (datas2 != null && datas2.size() > 0) {
                        bundle.putSerializable("djqData", (Serializable) datas2.get(position));
                    }
                }
                // The detail screen gets the tab type next to the row stored under "djqData".
                bundle.putInt("djqType", type);
                JumpUtil.getInto(getActivity(), DjqDetailsActivity.class, bundle);

            }
        });

    }


    @Override
    public void onClick(View v) {
        // Only the selected list is cleared and reset to page 1. The other list keeps its rows,
        // counter and end flag until refresh.
        if (diq_all.getId() == v.getId()) {
            // The selected tab label takes the highlight colour and the other goes back to black.
            diq_all.setTextColor(Color.parseColor("#FF6905"));
            diq_record.setTextColor(Color.parseColor("#000000"));
            type = 0;
            datas.clear();
            pagecode = 1;
            isALLOver = false;
            adapter.notifyDataSetChanged();
            // The adapter was notified with an empty list first, so old rows vanish before the
            // fetch returns.
            GetAllGameDjq();
        }

        if (diq_record.getId() == v.getId()) {

            diq_record.setTextColor(Color.parseColor("#FF6905"));
            diq_all.setTextColor(Color.parseColor("#000000"));
            type = 1;
            datas2.clear();
            pagecode2 = 1;
            isEDOver = false;
            adapter.notifyDataSetChanged();
            getEdDjq();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentview = inflater.inflate(MResource.getIdByName(getActivity(), "layout", "fragment_djq"), container, false);
        // Set before init and the first fetch, because both fetch callbacks read it.
        djqFragmentWeakReference = new WeakReference<>(this);
        init();


        // The opening tab is type 0, so only the all-vouchers list loads at start.
        GetAllGameDjq();
        return fragmentview;
    }

    //代金券排序：状态为3的排最前，其次couponlogtype不为3的，couponlogtype为3的排最后
    private void sequence(List<DjqEdResult.ListsBean> list) {
        List<DjqEdResult.ListsBean> blue = new ArrayList<>();
        List<DjqEdResult.ListsBean> purple = new ArrayList<>();
        List<DjqEdResult.ListsBean> red = new ArrayList<>();
        List<DjqEdResult.ListsBean> blueRed = new ArrayList<>();
        List<DjqEdResult.ListsBean> bluePurple = new ArrayList<>();
        // Buckets by status "3" first, then by couponlogtype "3"; the final order is status 3 with
        // other types, status 3 with type 3, other statuses with other types, then other statuses
        // with type 3. E.g. A(status 1, type 3), B(3, 1), C(1, 1), D(3, 3) become B, D, C, A,
        // keeping input order within each bucket.
        if (list != null && list.size() > 0) {
            for (DjqEdResult.ListsBean bean : list) {
                if ("3".equals(bean.getStatus())) {
                    blue.add(bean);
                } else {
                    if ("3".equals(bean.getCouponlogtype())) {
                        purple.add(bean);
                    } else {
                        red.add(bean);
                    }
                }

            }
            if (blue.size() > 0) {
                for (DjqEdResult.ListsBean bean : blue) {
                    if ("3".equals(bean.getCouponlogtype())) {
                        bluePurple.add(bean);
                    } else {
                        blueRed.add(bean);
                    }
                }
            }
            // The blue list is reused as scratch for the two status 3 groups before the input list
            // is rebuilt in place; a null or empty list is left untouched.
            list.clear();
            blue.clear();
            blue.addAll(blueRed);
            blue.addAll(bluePurple);
            list.addAll(blue);
            list.addAll(red);
            list.addAll(purple);
        }
    }

    /**
     * True only while the weak reference still yields the fragment and it has a context with
     * resources.
     */
    private boolean isDjqFragmentAttached() {
        return djqFragmentWeakReference != null
                && djqFragmentWeakReference.get() != null
                && getContext() != null
                && getContext().getResources() != null;
    }

    /**
     * Adapter
     */
    class DjqAdapter extends BaseAdapter {


        /**
         * These match the two values of type, which serves as the row view type.
         */
        public static final int VOUCHER = 0;
        public static final int VOUCHER_RECORD = 1;

        @Override
        public int getCount() {
            // The row count follows the current tab; changing type and notifying swaps the whole
            // list shown.
            return type == 0 ? datas.size() : datas2.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Every row shares the view type of the current tab, so all rows use one layout at a
            // time.
            return type;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View itemView;

            // A new row is inflated on every call, from item_djq3 for the all-vouchers tab or
            // item_djq2 for records; convertView is not reused.
            if (getItemViewType(position) == VOUCHER) {
                itemView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "item_djq3"), parent, false);
            } else {
                itemView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "item_djq2"), parent, false);
            }

            TextView item_djq_number;
            TextView item_djq_gamename;
            TextView item_djq_time;
            TextView item_djq_min;
            TextView item_djq_rmb;
            LinearLayout ll_sum;
            ImageView item_djq_img;

            item_djq_number = (TextView) itemView.findViewById(MResource.getIdByName(getActivity(), "id", "item_djq_number"));
            item_djq_gamename = (TextView) itemView.findViewById(MResource.getIdByName(getActivity(), "id", "item_djq_gamename"));
            item_djq_time = (TextView) itemView.findViewById(MResource.getIdByName(getActivity(), "id", "item_djq_time"));
            item_djq_min = (TextView) itemView.findViewById(MResource.getIdByName(getActivity(), "id", "item_djq_min"));
            item_djq_rmb = (TextView) itemView.findViewById(MResource.getIdByName(getActivity(), "id", "item_djq_rmb"));
            ll_sum = (LinearLayout) itemView.findViewById(MResource.getIdByName(getActivity(), "id", "ll_sum"));
            item_djq_img = (ImageView) itemView.findViewById(MResource.getIdByName(getActivity(), "id", "item_djq_img"));
            int image;


            if (type == 0) {


                item_djq_gamename.setText(datas.get(position).getGamename());
                item_djq_time.setText(datas.get(position).getRest_time());
                item_djq_rmb.setText(setPlatformCurrency(datas.get(position).getCoupon_money()));
                item_djq_number.setText(datas.get(position).getCoupon_name());

                // Type "3" rows show a balance from getAmount on the hong background; others show
                // a minimum spend from getPay_money on juxingkuang1.
                if ("3".equals(datas.get(position).getCouponlogtype())) {
                    item_djq_min.setText("余额" + setPlatformCurrency(datas.get(position).getAmount()) + "元");
                    // Amounts longer than 3 characters, e.g. "1000", get a smaller text size
                    // computed by DimensionUtil.dip2px.
                    if (!TextUtils.isEmpty(datas.get(position).getAmount()) && datas.get(position).getAmount().length() > 3) {
                        item_djq_min.setTextSize(DimensionUtil.dip2px(getContext(), 4));
                    }
                    ll_sum.setBackground(ContextCompat.getDrawable(getContext(), MResource.getIdByName(getContext(), "drawable", "hong")));
                } else {
                    item_djq_min.setText("满" + setPlatformCurrency(datas.get(position).getPay_money()) + "元使用");
                    if (!TextUtils.isEmpty(datas.get(position).getPay_money()) && datas.get(position).getPay_money().length() > 3) {
                        item_djq_min.setTextSize(DimensionUtil.dip2px(getContext(), 4));
                    }
                    ll_sum.setBackground(ContextCompat.getDrawable(getContext(), MResource.getIdByName(getContext(), "drawable", "juxingkuang1")));
                }

                // The icon comes from the two "3" checks: k4 when both hold, k2 for status only,
                // k3 for type only, k1 for neither.
                if ("3".equals(datas.get(position).getStatus())) {
                    if ("3".equals(datas.get(position).getCouponlogtype())) {
                        image = MResource.getIdByName(getActivity(), "drawable", "k4");

                    } else {
                        image = MResource.getIdByName(getActivity(), "drawable", "k2");

                    }
                } else {
                    if ("3".equals(datas.get(position).getCouponlogtype())) {
                        image = MResource.getIdByName(getActivity(), "drawable", "k3");

                    } else {
                        image = MResource.getIdByName(getActivity(), "drawable", "k1");
                    }

                }
            } else {

                String expiryDate = "";
                // Keeps the first 10 characters, the yyyy-MM-dd part of a longer timestamp; a
                // value of 10 characters or fewer leaves the expiry text blank.
                if (!TextUtils.isEmpty(datas2.get(position).getAv_time()) && datas2.get(position).getAv_time().length() > 10) {
                    expiryDate = datas2.get(position).getAv_time().substring(0, 10);
                }


                item_djq_gamename.setText(datas2.get(position).getGamename());
                item_djq_time.setText("有效期至：" + expiryDate);
                item_djq_rmb.setText(setPlatformCurrency(datas2.get(position).getCoupon_money()));
                item_djq_number.setText(datas2.get(position).getCoupon_name());
                ll_sum.setBackground(ContextCompat.getDrawable(getContext(), MResource.getIdByName(getContext(), "drawable", "hui")));

                item_djq_min.setText(
                        "3".equals(datas2.get(position).getCouponlogtype())
                                ? "余额" + setPlatformCurrency(datas2.get(position).getAmount()) + "元"
                                : "满" + setPlatformCurrency(datas2.get(position).getPay_money()) + "元使用"
                );

                // The record icon depends only on status: "9" gives yi2, any other value y1.
                if ("9".equals(datas2.get(position).getStatus())) {
                    image = MResource.getIdByName(getActivity(), "drawable", "yi2");
                } else {
                    image = MResource.getIdByName(getActivity(), "drawable", "y1");
                }

            }


            item_djq_img.setImageResource(image);

            return itemView;
        }


        @Override
        public int getViewTypeCount() {
            return super.getViewTypeCount();
        }
    }

    /**
     * Drops the fractional part by cutting at the first dot, without rounding: "12.50" becomes
     * "12", "100" stays "100", and null or empty gives "0".
     */
    private String setPlatformCurrency(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return "0";
        }
        int dot = amount.indexOf(".");
        return dot < 0 ? amount : amount.substring(0, dot);
    }
}
