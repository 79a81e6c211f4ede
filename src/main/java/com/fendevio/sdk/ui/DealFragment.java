/*
 * Shows a paged list of listings, each with a game name, icon, server, listing time, price, title
 * and device type. Pages are fetched on an AsyncTask through GetDataImpl and appended to datas,
 * which DealAdapter renders. An idle scroll at the bottom requests the next page until isOver is
 * set, and a swipe refresh resets everything to page 1. The header and every row either launch a
 * fixed external package with extras or open a download URL. The back icon calls the host
 * activity, which onAttach casts to HomeDealFragmentListener.
 */
package com.fendevio.sdk.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fendevio.sdk.WancmsSDKAppService;
import com.fendevio.sdk.domain.DealResult;
import com.fendevio.sdk.util.GetDataImpl;
import com.fendevio.sdk.util.MResource;
import com.fendevio.sdk.util.UConstants;
import com.fendevio.sdk.util.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DealFragment extends Fragment {
    private RelativeLayout deal_re1;
    private ListView deal_list;
    private SwipeRefreshLayout swipeRefreshLayout;
    private DealAdapter adapter;
    private LinearLayout fragmentDealLl;
    /**
     * Created in init before the adapter and before any fetch result can arrive. Pages are only
     * ever appended; a refresh clears it.
     */
    private List<DealResult.ListsBean> datas;
    /**
     * One-based page number. It is incremented before a next-page fetch and decremented when a
     * fetch fails.
     */
    private int pagecode = 1;
    private View fragmentview;
    HomeDealFragmentListener dealFragmentListener;
    /**
     * Set once the server reports that the current page equals the total page count. Only a
     * refresh clears it.
     */
    private boolean isOver = false;
    private ImageView ivBack;
    /**
     * Points at this fragment and is created in onCreateView. Async results check it before
     * touching the fragment.
     */
    WeakReference<DealFragment> dealFragmentWeakReference;

    public DealFragment() {
        // Required empty public constructor
    }

    /**
     * A null result or a null list counts as a network error: the page number is rolled back so
     * the next scroll retries the same page. For example, if loading page 3 fails, pagecode goes
     * back to 2 and the next scroll asks for 3 again.
     */
    private void getDealDataEnd(DealResult dealResult) {
        if (dealResult == null || dealResult.getLists() == null) {
            pagecode--;
            Toast.makeText(getActivity(), getString(MResource.getIdByName(getActivity(), "string", "net_error")), Toast.LENGTH_SHORT).show();
            return;
        }
        if (dealResult.getLists() != null && dealResult.getLists().size() != 0) {
            datas.addAll(dealResult.getLists());
            adapter.notifyDataSetChanged();
        }
        // For example, with now_page 3 and total_page 3, isOver becomes true. The next bottom
        // scroll then shows a toast instead of requesting page 4.
        if (dealResult.getNow_page() == dealResult.getTotal_page()) {
            isOver = true;
        }
    }

    /**
     * 判断 Fragment 是否仍然可用，用于异步结果回显前的检查。
     *
     * @return true 才进行下一步操作
     */
    private boolean isDealFragmentAttached() {
        return dealFragmentWeakReference != null
                && dealFragmentWeakReference.get() != null
                && getContext() != null
                && getContext().getResources() != null;
    }

    public void getdealdata() {
        new AsyncTask<Void, Void, DealResult>() {
            @Override
            protected DealResult doInBackground(Void... voids) {
                try {
                    // pagecode is read when the task runs and sent as a string. Any exception
                    // becomes null, which getDealDataEnd treats as a network error.
                    return GetDataImpl.getInstance(getActivity()).getdealdata(pagecode + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(DealResult dealResult) {
                super.onPostExecute(dealResult);
                // If the fragment is no longer attached, the result is dropped and getDealDataEnd
                // is not called.
                if (isDealFragmentAttached())
                    dealFragmentWeakReference.get().getDealDataEnd(dealResult);
            }
        }.execute();
    }

    /**
     * Wires up all views and starts the first fetch. The adapter is assigned a few lines after
     * getdealdata() and before init returns. Because onPostExecute runs later on the main thread,
     * the adapter already exists when getDealDataEnd uses it.
     */
    public void init() {
        deal_list = (ListView) fragmentview.findViewById(MResource.getIdByName(getActivity(), "id", "deal_list"));
        View view = LayoutInflater.from(getContext()).inflate(MResource.getIdByName(getActivity(), "layout", "item_deal_footer"), null);
        // The footer is added before setAdapter, which older platform versions require. It also
        // counts in totalItemCount in the scroll check.
        deal_list.addFooterView(view);

        fragmentDealLl = (LinearLayout) fragmentview.findViewById(MResource.getIdByName(getActivity(),
                "id", "fragment_deal_ll"));
        ivBack = (ImageView) fragmentview.findViewById(MResource.getIdByName(getActivity(), "id", "iv_back"));
        //交易fragment最外层点击事件，拦截点击
        fragmentDealLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        datas = new ArrayList<>();

        deal_re1 = (RelativeLayout) fragmentview.findViewById(MResource.getIdByName(getActivity(), "id", "deal_re1"));
        deal_re1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent;
                // If the package is installed, its running processes are killed and it is
                // relaunched with actionId 11, deal 2 and the current game id. Otherwise the
                // download URL from UConstants is opened.
                if (Util.isAppInstalled(getActivity(), "com.douyou.vplay.android")) {
                    if (Util.isRunning(getActivity(), "com.douyou.vplay.android")) {
                        ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
                        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
                        for (ActivityManager.RunningAppProcessInfo info : list) {
                            if (info.processName.equals("com.douyou.vplay.android")) {
                                android.os.Process.killProcess(info.pid);
                            }
                        }
                    }
                    intent = getActivity().getPackageManager().getLaunchIntentForPackage("com.douyou.vplay.android");
                    Bundle bundle = new Bundle();
                    bundle.putInt("actionId", 11);
                    bundle.putInt("deal", 2);
                    bundle.putString("gid", WancmsSDKAppService.gameid);
                    intent.putExtras(bundle);
                } else {
                    //下载地址
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(UConstants.getInstance().getJumpAppUrl()));
                }

                startActivity(intent);
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) fragmentview.findViewById(MResource.getIdByName(getActivity(),
                "id", "swipeRefreshLayout"));
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh clears the rows, clears isOver and restarts at page 1. The spinner is
                // hidden at once, before the new data arrives.
                datas.clear();
                isOver = false;
                pagecode = 1;
                adapter.notifyDataSetChanged();
                getdealdata();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        getdealdata();
        adapter = new DealAdapter();
        deal_list.setAdapter(adapter);
        deal_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        deal_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Tracks whether the last item, the footer included, has been visible since the last
            // idle state.
            boolean isLastRow = false;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, first 10 with 6 visible out of 16 means the last row is showing.
                // The check on totalItemCount > 0 keeps an empty list from counting.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
                    isLastRow = true;
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads at most one page per idle state at the bottom, because the flag is cleared
                // afterwards.
                if (isLastRow && scrollState == SCROLL_STATE_IDLE) {
                    if (!isOver) {
                        pagecode += 1;
                        getdealdata();
                    } else {
                        Toast.makeText(getActivity(), "沒有更多数据", Toast.LENGTH_SHORT).show();
                    }
                    isLastRow = false;
                }
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击返回更新主fragment
                dealFragmentListener.updateMainFragment();
            }
        });
    }

    /**
     * Reads datas directly. getView inflates a new row on every call, so icon visibility always
     * starts from the layout's defaults.
     */
    class DealAdapter extends BaseAdapter {
        public DealAdapter() {
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = ViewGroup.inflate(getContext(), MResource.getIdByName(getActivity(), "layout", "item_deal"), null);

            TextView item_gamename = (TextView) view.findViewById(MResource.getIdByName(getActivity(), "id", "item_gamename"));
            item_gamename.setText(datas.get(position).getGamename());

            ImageView item_icon = (ImageView) view.findViewById(MResource.getIdByName(getActivity(), "id", "item_icon"));
            Glide.with(getContext()).load(datas.get(position).getPic1()).into(item_icon);
            TextView item_server = (TextView) view.findViewById(MResource.getIdByName(getActivity(), "id", "item_server"));
            item_server.setText("区服:" + datas.get(position).getServer());
            TextView item_time = (TextView) view.findViewById(MResource.getIdByName(getActivity(), "id", "item_time"));
            item_time.setText("上架时间:" + datas.get(position).getTime());
            TextView item_value = (TextView) view.findViewById(MResource.getIdByName(getActivity(), "id", "item_value"));
            item_value.setText("¥" + datas.get(position).getPrices());
            TextView item_title = (TextView) view.findViewById(MResource.getIdByName(getActivity(), "id", "item_title"));
            item_title.setText(datas.get(position).getTitle());

            ImageView item_android = (ImageView) view.findViewById(MResource.getIdByName(getActivity(), "id", "item_android"));
            ImageView item_ios = (ImageView) view.findViewById(MResource.getIdByName(getActivity(), "id", "item_ios"));

            LinearLayout ll = (LinearLayout) view.findViewById(MResource.getIdByName(getActivity(), "id", "ll_item_deal"));

            // Device type "0" shows the Android icon, "1" the iOS icon and "2" both. Any other
            // value leaves both at their layout defaults.
            if (datas.get(position).getDevicetype().equals("0")) {
                item_android.setVisibility(View.VISIBLE);
            }
            if (datas.get(position).getDevicetype().equals("1")) {
                item_ios.setVisibility(View.VISIBLE);
            }
            if (datas.get(position).getDevicetype().equals("2")) {
                item_android.setVisibility(View.VISIBLE);
                item_ios.setVisibility(View.VISIBLE);
            }

            // Clicks are taken on the row's inner layout; the ListView item click listener does
            // nothing.
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listItemClick();
                }
            });
            return view;
        }
    }

    /**
     * 点击跳转到盒子app
     */
    public void listItemClick() {
        // Same flow as the header click, but with actionId 3 and deal 1.
        Intent intent;
        if (Util.isAppInstalled(getActivity(), "com.douyou.vplay.android")) {
            if (Util.isRunning(getActivity(), "com.douyou.vplay.android")) {
                ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo info : list) {
                    if (info.processName.equals("com.douyou.vplay.android")) {
                        android.os.Process.killProcess(info.pid);
                    }
                }
            }
            intent = getActivity().getPackageManager().getLaunchIntentForPackage("com.douyou.vplay.android");
            Bundle bundle = new Bundle();
            bundle.putInt("actionId", 3);
            bundle.putInt("deal", 1);
            bundle.putString("gid", WancmsSDKAppService.gameid);
            intent.putExtras(bundle);
        } else {
            //下载地址
            intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(UConstants.getInstance().getJumpAppUrl()));
        }

        startActivity(intent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host does not implement
        // HomeDealFragmentListener.
        dealFragmentListener= (HomeDealFragmentListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created before init so the first fetch result can pass isDealFragmentAttached.
        dealFragmentWeakReference = new WeakReference<>(this);
        fragmentview = inflater.inflate(MResource.getIdByName(getActivity(),
                "layout", "fragment_deal"), container, false);
        init();
        return fragmentview;
    }

    /**
     * 点击返回回调更新fragment
     */
    public interface HomeDealFragmentListener{
        void updateMainFragment();
    }
}
