/*
 * Builds a full-screen dialog anchored to the bottom around a voucher list, then fetches the
 * vouchers in the background for the amount passed to setDeduction, which must be called before
 * the dialog is shown. The list object deductionInfos is shared by the adapter and the confirm
 * handler. The fetch refills it in place, item taps flip each voucher's selected flag, and confirm
 * walks it to collect the flagged ones. Only the confirm button reports to the listener. The back
 * icon and a touch outside close the dialog without calling it.
 */
package com.fendevio.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.fendevio.sdk.WancmsSDKAppService;
import com.fendevio.sdk.adapter.DeductionNewAdapter2;
import com.fendevio.sdk.domain.DeductionInfo;
import com.fendevio.sdk.domain.ResultCode;
import com.fendevio.sdk.domain.SetOnSelectDeduction;
import com.fendevio.sdk.util.GetDataImpl;
import com.fendevio.sdk.util.MResource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代金券选择：lists the user's vouchers for this game and amount from the server. Tapping a voucher
 * selects or unselects it; confirm hands the selected ones to the charge screen, which lowers the
 * amount to pay.
 */
public class DeductionFragment2 extends DialogFragment {
    private Dialog dialog;
    private Context context;
    private ListView listView;
    private DeductionNewAdapter2 adapter;
    /**
     * Same list instance the adapter shows. It is refilled in place and never replaced, so the
     * adapter always sees the current vouchers.
     */
    private List<DeductionInfo> deductionInfos = new ArrayList<>();
    private SetOnSelectDeduction setOnSelectDeduction;
    /**
     * Amount sent with the voucher query under "mm". It is set only through setDeduction.
     */
    private double charge_money;

    public void setDeduction(SetOnSelectDeduction deduction, double charge_money) {
        this.setOnSelectDeduction = deduction;
        this.charge_money = charge_money;
    }

    private void initView() {
        listView = (ListView) dialog.findViewById(MResource.getIdByName(context, "id", "fragment_deduction_listview"));
        adapter = new DeductionNewAdapter2(context, deductionInfos, new DeductionNewAdapter2.OnDeductionNewListener() {
            @Override
            public void itemClick(DeductionInfo model, int pos) {
                // Toggles the flag on the shared model itself, so the choice survives scrolling
                // and is read back by confirm. Any number of vouchers can be selected at once.
                model.setSelected(!model.isSelected());
                adapter.notifyDataSetChanged();
            }
        });
        listView.setAdapter(adapter);
        dialog.findViewById(MResource.getIdByName(context, "id", "deduction_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects in list order. With nothing selected the listener is still called, with
                // an empty list.
                List<DeductionInfo> selected = new ArrayList<>();
                for (DeductionInfo info : deductionInfos) {
                    if (info.isSelected()) {
                        selected.add(info);
                    }
                }
                setOnSelectDeduction.getDeduction(selected);
                dismiss();
            }
        });
        dialog.findViewById(MResource.getIdByName(context, "id", "iv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 查询可用代金券
     */
    private void getDeductions() {
        new AsyncTask<Void, Void, ResultCode>() {
            @Override
            protected ResultCode doInBackground(Void... voids) {
                // Query body: the logged-in username, game id, agent id, app id and the amount,
                // each under the short key shown.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("z", WancmsSDKAppService.userinfo.username);
                    jsonObject.put("e", WancmsSDKAppService.gameid);
                    jsonObject.put("f", WancmsSDKAppService.agentid);
                    jsonObject.put("b", WancmsSDKAppService.appid);
                    jsonObject.put("mm", charge_money);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return GetDataImpl.getInstance(context).checkDeduction(jsonObject.toString());
            }

            @Override
            protected void onPostExecute(ResultCode resultCode) {
                super.onPostExecute(resultCode);
                // Clearing before adding replaces the old vouchers instead of appending, so a
                // second fetch does not duplicate rows. Any selection made before the fetch
                // returns is lost with the old objects.
                deductionInfos.clear();
                deductionInfos.addAll(resultCode.Dedumdatas);
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }

    /** One that the system recreates has no listener to hand the vouchers to, and closes itself. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (setOnSelectDeduction == null) {
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        context = getActivity();
        // Style, layout and view ids are all looked up by name through MResource rather than
        // through generated constants.
        dialog = new Dialog(getActivity(), MResource.getIdByName(context, "style", "style_dialog"));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(MResource.getIdByName(context, "layout", "wancms_fragment_deduction2"));
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Bottom gravity with full width and height makes the dialog cover the screen. The
        // transparent window background leaves only the layout's own drawing visible.
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // initView must run before getDeductions, because the fetch's onPostExecute notifies the
        // adapter that initView creates.
        initView();
        getDeductions();
        return dialog;
    }
}
