/*
 * Inflates the list in onCreateView and loads the gifts at once. Rows come from the inner adapter,
 * which reads the fragment's datas list directly. Tapping claim on a row starts receiveGift. On
 * success it writes the returned code into that same gift object and redraws, so the row switches
 * to its claimed form. Both background tasks check isGiftFragmentAttached before touching views or
 * showing toasts, so results that arrive after the fragment has left are dropped.
 */
package com.fendevio.sdk.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fendevio.sdk.domain.GiftReceiveResult;
import com.fendevio.sdk.domain.GiftResult;
import com.fendevio.sdk.util.GetDataImpl;
import com.fendevio.sdk.util.MResource;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 福利页的礼包：lists this game's gifts from the server. Claiming one asks the server for its code
 * ("a" = "1" on success, code in "c", message in "b"); a gift already claimed shows its code.
 */
public class GiftFragment extends Fragment {
    private View fragmentview;
    private ListView gift_list;
    private GiftAdapter adapter;
    /**
     * Read by the adapter on every call. It is refilled in place and never replaced.
     */
    private List<GiftResult.ListsBean> datas = new ArrayList<>();
    WeakReference<GiftFragment> giftFragmentWeakReference;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        giftFragmentWeakReference = new WeakReference<>(this);
        fragmentview = inflater.inflate(MResource.getIdByName(getActivity(), "layout", "fragment_gift"), container, false);
        gift_list = (ListView) fragmentview.findViewById(MResource.getIdByName(getActivity(), "id", "gift_list"));
        adapter = new GiftAdapter();
        gift_list.setAdapter(adapter);
        getGiftDatas();
        return fragmentview;
    }

    /**
     * 判断 Fragment 是否仍然可用，用于异步结果回显前的检查。
     */
    private boolean isGiftFragmentAttached() {
        // False before onCreateView sets the reference, and once the fragment is detached, when
        // getContext() returns null.
        return giftFragmentWeakReference != null && giftFragmentWeakReference.get() != null && getContext() != null;
    }

    public void getGiftDatas() {
        new AsyncTask<Void, Void, GiftResult>() {
            @Override
            protected GiftResult doInBackground(Void... voids) {
                try {
                    // Any exception turns into null, and the rows shown so far are kept.
                    return GetDataImpl.getInstance(getActivity()).GetGiftDatas("1");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(GiftResult giftResult) {
                super.onPostExecute(giftResult);
                // Skipped when the fragment has left or the reply or its list is null, so the old
                // rows stay.
                if (isGiftFragmentAttached() && giftResult != null && giftResult.getLists() != null) {
                    datas.clear();
                    datas.addAll(giftResult.getLists());
                    adapter.notifyDataSetChanged();
                }
            }
        }.execute();
    }

    /**
     * 领取礼包
     */
    private void receiveGift(final GiftResult.ListsBean gift) {
        new AsyncTask<Void, Void, GiftReceiveResult>() {
            @Override
            protected GiftReceiveResult doInBackground(Void... voids) {
                try {
                    // The gift captured here is the same object the adapter shows, so updating it
                    // below updates its row.
                    return GetDataImpl.getInstance(getActivity()).GetGiftReceive(gift.getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(GiftReceiveResult result) {
                super.onPostExecute(result);
                if (!isGiftFragmentAttached() || result == null) {
                    return;
                }
                // Setting the code on the shared gift makes getView take the claimed branch on
                // redraw: it shows the code and no longer attaches the claim listener.
                if ("1".equals(result.getA())) {
                    gift.setCode(result.getC());
                    adapter.notifyDataSetChanged();
                    Toast.makeText(getActivity(), "领取成功，礼包码：" + result.getC(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), result.getB(), Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    class GiftAdapter extends BaseAdapter {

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
            // The position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is ignored. So no listener or
            // visibility from an earlier gift carries over into this row.
            View view = LayoutInflater.from(getContext()).inflate(MResource.getIdByName(getActivity(), "layout", "item_gift"), null);
            final GiftResult.ListsBean gift = datas.get(position);
            TextView item_gift_name = (TextView) view.findViewById(MResource.getIdByName(getActivity(), "id", "item_gift_name"));
            TextView item_gift_content = (TextView) view.findViewById(MResource.getIdByName(getActivity(), "id", "item_gift_content"));
            TextView item_gift_code = (TextView) view.findViewById(MResource.getIdByName(getActivity(), "id", "item_gift_code"));
            TextView item_gift_receive = (TextView) view.findViewById(MResource.getIdByName(getActivity(), "id", "item_gift_receive"));
            item_gift_name.setText(gift.getName());
            item_gift_content.setText(gift.getContent());
            // Null and empty codes both count as unclaimed. For example, a gift with code "" shows
            // 领取 with a claim listener, while one with code "A1" shows 礼包码：A1 and 已领取.
            if (TextUtils.isEmpty(gift.getCode())) {
                item_gift_code.setVisibility(View.GONE);
                item_gift_receive.setText("领取");
                item_gift_receive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        receiveGift(gift);
                    }
                });
            } else {
                item_gift_code.setVisibility(View.VISIBLE);
                item_gift_code.setText("礼包码：" + gift.getCode());
                // No click listener is set here. Since the row is newly inflated, tapping 已领取 does
                // nothing.
                item_gift_receive.setText("已领取");
            }
            return view;
        }
    }
}
