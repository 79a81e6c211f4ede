/*
 * Shows a bottom-anchored, full-window dialog that lists payment channels, marks the one whose
 * channelId equals currentChannelId, and passes the chosen channel back through
 * SetOnSelectPayMethod when the confirm view is tapped. onCreateDialog builds the window, then
 * initView wires the confirm, back and row listeners, and initRecyclerView attaches ChannelAdapter
 * to the ListView. A row tap updates selectedId and currentChannelId and redraws the list.
 * ChannelAdapter.getView also writes selectedId for the row that matches, which keeps the two
 * fields in step. The channel list is the caller's own list, and the adapter stamps each drawn
 * ChannelMessage with currentChannelId.
 */
package com.fendevio.sdk.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fendevio.sdk.WancmsSDKAppService;
import com.fendevio.sdk.domain.ChannelMessage;
import com.fendevio.sdk.domain.SetOnSelectDeduction;
import com.fendevio.sdk.domain.SetOnSelectPayMethod;
import com.fendevio.sdk.util.MResource;
import com.fendevio.sdk.view.ChargeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The lint check for fragments with a non-default constructor is silenced. This dialog gets its
 * listener, channel list and starting channel only through the constructor below; one that the
 * system recreates through the no-argument constructor has none of them and closes itself.
 */
@SuppressLint("ValidFragment")
public class PayMethodFragment extends DialogFragment {
	/**
	 * Created in onCreateDialog. initView and onStart find views and the window through it, so it
	 * must exist and have its content set before either runs.
	 */
	private Dialog dialog;
	private Context context;
	ListView recyclerView;
	/**
	 * channelId of the marked channel. getView compares each row's channelId with it to choose the
	 * checked icon and to update selectedId.
	 */
	int currentChannelId;
	ChannelAdapter payAdapter;
	private boolean isPortrait;
	/**
	 * A row position, not a channelId, and it is what the confirm callback receives. It stays 0
	 * when no row matches currentChannelId, so confirm then returns the first channel.
	 */
	private int selectedId = 0;
	private List<ChannelMessage> charge_channels=new ArrayList<>();
	/**
	 * Keeps the caller's list object rather than a copy. A null list gives zero rows through
	 * getCount.
	 */
	public PayMethodFragment(SetOnSelectPayMethod setOnSelectPayMethod, List<ChannelMessage> channels,int currentId ) {
		this.setOnSelectPayMethod = setOnSelectPayMethod;
		this.charge_channels =channels;
		currentChannelId = currentId;
	}

