/*
 * Shows the account and password given to the constructor in a dialog with three buttons. Each
 * button calls one method of the ClickListenerInterface set through setClicklistener. The
 * protected constructor limits creation to this package and subclasses. The texts are set in
 * onCreate, so the values given at construction are the ones shown.
 */
package com.fendevio.sdk.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fendevio.sdk.util.MResource;

public class LoginDialog extends AlertDialog {
	private ClickListenerInterface clickListenerInterface;

	public interface ClickListenerInterface {

		public void doConfirm();

		public void doCancel();

		public void doBind();
	}

	private Context context;
	private String count;
	private String pwd;
	
	/**
	 * count and pwd are stored unchanged and shown with the "账号：" and "密码：" prefixes.
	 */
	protected LoginDialog(Context context,String count,String pwd) {
		super(context);
		this.context = context;
		this.count = count;
		this.pwd = pwd;
	}
	/**
     * 检测横竖屏
     *
     */
    public boolean isScreenChange() {
        // Returns true only for landscape; portrait and undefined orientations give false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;//如果是横屏
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(context).inflate(
				MResource.getIdByName(context, "layout", "wancms_register_dialog"), null);
		setContentView(view);
		TextView tvcount = (TextView) view.findViewById(MResource.getIdByName(context, "id",
				"dialog_tv_count"));
		TextView tvpwd = (TextView) view.findViewById(MResource.getIdByName(context, "id",
				"dialog_tv_pwd"));
		Button btn_bind = (Button) view.findViewById(MResource.getIdByName(context, "id",
				"dialog_btn_bind"));
		Button btn_cancel = (Button) view.findViewById(MResource.getIdByName(context, "id",
				"dialog_btn_ignore"));
		Button btn_nolonger = (Button) view.findViewById(MResource.getIdByName(context, "id",
				"dialog_btn_nolonger"));
		tvcount.setText("账号："+count);
		tvpwd.setText("密码："+pwd);
		btn_nolonger.setOnClickListener(new clickListener());
		btn_cancel.setOnClickListener(new clickListener());
		btn_bind.setOnClickListener(new clickListener());
	}
	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}

	/**
	 * dialog_btn_bind goes to doBind, dialog_btn_nolonger to doConfirm, and dialog_btn_ignore to
	 * doCancel. Each click looks the ids up by name, and a listener has to be set first.
	 */
	private class clickListener implements View.OnClickListener {

		public void onClick(View v) {
			int id = v.getId();
			if (id == MResource.getIdByName(context, "id", "dialog_btn_bind")){
				clickListenerInterface.doBind();
			}
			if (id == MResource.getIdByName(context, "id", "dialog_btn_nolonger")){
				clickListenerInterface.doConfirm();
			}
			if (id == MResource.getIdByName(context, "id", "dialog_btn_ignore")){
				clickListenerInterface.doCancel();
			}
		}

	};

}
