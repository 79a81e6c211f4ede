/*
 * Shows a dialog with a name field and an ID-number field, and passes the two button presses to a
 * ClickListenerInterface. Views exist only after onCreate has run. The listener has to be set with
 * setClicklistener before a button is pressed, because clicks call it directly.
 */
package com.fendevio.sdk.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.fendevio.sdk.util.MResource;

public class IdentifyDialog extends AlertDialog {
	/**
	 * Receives doBind with both field texts, or doCancel.
	 */
	private ClickListenerInterface clickListenerInterface;

	public interface ClickListenerInterface {

		public void doCancel();

		public void doBind(String name, String card);
	}

	private Button btn_cancel,btn_in;
	private EditText et_name,et_identify;
	private int type = 1;
	private Context context;

	public IdentifyDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(context).inflate(
				MResource.getIdByName(context, "layout", "wancms_indentify"), null);
		setContentView(view);
		et_name = (EditText) view.findViewById(MResource.getIdByName(context, "id",
				"et_username"));
		// et_name's id matches neither button, so this listener does nothing for it.
		et_name.setOnClickListener(new ClickListener());
		et_identify = (EditText) view.findViewById(MResource.getIdByName(context,
				"id", "et_identify"));
		btn_cancel = (Button)view.findViewById(MResource.getIdByName(context, "id",
				"btn_cancel"));
		btn_cancel.setOnClickListener(new ClickListener());
		btn_in = (Button)view.findViewById(MResource.getIdByName(context, "id",
				"btn_in"));
		btn_in.setOnClickListener(new ClickListener());
	}
	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}

	/**
	 * Each click looks the button ids up again by name. Confirm passes the raw, untrimmed texts of
	 * both fields.
	 */
	private class ClickListener implements View.OnClickListener {

		public void onClick(View v) {
			int id = v.getId();
			if (id == MResource.getIdByName(context, "id", "btn_in")){
				clickListenerInterface.doBind(et_name.getText().toString(), et_identify.getText().toString());
			}

			if (id == MResource.getIdByName(context, "id", "btn_cancel")){
				clickListenerInterface.doCancel();
			}

		}

	};
	public void showKeyboard()
	{
		// et_name is null until onCreate, so calling this earlier does nothing.
		if(et_name!=null){
			//设置可获得焦点
			et_name.setFocusable(true);
			// The field is made focusable before the input method is asked to show, with flags 0.
			et_name.setFocusableInTouchMode(true);
			//调用系统输入法
			InputMethodManager inputManager = (InputMethodManager) et_name.getContext()
	                .getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(et_name, 0);
		}
	}
}
