/*
 * Shows a dialog in one of two modes chosen by type. Mode 1 shows the binding panel with the
 * account and password, and any other value shows a notice panel whose text is the count string.
 * Each button click goes through clickListener to one method of the caller-set
 * ClickListenerInterface, and these handlers do not dismiss the dialog themselves. The listener
 * must be set with setClicklistener before any button is clicked, since the handler calls it
 * without a null check.
 */
package com.fendevio.sdk.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendevio.sdk.util.MResource;

public class RegisterDialog extends AlertDialog{
	private RelativeLayout dialog_rl_notice, dialog_rl_binding;
	private Context context;
	private ClickListenerInterface clickListenerInterface;
	/**
	 * In mode 1 this is shown as the account; in other modes it is the notice message text.
	 */
	private String count;
	private String pwd;
	/**
	 * The constructor always overwrites this default.
	 */
	private int type = 1;

	public interface ClickListenerInterface{
		public void doConfirm();
		public void doCancel();
		public void doBind();
	}

	protected RegisterDialog(Context context, String count, String pwd, int type) {
		super(context);
		this.context = context;
		this.count = count;
		this.pwd = pwd;
		this.type = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "wancms_register_dialog"), null);
		setContentView(view);

		dialog_rl_notice = (RelativeLayout)view.findViewById(MResource.getIdByName(context, "id", "dialog_rl_notice"));
		dialog_rl_binding = (RelativeLayout)view.findViewById(MResource.getIdByName(context, "id", "dialog_rl_binding"));

		// Both panels live in one layout; only the panel matching type is made visible and gets
		// listeners.
		if (type == 1) {
			dialog_rl_binding.setVisibility(View.VISIBLE);
			dialog_rl_notice.setVisibility(View.GONE);

			TextView dialog_tv_count = (TextView)view.findViewById(MResource.getIdByName(context, "id", "dialog_tv_count"));
		    TextView dialog_tv_pwd = (TextView)view.findViewById(MResource.getIdByName(context, "id", "dialog_tv_pwd"));
		    Button dialog_btn_nolonger = (Button)view.findViewById(MResource.getIdByName(context, "id", "dialog_btn_nolonger"));
		    Button dialog_btn_ignore = (Button)view.findViewById(MResource.getIdByName(context, "id", "dialog_btn_ignore"));
		    Button dialog_btn_bind = (Button)view.findViewById(MResource.getIdByName(context, "id", "dialog_btn_bind"));
		    dialog_tv_count.setText("账号："+ count);
		    dialog_tv_pwd.setText("密码："+ pwd);
		    //绑定
		    dialog_btn_nolonger.setOnClickListener(new clickListener());
		    dialog_btn_ignore.setOnClickListener(new clickListener());
		    dialog_btn_bind.setOnClickListener(new clickListener());
		}else {
			dialog_rl_binding.setVisibility(View.GONE);
			dialog_rl_notice.setVisibility(View.VISIBLE);

			TextView dialog_tv_text2 = (TextView)view.findViewById(MResource.getIdByName(context, "id", "dialog_tv_text2"));
			dialog_tv_text2.setText(count);
			//点击事件
			ImageView dialog_xx = (ImageView)view.findViewById(MResource.getIdByName(context, "id", "dialog_xx"));
			Button dialog_btn_enter = (Button)view.findViewById(MResource.getIdByName(context, "id", "dialog_btn_enter"));
			//关闭
			dialog_xx.setOnClickListener(new clickListener());
			dialog_btn_enter.setOnClickListener(new clickListener());
		}
	}
	/**
	 *# 点击事件处理
	 */
	private class clickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Maps each button to exactly one callback: in mode 1, bind calls doBind, no-longer
			// calls doConfirm and ignore calls doCancel; otherwise the close icon and the enter
			// button both call doCancel.
			int id = v.getId();
			
			if (type == 1) {//绑定弹框
				if (id == MResource.getIdByName(context, "id", "dialog_btn_bind")) {//绑定
					clickListenerInterface.doBind();
				}
				if (id == MResource.getIdByName(context, "id", "dialog_btn_nolonger")) {//不再提示
					clickListenerInterface.doConfirm();
				}
				// Every id except ignore returns here, so bind and no-longer stop after their own
				// callback and only ignore falls through to doCancel below.
				if (id != MResource.getIdByName(context, "id", "dialog_btn_ignore")) {//忽略
					return;
				}
			}else {//通知弹框
				if (id == MResource.getIdByName(context, "id", "dialog_xx")) {
					clickListenerInterface.doCancel();
				}
				// The close icon returns here after its doCancel, so it is not cancelled twice;
				// enter falls through.
				if (id != MResource.getIdByName(context, "id", "dialog_btn_enter")) {
					return;
				}
			}
			clickListenerInterface.doCancel();
		}
		
	}
	/**
	 *# 创建接口，设置监听
	 *@param clickListenerInterface
	 */
	public void setClicklistener(ClickListenerInterface clickListenerInterface){
		this.clickListenerInterface = clickListenerInterface;
	}

}