	public PayMethodFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (setOnSelectPayMethod == null) {
			dismiss();
		}
	}

	public void setDeduction( SetOnSelectDeduction deduction
			, List<ChannelMessage> channels ){
	}
	private SetOnSelectPayMethod setOnSelectPayMethod;

	private void initData() {

	}

	/**
	 * Must run after initView, which assigns recyclerView; called earlier, it would find the field
	 * null.
	 */
	private void initRecyclerView() {
		payAdapter = new ChannelAdapter();
		recyclerView.setAdapter(payAdapter);
		ChargeView.setListViewHeightBasedOnChildren(recyclerView);
	}

	private void initView() {
		// Resource ids are resolved by name at runtime through MResource, so the layout set in
		// onCreateDialog must contain every name used here.
		recyclerView = (ListView) dialog.findViewById(MResource.getIdByName(context, "id", "fragment_deduction_listview"));
		dialog.findViewById(MResource.getIdByName(context, "id", "deduction_confirm")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hands over both the ChannelMessage at selectedId and that position, then closes
				// the dialog.
				setOnSelectPayMethod.setPayData(charge_channels.get(selectedId),selectedId);
			dismiss();
			}
		});
		dialog.findViewById(MResource.getIdByName(context, "id", "iv_back")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Both values are stored because the redraw marks rows by currentChannelId, not by
				// selectedId. Example: tapping row 2 whose channelId is 16 sets selectedId to 2
				// and currentChannelId to 16.
				selectedId = position;
				currentChannelId = charge_channels.get(selectedId).channelId;
				payAdapter.notifyDataSetChanged();

				// getItemId returns the position, so id is the row position, not a channelId. In
				// portrait, row 5 gets ADJUST_NOTHING and every other row gets ADJUST_RESIZE. In
				// landscape, rows 0 and 5 get ADJUST_NOTHING and the other rows leave the mode as
				// it was.
				if(id<0) return;
				int row = (int) id;
					if(isPortrait){
						 getActivity().getWindow().setSoftInputMode( row == 5?WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
					 }else{
						 if(row==5||row==0) {
							 getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
						 }
					 }

			}
		});
	}

	/**
	 * Turns charge_channels into rows of the ttw_charge_list layout and reuses recycled rows
	 * through ViewHolder tags.
	 */
	public class ChannelAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if(charge_channels!=null) {
				return charge_channels.size();
			}else{
				return 0;
			}
		}
		@Override
		public Object getItem(int position) {
			return charge_channels.get(position);
		}
		@Override
		public long getItemId(int position) {
			// The position doubles as the row id, which the item click listener reads back as its
			// id argument.
			return position;
		}

		@Override
		public View getView(int position, View convertView,
							ViewGroup parent) {
			// 界面显示的view,holderView用来保存converView以便重复使用
			ViewHolder holderView;
			// 判断是否可以重复使用present_view
			if (convertView == null) {
				// 不能重复使用的话，创建新的presentView
				convertView = LayoutInflater.from(context).inflate(
						MResource.getIdByName(context, "layout", "ttw_charge_list"),null);
				// 创建holderView保存presentView的控件
				holderView = new ViewHolder();
				holderView.tv_paymethod = (TextView) convertView
						.findViewById(MResource.getIdByName(context, "id",
								"tv_paymethod"));

				holderView.iv_payicon=(ImageView) convertView
						.findViewById(MResource.getIdByName(context, "id",
								"iv_payicon"));
				holderView.tv_balance=(TextView) convertView
						.findViewById(MResource.getIdByName(context, "id",
								"tv_balance"));
				holderView.iv_select=(ImageView) convertView
						.findViewById(MResource.getIdByName(context, "id",
								"select"));
				holderView.tv_recommend=(TextView) convertView
						.findViewById(MResource.getIdByName(context, "id",
								"tv_recommend"));
				convertView.setTag(holderView);
			} else {
				// 重复使用convertView，从holderView里面取控件
				holderView = (ViewHolder) convertView
						.getTag();
			}
			// The channel id picks the icon and the optional balance text in the switch below.
			int id = charge_channels.get(position).channelId;
			// Every drawn ChannelMessage is stamped with currentChannelId, so the test below is
			// true only for rows whose channelId equals it. That row's position also becomes
			// selectedId.
			charge_channels.get(position).setCurrentId(currentChannelId);
			if(charge_channels.get(position).getCurrentId() == charge_channels.get(position).channelId){
				holderView.iv_select.setImageResource(MResource.getIdByName(context, "drawable", "wancms_crossout2"));
				selectedId = position;
			}else{
				holderView.iv_select.setImageResource(MResource.getIdByName(context, "drawable", "wancms_crossout1"));
			}
			// A recycled row keeps its old text and visibility, so the recommend label and the
			// balance are reset before the switch fills them for this channel.
			holderView.tv_recommend.setVisibility(View.GONE);
			holderView.tv_balance.setText("");
			// Ids 1 and 2 add a balance read from WancmsSDKAppService.ttb and djq. Case 16 falls
			// through to 22, and both use the same icon as 12. Case 15 sets its text and icon and
			// then falls into default. Any id not listed keeps only the reset state, so its
			// description and icon stay as the recycled row left them.
			switch (id) {
				case 1:
					holderView.tv_recommend.setVisibility(View.GONE);
					holderView.tv_paymethod.setText(charge_channels.get(position).channelDes);
					holderView.tv_balance.setText("(余额:" + WancmsSDKAppService.ttb + ")");
					holderView.iv_payicon.setImageResource(MResource.getIdByName(context, "drawable", "pingtaibi_icon"));
					break;
				case 2:
					holderView.tv_paymethod.setText(charge_channels.get(position).channelDes);
					holderView.tv_balance.setText("(余额:" + WancmsSDKAppService.djq + ")");
					holderView.iv_payicon.setImageResource(MResource.getIdByName(context, "drawable", "wancms_djqnormol_btn"));

					break;
				case 3:
					holderView.tv_paymethod.setText(charge_channels.get(position).channelDes);
					holderView.iv_payicon.setImageResource(MResource.getIdByName(context, "drawable", "wancms_pay_alipaynormal_btn"));
					holderView.tv_paymethod.setText(charge_channels.get(position).channelDes);
					holderView.iv_payicon.setImageResource(MResource.getIdByName(context, "drawable", "wancms_pay_alipaynormal_btn"));

					break;
				case 16:

				case 22:
					holderView.tv_paymethod.setText(charge_channels.get(position).channelDes);
					holderView.iv_payicon.setImageResource(MResource.getIdByName(context, "drawable", "wancms_wechat_icon_normal"));
					break;
				case 11:
					holderView.tv_paymethod.setText(charge_channels.get(position).channelDes);
					holderView.iv_payicon.setImageResource(MResource.getIdByName(context, "drawable", "wancms_pay_alipaynormal_btn"));
					break;
				case 12:
					holderView.tv_paymethod.setText(charge_channels.get(position).channelDes);
					holderView.iv_payicon.setImageResource(MResource.getIdByName(context, "drawable", "wancms_wechat_icon_normal"));
					break;
				case 15:
					holderView.tv_paymethod.setText(charge_channels.get(position).channelDes);
					holderView.iv_payicon.setImageResource(MResource.getIdByName(context, "drawable", "wancms_pay_alipaynormal_btn"));

				default:
					return convertView;

			}
			return convertView;
		}
	}

	/**
	 * Holds a row's child views in the convertView tag, so each created row runs findViewById only
	 * once.
	 */
	static class ViewHolder {
		TextView tv_paymethod,tv_balance,tv_recommend;
		ImageView iv_payicon,iv_select;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// context, isPortrait and dialog are assigned here before initView, and the click handlers
		// read them later.
		context = getActivity();
		// Read once when the dialog is created. The row-click handler uses it to choose the soft
		// input mode.
		isPortrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		dialog = new Dialog(getActivity(), MResource.getIdByName(context, "style", "style_dialog"));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置无标题
		dialog.setContentView(MResource.getIdByName(context, "layout", "wancms_fragment_deduction3"));
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Bottom gravity with match_parent width and height makes the dialog cover the whole
		// window.
		lp.gravity = Gravity.BOTTOM;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		// initView needs the content view set above, and initRecyclerView needs the ListView that
		// initView finds.
		initView();
		initRecyclerView();
		initData();
		return dialog;
	}

	@Override
	public void onStart() {
		super.onStart();
		// 设置window属性
		getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams params = window.getAttributes();

		// 参数值为1.0到0.0，值越小透明度越大
		params.dimAmount = 0f;
		// The dim flag stays on, and the 0.75 set below replaces this zero dim amount.
		params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(params);

		// onCreateDialog runs before onStart and assigns dialog. A transparent window background
		// lets the layout draw its own shape over the dimmed activity.
		if (dialog != null) {
			// 可调节灰色背景黑暗程度
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setDimAmount(0.75f);
			DisplayMetrics metric = new DisplayMetrics();
			// 获取屏幕宽度
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
			WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
			dialog.getWindow().setAttributes(p);
		}
	}
}
