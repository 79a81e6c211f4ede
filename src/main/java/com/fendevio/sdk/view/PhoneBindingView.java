/*
 * Builds the phone-binding form view from a layout looked up by name and routes clicks from its
 * three text fields, password eye icon and two buttons to this object's onClick. The click handler
 * checks the form in order before showing a binding progress dialog. It also toggles the password
 * between masked and visible, and checks the phone number length when a code is requested. The
 * activity and listener are kept in static fields, so each new instance replaces the values the
 * previous one stored.
 */
package com.fendevio.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.fendevio.sdk.domain.OnLoginListener;
import com.fendevio.sdk.util.DialogUtil;
import com.fendevio.sdk.util.MResource;

import java.util.regex.Pattern;

/**
 * @ClassName: PhoneBindingView
 */
public class PhoneBindingView extends BaseView {
    /**
     * Static, so it is shared by all instances and overwritten by each constructor call.
     */
    public static Activity acontext;
    private static OnLoginListener loginListener;
    private EditText et_username;
    private EditText et_pwd;
    private EditText et_yzm;
    private Button btn_game_in;
    private Button btn_get_identifycode;
    private ImageView iv_pwdisshow;

    public PhoneBindingView(Activity context, OnLoginListener loginListener) {
        PhoneBindingView.acontext = context;
        PhoneBindingView.loginListener = loginListener;

        // inflater and content_view are inherited from BaseView; getContentView hands back the
        // view built here.
        inflater = (LayoutInflater) acontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        content_view = inflater.inflate(MResource.getIdByName(acontext, "layout", "wancms_phonebinding"), null);

        et_username = (EditText) content_view.findViewById(MResource.getIdByName(acontext, "id", "et_username"));
        et_pwd = (EditText) content_view.findViewById(MResource.getIdByName(acontext, "id", "et_pwd"));
        et_yzm = (EditText) content_view.findViewById(MResource.getIdByName(acontext, "id", "et_yzm"));

        iv_pwdisshow = (ImageView) content_view.findViewById(MResource.getIdByName(acontext, "id", "iv_pwdishow"));
        btn_game_in = (Button) content_view.findViewById(MResource.getIdByName(acontext, "id", "btn_game_in"));
        btn_get_identifycode = (Button) content_view.findViewById(MResource.getIdByName(acontext, "id", "btn_get_identifycode"));

        // All six widgets send clicks to this view's onClick, which tells them apart by id.
        et_username.setOnClickListener(this);
        et_yzm.setOnClickListener(this);
        et_pwd.setOnClickListener(this);
        iv_pwdisshow.setOnClickListener(this);
        btn_game_in.setOnClickListener(this);
        btn_get_identifycode.setOnClickListener(this);
    }

    @Override
    public View getContentView() {
        return content_view;
    }

    /**
     * 密码是否可显示
     */

    private boolean is_pwdshow = false;

    @Override
    public void onClick(View view) {

        // The three id checks are separate ifs, not else-if, so each one is tested on every click.
        if (view.getId() == MResource.getIdByName(acontext, "id", "btn_game_in")) {
            final String username = et_username.getText().toString().trim();
            String pwd = et_pwd.getText().toString().trim();

            // Matches one character in the CJK range U+4E00 to U+9FA5; find() below rejects any
            // input containing such a character, while other non-alphanumeric characters are not
            // rejected by it.
            Pattern pattern = Pattern.compile("[\u4E00-\u9FA5]");
            // Checks run in a fixed order and stop at the first failure, so at most one toast
            // shows: phone, code, password, then the length and character rules.
            if (TextUtils.isEmpty(username)) {
                Toast.makeText(acontext, "请输入手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            if(TextUtils.isEmpty(et_yzm.getText().toString().trim())){
                Toast.makeText(acontext, "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(pwd)) {
                Toast.makeText(acontext, "请输入密码", Toast.LENGTH_SHORT).show();
                return;
            }

            // Length is measured after trimming and must be 6 to 12; for example an 11-digit
            // number passes, while "abc12" (5 characters) fails.
            if (username.length() < 6 || username.length() > 12 || pattern.matcher(username).find()) {
                Toast.makeText(acontext, "账号只能由6到12位英文或数字组成", Toast.LENGTH_SHORT).show();
                return;
            }
            if (pwd.length() < 6 || pwd.length() > 12 || pattern.matcher(pwd).find()) {
                Toast.makeText(acontext, "密码只能由6到12位英文或数字组成", Toast.LENGTH_SHORT).show();
                return;
            }

            // Reached only when every check passes; the code field is only checked for being
            // empty.
            DialogUtil.showDialog(acontext, "正在绑定手机号...");
        }

        if (iv_pwdisshow != null && view.getId() == iv_pwdisshow.getId()) {
            if (is_pwdshow) {
                is_pwdshow = false;
                iv_pwdisshow.setImageResource(MResource.getIdByName(acontext, "drawable", "wancms_eye_close"));
                et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                iv_pwdisshow.setImageResource(MResource.getIdByName(acontext, "drawable", "wancms_eye_open"));
                is_pwdshow = true;
                et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
            // Moves the caret back to the end of the password after the input type change.
            Editable etable = et_pwd.getText();
            Selection.setSelection(etable, etable.length());
        }

        // Shows a toast when the phone field's text is not exactly 11 characters; unlike the
        // submit check, no trim is applied here.
        if (btn_get_identifycode != null && view.getId() == btn_get_identifycode.getId()) {
            //获取获取验证码
            if(et_username.getText() == null || et_username.getText().toString().length() != 11)
            Toast.makeText(acontext, "手机号码为空或者非11位数字号码", Toast.LENGTH_SHORT).show();
        }
    }
}
