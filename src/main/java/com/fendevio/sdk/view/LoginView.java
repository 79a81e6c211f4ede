/*
 * Builds and runs the SDK login screen. The constructor inflates a layout found by resource name,
 * wires clicks to onClick, and starts a set of AsyncTasks for account login, phone-code login,
 * visitor login and an auth-code handoff with a companion app. At startup, initData loads game
 * info and the last saved account. Either that account is auto-logged in behind the quick-login
 * panel, or control falls back to getAppUserData. A successful account login saves the account and
 * fills static state in WancmsSDKAppService and LoginMsgConfig, then runs the real-name check, the
 * identity dialog and the notice board in that order. The flow ends by finishing the activity and
 * starting TrumpetActivity with the shared static listener.
 */
package com.fendevio.sdk.view;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fendevio.sdk.WancmsSDKAppService;
import com.fendevio.sdk.config.LoginMsgConfig;
import com.fendevio.sdk.db.UserLoginInfoDao;
import com.fendevio.sdk.domain.BaseResult;
import com.fendevio.sdk.domain.GameInfoResult;
import com.fendevio.sdk.domain.LoginErrorMsg;
import com.fendevio.sdk.domain.MainNavigationBarIcon;
import com.fendevio.sdk.domain.OnLoginListener;
import com.fendevio.sdk.domain.ResultCode;
import com.fendevio.sdk.domain.VerifiedResult;
import com.fendevio.sdk.domain.WancmsUserInfo;
import com.fendevio.sdk.ui.WebActivity;
import com.fendevio.sdk.ui.NoticeBoardFragment;
import com.fendevio.sdk.ui.PhoneBindingActivity;
import com.fendevio.sdk.ui.TrumpetActivity;
import com.fendevio.sdk.util.CountDownTimerUtils;
import com.fendevio.sdk.util.DialogUtil;
import com.fendevio.sdk.util.DimensionUtil;
import com.fendevio.sdk.util.GetDataImpl;
import com.fendevio.sdk.util.Logger;
import com.fendevio.sdk.util.MResource;
import com.fendevio.sdk.util.NetworkImpl;
import com.fendevio.sdk.util.OaidHelper;
import com.fendevio.sdk.util.SaveUserInfoManager;
import com.fendevio.sdk.util.UConstants;
import com.fendevio.sdk.util.Util;
import com.fendevio.sdk.util.VerifyDevice;
import com.fendevio.sdk.widget.dialog.RealNameDialog;
import com.fendevio.sdk.widget.dialog.ServerDialog;
import com.fendevio.sdk.widget.dialog.UpdataDialog;
import com.lidroid.xutils.util.LogUtils;
import com.reyun.tracking.sdk.Tracking;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录显示的view
 */
public class LoginView extends BaseView {
    private TextView btn_forget;
    private Button btn_login;
    /**
     * Public and static, and overwritten by each construction. Every callback here shows toasts,
     * dialogs and activities through whichever activity was set last.
     */
    public static FragmentActivity acontext;
    /**
     * Static, so nested tasks and dialogs reach it. It receives loginError on a failed account or
     * visitor login, and getNoticeBoard hands it to TrumpetActivity once the post-login chain
     * ends.
     */
    private static OnLoginListener loginListener;
    private EditText et_pwd, et_username;
    private ImageView iv_pwdishow;
    /**
     * is_pwdshow tracks whether the password field shows plain text. is_cut_login is set when the
     * user leaves the quick-login panel; while it is true, the delayed auto login in login() never
     * sends its request.
     */
    private boolean is_pwdshow = false, is_cut_login = false;
    private SharedPreferences sp;
    /**
     * Shared request model. The request builders used here (buildJson, buildRegisterJson,
     * buildIdentifyJson2, buildVisitorJson) read its fields, so whatever click handlers write into
     * it before execute is what gets sent. After a successful login it becomes
     * WancmsSDKAppService.userinfo.
     */
    private WancmsUserInfo userInfo;
    private RelativeLayout ll_quick_login;
    private TextView tv_quick_username, tv_register, tv_cut_login, tv_welcome;
    private ImageView iv_loadingtu, iv_agree, iv_agree2, login_server, clear;
    private RelativeLayout rl_login;
    /**
     * Rows for the saved-account popup. They are reloaded from UserLoginInfoDao each time the
     * popup opens and shrunk in place when a row's delete icon is tapped.
     */
    private List<WancmsUserInfo> userLoginInfos;
    private PopupWindow pw_select_user;
    /**
     * inner adapter
     */
    private PwAdapter pw_adapter;
    private TextView tv_user_aggrement, tv_user_privacy, tv_user_aggrement2, tv_user_privacy2;
    //授权登录之后返回的东西
    private ImageView quick_login_iv_avatar;
    private TextView quick_login_tv_nickname, quick_login_tv_submit, quick_login_tv_back;
    private LinearLayout quick_login_ll_all, login_ll_yzm, login_ll_zh;
    private View login_line_yzm, login_line_zh;
    private ImageView login_iv_icon, iv_login_qq, iv_login_wechat, iv_login_visitor, iv_userselect;
    /**
     * Flipped by taps on iv_agree in onClick. While it is true, btn_login_zym shows a toast
     * instead of sending the phone login.
     */
    private boolean notAgreed = true; //注册用户协议
    /**
     * Flipped by taps on iv_agree2. While it is true, btn_login is refused with the same toast
     * before any field is read.
     */
    private boolean notAgreed2 = true; //登录用户协议
    private EditText et_phone, et_normal_account;
    private RelativeLayout wancmsLoginRl;
    //是否展示公告
    boolean isShowBox = false;

    //免登录
    boolean isNoLogin = false;

    String quickCode;
    String quickUserName;

    /**
     * Created empty in initData and filled by getGameInfo's callback. jumpAPP(2) reads its
     * gamename and pic from getData(), so those are only present once that request has returned a
     * non-null result.
     */
    private GameInfoResult gameInfoResult;
    private RelativeLayout login_rl_yzm, login_rl_zh;
    private Button btn_get_identifycode, btn_login_zym;
    private TextView tv_register_yzm;
    /**
     * Fetched once in the constructor before initData, which copies it into userInfo.oaid. It is
     * also sent with the navigation-bar icon request.
     */
    private String oaid;

    /**
     * Order matters here. The intent flags and isPortrait are set before initUI, initUI binds
     * views before initData reads et_username and et_pwd, and oaid is fetched before initData
     * copies it. isShowQuikLogin defaults to true, so the saved account is auto-logged in unless
     * the launching intent passes false.
     */
    @SuppressLint("InflateParams")
    public LoginView(FragmentActivity context, OnLoginListener listener) {
        acontext = context;
        Intent intent = context.getIntent();
        isShowQuikLogin = intent.getBooleanExtra("isShowQuikLogin", true);
        // Only an explicit isNotLogin extra changes isNoLogin. When it is true, getAppUserData
        // does nothing, so no auth-code login runs until quick_login_tv_submit clears it.
        if (intent.hasExtra("isNotLogin")) {
            isNoLogin = intent.getBooleanExtra("isNotLogin", false);
        }

        isShowBox = false;

        loginListener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout id is resolved by name through MResource and inflated without a parent.
        // getContentView hands this view to the host.
        content_view = inflater.inflate(MResource.getIdByName(context, "layout", "wancms_login"), null);

        // Orientation here only feeds isPortrait, which userselect uses to size the popup. Layout
        // widths are set separately by checkHorizontalAndVertical.
        int orientation = acontext.getResources().getConfiguration().orientation;//获取屏幕方向 竖屏为1
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            isPortrait = true;
        } else {
            isPortrait = false;
        }

        // Marks the first saved-account lookup. getSqliteUser clears it, so auto login can start
        // at most once per view.
        isFirstIn = true;

        initUI();
        oaid = OaidHelper.getInstance().getOaid(acontext);
        Log.e("oaidoaid====LoginView", "oaidoaid====" + oaid);
        initData();
        //刷新下横竖屏
        checkHorizontalAndVertical();
        //调用获取底部图标接口
        getNavigationBarIcon();
    }

    /**
     * 用来判断是不是要展示快捷登录、
     */
    private boolean isShowQuikLogin;

    /**
     * 转换登录
     */
    private void cutoverLogin() {
        // Hides the authorized-account panel and shows the form. Unlike showlogin, it leaves
        // ll_quick_login and is_cut_login unchanged. It is triggered by quick_login_tv_back.
        quick_login_ll_all.setVisibility(View.GONE);
        rl_login.setVisibility(View.VISIBLE);
    }

    /**
     * 获取数据
     */
    private void getAuthInfo() {
        // Reads the stored auth code on the calling thread and captures it for the request. A
        // response with code 101 carries account credentials and leads to a normal login. Code 100
        // opens the companion app's authorize page through jumpAPP(2). Any other code only stores
        // the returned auth code, and a null response changes nothing.
        String authcode = SaveUserInfoManager.getInstance(acontext).getAuthCode(acontext);
        new AsyncTask<Void, Void, ResultCode>() {

            @SuppressLint("WrongThread")
            @Override
            protected ResultCode doInBackground(Void... params) {
                JSONObject jsonobject = new JSONObject();
                try {
                    Log.e("入参", "autnLogin");

                    // A JSONException on put is only logged, so the request would then go out as
                    // an empty object.
                    jsonobject.put("auth_code", authcode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return GetDataImpl.getInstance(acontext).auth_login(jsonobject.toString());
            }

            @Override
            protected void onPostExecute(ResultCode result) {
                super.onPostExecute(result);

                if (result != null) {
                    // The returned code replaces both the in-memory copy and the stored one before
                    // branching, so the next getAuthInfo sends it and jumpAPP(2) passes it on.
                    userInfo.auth_code = result.auth_code;
                    SaveUserInfoManager.getInstance(acontext).saveAuthCode(result.auth_code, acontext);
                    if (result.code == 101) {
                        // Hides the quick-login panel and logs in with the returned credentials as
                        // a manual login, which shows the progress dialog and sends at once.
                        ll_quick_login.setVisibility(View.GONE);
                        login(result.username, result.password, false);
                    } else if (result.code == 100) {
                        jumpAPP(2);
                    }
                }
            }
        }.execute();

    }

    /**
     * Loads the game's name and picture for WancmsSDKAppService.gameid into gameInfoResult. A null
     * result leaves the holder empty.
     */
    private void getGameInfo() {
        new AsyncTask<Void, Void, GameInfoResult>() {

            @SuppressLint("WrongThread")
            @Override
            protected GameInfoResult doInBackground(Void... params) {
                return GetDataImpl.getInstance(acontext).getGameInfo(WancmsSDKAppService.gameid);
            }

            @Override
            protected void onPostExecute(GameInfoResult result) {
                super.onPostExecute(result);
                if (result != null) {
                    gameInfoResult.setData(result.getData());
                }
            }
        }.execute();

    }

    /**
     * 第一次启动这个sdk的时候 是要进行
     */
    private boolean isFirstIn;

    /**
     * 确定是否加载固定用户自动登录
     */
    public void isLoadUserLogin() {
        // Opens the "config" preferences into sp and runs Util.isNox before starting the same
        // auth-code flow that getAppUserData starts.
        sp = acontext.getSharedPreferences("config", Context.MODE_PRIVATE);
        Util.isNox(acontext);
        getAppUserData();
    }

    /**
     * 获取app用户自动登录
     */
    public void getAppUserData() {
        // Skipped entirely while isNoLogin is true.
        if (!isNoLogin) {
            // An empty stored auth code is replaced with a fixed value, so getAuthInfo always has
            // something to send.
            if (TextUtils.isEmpty(SaveUserInfoManager.getInstance(acontext).getAuthCode(acontext))) {
                SaveUserInfoManager.getInstance(acontext).saveAuthCode("123", acontext);
            }
            getAuthInfo();
        }
    }

    @Override
    public View getContentView() {
        return content_view;
    }

    private WancmsUserInfo userinfo_select;

    /**
     * 默认个人信息
     */
    private void initData() {
        // Builds a fresh userInfo from device identifiers, the agent id and the current form text.
        // Trimmed empty input becomes null rather than an empty string.
        userInfo = new WancmsUserInfo();
        gameInfoResult = new GameInfoResult();
        userInfo.imeil = Util.getDeviceId(acontext);
        userInfo.oaid = oaid;
        userInfo.deviceinfo = WancmsSDKAppService.dm.deviceinfo;
        userInfo.agent = WancmsSDKAppService.agentid;
        String strname = et_username.getText().toString().trim();
        String strpwd = et_pwd.getText().toString().trim();
        userInfo.username = TextUtils.isEmpty(strname) ? null : strname;
        userInfo.password = TextUtils.isEmpty(strpwd) ? null : strpwd;
        // Starts the game-info request and then the saved-account lookup. The lookup's callback
        // decides between auto login and the auth-code flow.
        getGameInfo();
        // Overwrites any stored auth code with the fixed value each time initData runs. The first
        // getAuthInfo after construction therefore sends that value, not a code left by an earlier
        // session.
        SaveUserInfoManager.getInstance(acontext).saveAuthCode("123", acontext);
        getSqliteUser();
    }

    /**
     * initui
     */
    private void initUI() {
        // Binds every view by resource name and registers this view as the click listener for the
        // controls onClick handles itself. The screen starts with the form visible and both quick
        // panels hidden.
        wancmsLoginRl = content_view.findViewById(MResource.getIdByName(acontext, "id", "wancms_login_rl"));
        ll_quick_login = content_view.findViewById(MResource.getIdByName(acontext, "id", "ll_quick_login"));
        ll_quick_login.setVisibility(View.GONE);
        tv_cut_login = content_view.findViewById(MResource.getIdByName(acontext, "id", "tv_cut_login"));
        tv_quick_username = content_view.findViewById(MResource.getIdByName(acontext, "id", "tv_quick_username"));
        tv_welcome = content_view.findViewById(MResource.getIdByName(acontext, "id", "tv_welcome"));
        iv_loadingtu = content_view.findViewById(MResource.getIdByName(acontext, "id", "iv_loadingtu"));
        rl_login = content_view.findViewById(MResource.getIdByName(acontext, "id", "rl_login"));
        et_username = content_view.findViewById(MResource.getIdByName(acontext, "id", "et_username"));
        et_phone = content_view.findViewById(MResource.getIdByName(acontext, "id", "et_phone"));
        et_normal_account = content_view.findViewById(MResource.getIdByName(acontext, "id", "et_normal_account"));
        et_pwd = content_view.findViewById(MResource.getIdByName(acontext, "id", "et_pwd"));
        iv_userselect = content_view.findViewById(MResource.getIdByName(acontext, "id", "iv_userselect"));
        btn_login = content_view.findViewById(MResource.getIdByName(acontext, "id", "btn_login"));
        tv_register = content_view.findViewById(MResource.getIdByName(acontext, "id", "tv_register"));
        btn_forget = content_view.findViewById(MResource.getIdByName(acontext, "id", "btn_forget"));
        iv_pwdishow = content_view.findViewById(MResource.getIdByName(acontext, "id", "iv_pwdishow"));
        iv_login_qq = content_view.findViewById(MResource.getIdByName(acontext, "id", "iv_login_qq"));
        iv_login_wechat = content_view.findViewById(MResource.getIdByName(acontext, "id", "iv_login_wechat"));
        iv_login_visitor = content_view.findViewById(MResource.getIdByName(acontext, "id", "iv_login_visitor"));
        clear = content_view.findViewById(MResource.getIdByName(acontext, "id", "clear"));

        login_iv_icon = content_view.findViewById(MResource.getIdByName(acontext, "id", "login_iv_icon"));

        quick_login_ll_all = content_view.findViewById(MResource.getIdByName(acontext, "id", "quick_login_ll_all"));
        quick_login_iv_avatar = content_view.findViewById(MResource.getIdByName(acontext, "id", "quick_login_iv_avatar"));
        quick_login_tv_nickname = content_view.findViewById(MResource.getIdByName(acontext, "id", "quick_login_tv_nickname"));
        quick_login_tv_submit = content_view.findViewById(MResource.getIdByName(acontext, "id", "quick_login_tv_submit"));
        quick_login_tv_back = content_view.findViewById(MResource.getIdByName(acontext, "id", "quick_login_tv_back"));

        login_ll_yzm = content_view.findViewById(MResource.getIdByName(acontext, "id", "login_ll_yzm"));
        login_ll_zh = content_view.findViewById(MResource.getIdByName(acontext, "id", "login_ll_zh"));
        login_line_yzm = content_view.findViewById(MResource.getIdByName(acontext, "id", "login_line_yzm"));
        login_line_zh = content_view.findViewById(MResource.getIdByName(acontext, "id", "login_line_zh"));

        login_rl_yzm = content_view.findViewById(MResource.getIdByName(acontext, "id", "login_rl_yzm"));
        login_rl_zh = content_view.findViewById(MResource.getIdByName(acontext, "id", "login_rl_zh"));
        btn_get_identifycode = content_view.findViewById(MResource.getIdByName(acontext, "id", "btn_get_identifycode"));
        login_server = content_view.findViewById(MResource.getIdByName(acontext, "id", "login_server"));
        iv_agree = content_view.findViewById(MResource.getIdByName(acontext, "id", "iv_agree"));
        tv_user_aggrement = content_view.findViewById(MResource.getIdByName(acontext, "id", "tv_user_aggrement"));
        tv_user_privacy = content_view.findViewById(MResource.getIdByName(acontext, "id", "tv_user_privacy"));

        btn_login_zym = content_view.findViewById(MResource.getIdByName(acontext, "id", "btn_login_zym"));
        tv_register_yzm = content_view.findViewById(MResource.getIdByName(acontext, "id", "tv_register_yzm"));
        iv_agree2 = content_view.findViewById(MResource.getIdByName(acontext, "id", "iv_agree2"));
        tv_user_aggrement2 = content_view.findViewById(MResource.getIdByName(acontext, "id", "tv_user_aggrement2"));
        tv_user_privacy2 = content_view.findViewById(MResource.getIdByName(acontext, "id", "tv_user_privacy2"));

        // Clicks on these controls land in onClick. setRegisterOnClick later replaces the
        // listeners on tv_register_yzm and btn_forget with the host's listener.
        btn_get_identifycode.setOnClickListener(this);
        iv_agree.setOnClickListener(this);
        iv_agree2.setOnClickListener(this);
        btn_login_zym.setOnClickListener(this);
        tv_register_yzm.setOnClickListener(this);

        login_server.setOnClickListener(this);
        clear.setOnClickListener(this);
        login_ll_yzm.setOnClickListener(this);
        login_ll_zh.setOnClickListener(this);


        btn_forget.setOnClickListener(this);
        iv_userselect.setOnClickListener(this);
        iv_pwdishow.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        tv_cut_login.setOnClickListener(this);
        iv_login_visitor.setOnClickListener(this);


        wancmsLoginRl.setOnClickListener(this);
        quick_login_tv_back.setOnClickListener(this);
        quick_login_tv_submit.setOnClickListener(this);

        // Underlines the back link's text through its Paint flags.
        quick_login_tv_back.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        quick_login_ll_all.setVisibility(View.GONE);
        rl_login.setVisibility(View.VISIBLE);
    }

    /**
     * Hands register, social login, forgot-password and agreement links to the host's listener.
     * For tv_register_yzm and btn_forget this replaces the handler set in initUI, so after this
     * call their onClick branches no longer run.
     */
    public void setRegisterOnClick(View.OnClickListener onClickListener) {
        tv_register.setOnClickListener(onClickListener);
        iv_login_qq.setOnClickListener(onClickListener);
        iv_login_wechat.setOnClickListener(onClickListener);
        tv_register_yzm.setOnClickListener(onClickListener);
        btn_forget.setOnClickListener(onClickListener);

        tv_user_aggrement.setOnClickListener(onClickListener);
        tv_user_privacy.setOnClickListener(onClickListener);

        tv_user_aggrement2.setOnClickListener(onClickListener);
        tv_user_privacy2.setOnClickListener(onClickListener);
    }

    /**
     * Back while the quick-login panel is visible sets is_cut_login, so the pending delayed auto
     * login never sends, and returns to the form. In any other state nothing happens here.
     */
    public void doBackPressed() {
        if (ll_quick_login.isShown()) {
            is_cut_login = true;
            showlogin();
        }
    }

    /**
     * 获取数据库中的用户名信息
     */
    private void getSqliteUser() {
        // Fetches the last saved account off the main thread. A DAO exception is logged and
        // handled the same as having no account.
        new AsyncTask<Void, Void, WancmsUserInfo>() {
            @Override
            protected WancmsUserInfo doInBackground(Void... params) {
                WancmsUserInfo user = null;
                try {
                    user = UserLoginInfoDao.getInstance(acontext).getUserInfoLast();
                } catch (Exception e) {
                    Logger.msg("获取Sqilite错误:" + e.getMessage());
                    e.printStackTrace();
                }
                return user;
            }

            @Override
            protected void onPostExecute(WancmsUserInfo result) {

                // Without a stored username and password, control falls through to the auth-code
                // flow.
                if (result == null || TextUtils.isEmpty(result.username) || TextUtils.isEmpty(result.password)) {
                    Logger.msg("showlogin()执行了吗");
                    getAppUserData();
                } else {
                    Logger.msg("showquick()执行了吗");
                    // After a self-registration, the registered username is shown instead of the
                    // stored one. autoLogin below still sends result.username and result.password.
                    if (RegisterView.isSelfRegister) {
                        et_username.setText(RegisterView.username);
                        tv_quick_username.setText(RegisterView.username);
                    } else {
                        et_username.setText(result.username);
                        tv_quick_username.setText(result.username);
                    }
                    Logger.msg("isShowQuikLogin" + isShowQuikLogin);
                    Logger.msg("isFirstIn" + isFirstIn);
                    quick_login_tv_nickname.setVisibility(View.INVISIBLE);
                    // Only the first lookup with isShowQuikLogin true starts auto login. Every
                    // other case goes to getAppUserData, which itself does nothing when isNoLogin
                    // is set.
                    if (isFirstIn) {
                        isFirstIn = false;
                        if (isShowQuikLogin) {
                            showquick();
                            is_cut_login = false;
                            autoLogin(result.username, result.password);
                        } else {

                            getAppUserData();
                        }
                    } else {
                        getAppUserData();
                    }
                }
                super.onPostExecute(result);
            }
        }.execute();
    }

    /**
     * Adapter over userLoginInfos for the account popup. getCount reads that list directly, so the
     * list must be loaded before the popup is shown.
     */
    private class PwAdapter extends BaseAdapter {
        private ImageView iv_delete;

        @Override
        public int getCount() {
            return userLoginInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return userLoginInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View contentView, ViewGroup parent) {
            // Reuses a recycled row view when one is given and inflates a new row only otherwise.
            View view = contentView;
            if (view == null) {
                view = inflater.inflate(MResource.getIdByName(acontext, "layout", "wancms_pw_list_item"),
                        null);
            }
            TextView name = (TextView) view.findViewById(MResource.getIdByName(acontext, "id", "tv_username"));
            // The iv_delete field is overwritten by each row that is bound. The listener captures
            // position, so the row's position at bind time decides which account a tap deletes.
            iv_delete = (ImageView) view.findViewById(MResource.getIdByName(acontext, "id", "ib_delete"));
            iv_delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // If the account being deleted is the one in the form, both fields are cleared
                    // first so a deleted password cannot be submitted.
                    if (et_username.getText().toString().trim()
                            .equals(userLoginInfos.get(position).username)) {
                        et_username.setText("");
                        et_pwd.setText("");
                    }
                    // Deletes the account from the database by name, then from the in-memory list,
                    // then refreshes the rows.
                    UserLoginInfoDao.getInstance(acontext).deleteUserLoginByName(
                            userLoginInfos.get(position).username);
                    userLoginInfos.remove(position);
                    if (pw_adapter != null) {
                        pw_adapter.notifyDataSetChanged();
                    }
                }
            });
            name.setText(userLoginInfos.get(position).username);
            return view;
        }

    }

    /**
     * Toggles the saved-account dropdown. A tap while it is showing dismisses it. Otherwise the
     * list is reloaded from the DAO, and the popup is built on the first call and reused
     * afterwards. A null list from the DAO means nothing is shown.
     */
    @SuppressLint("InflateParams")
    private void userselect(View view) {
        if (pw_select_user != null && pw_select_user.isShowing()) {// 窗口正在显示则关闭
            pw_select_user.dismiss();
        } else {
            if (userLoginInfos != null) {
                // Clears the old list before replacing it with the one the DAO returns.
                userLoginInfos.clear();
            }
            userLoginInfos = UserLoginInfoDao.getInstance(acontext).getUserLoginInfo();
            if (userLoginInfos == null) {
                return;
            }
            if (pw_adapter == null) {
                pw_adapter = new PwAdapter();
            }

            Logger.msg("isPortrait:" + isPortrait);

            // Width is the screen width in portrait and the height otherwise, minus 110dp. For
            // example, a 1080 px wide portrait screen where dip2px(110) gives 330 yields w = 750.
            int w = isPortrait ? DimensionUtil.getWidth(acontext) : DimensionUtil.getHeight(acontext);
            w = w - DimensionUtil.dip2px(acontext, 110);

            if (pw_select_user == null) {
                View menuView = inflater.inflate(
                        MResource.getIdByName(acontext, "layout", "wancms_pw_list"), null);
                ListView list = (ListView) menuView.findViewById(MResource.getIdByName(acontext, "id", "lv_pw"));

                // A cache color hint of 0 is transparent, so list scrolling does not paint a solid
                // background.
                list.setCacheColorHint(0);
                list.setAdapter(pw_adapter);
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        pw_select_user.dismiss();
                        // Picking a row fills both fields and userInfo, so the next btn_login
                        // press sends that saved password.
                        userinfo_select = userLoginInfos.get(position);
                        et_username.setText(userinfo_select.username);
                        et_pwd.setText(userinfo_select.password);
                        et_username.setEnabled(true);
                        userInfo.username = userinfo_select.username;
                        userInfo.password = userinfo_select.password;
                    }
                });

                // Focusable, with a transparent background drawable, so the popup takes focus and
                // can be dismissed by touching outside it.
                pw_select_user = new PopupWindow(menuView, w, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                pw_select_user.setBackgroundDrawable(new ColorDrawable(0x00000000));
                pw_select_user.setContentView(menuView);
            } else {
                // The reused popup only needs a refresh, because the adapter reads the newly
                // loaded list.
                pw_adapter.notifyDataSetChanged();
            }
            // The negative x offset pulls the popup left of the anchor. With w = 750 and 38dp at
            // 114 px, the offset is -636 px.
            pw_select_user.showAsDropDown(view, -w + DimensionUtil.dip2px(acontext, 38), 0);
        }
    }

    /**
     * 自动登录  这是获取token的方法
     */
    private void autoLogin(String username, String password) {
        // Shows the spinner panel first, then queues the delayed login, so the user sees progress
        // during the wait.
        showquick();
        login(username, password, true);
    }

    /**
     * 展示登录
     */
    private void showlogin() {
        // Returns to the form by hiding both quick panels.
        quick_login_ll_all.setVisibility(View.GONE);//设计图标 如果是登录页面 那么下部分是两张图片
        rl_login.setVisibility(View.VISIBLE);
        ll_quick_login.setVisibility(View.GONE);
    }


    /**
     * showquick  展示快捷登录
     */
    private void showquick() {
        // Hides the form and shows the loading panel with a running rotation and the switch link.
        // The animation restarts on every call.
        rl_login.setVisibility(View.GONE);
        quick_login_ll_all.setVisibility(View.GONE);
        iv_loadingtu.startAnimation(DialogUtil.rotaAnimation());
        ll_quick_login.setVisibility(View.VISIBLE);
        tv_cut_login.setVisibility(View.VISIBLE);
    }

    /**
     * 获取手机号码的验证码
     */
    private class GetIdentifyCodeTask extends AsyncTask<Void, Void, ResultCode> {

        /**
         * Sends the code request built from userInfo. onClick sets userInfo.phone just before
         * executing this task.
         */
        @Override
        protected ResultCode doInBackground(Void... params) {
            JSONObject jsonobject = userInfo.buildIdentifyJson2();
            return GetDataImpl.getInstance(acontext).getIdentifyCode(jsonobject.toString());
        }

        @Override
        protected void onPostExecute(ResultCode result) {
            super.onPostExecute(result);
            Toast toast = null;
            // Code 1 starts a 60-second countdown with one-second ticks on btn_get_identifycode.
            // Any other code shows the server message, or a fallback text when the message is
            // null.
            if (result.code == 1) {
                new CountDownTimerUtils(acontext, btn_get_identifycode, 60000, 1000).start();
                toast = Toast.makeText(acontext, "获取验证码成功,请查看手机!", Toast.LENGTH_SHORT);
            } else {
                toast = Toast.makeText(acontext, result.msg != null ? result.msg : "参数错误", Toast.LENGTH_SHORT);
            }
            toast.show();
        }
    }

    /**
     * 手机登录
     */

    private class MobileLoginAsyTask extends AsyncTask<Void, Void, ResultCode> {
        /**
         * Sends userInfo through buildRegisterJson to YzmRegister. onClick puts the phone in
         * username and the typed code in identifycode beforehand. Code 1 returns credentials,
         * which go through login() as a manual login.
         */
        @Override
        protected ResultCode doInBackground(Void... params) {
            JSONObject jsonobject = userInfo.buildRegisterJson();
            return GetDataImpl.getInstance(acontext).YzmRegister(jsonobject.toString());
        }

        @Override
        protected void onPostExecute(ResultCode result) {
            super.onPostExecute(result);
            try {
                // A failure while dismissing the progress dialog is only logged, so the result
                // below is still handled.
                DialogUtil.dismissDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (result != null) {
                if (result.code == 1) {
                    login(result.username, result.password, false);
                } else {
                    Toast.makeText(acontext, result.msg, Toast.LENGTH_SHORT).show();
                }

            } else {
                String msg = result != null ? result.msg : "服务器内部错误，请您联系客服";
                Toast.makeText(acontext, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 游客登录
     */
    public class VisitorLoginAsyTask extends AsyncTask<Void, Void, ResultCode> {

        /**
         * Visitor login sends buildVisitorJson. On success it skips UserLoginAsyTask's account
         * save, analytics and real-name steps, and goes straight to the notice board.
         */
        @Override
        protected ResultCode doInBackground(Void... params) {
            JSONObject jsonobject = userInfo.buildVisitorJson(acontext);
            return GetDataImpl.getInstance(acontext).visitorLogin(jsonobject.toString());
        }

        @Override
        protected void onPostExecute(ResultCode result) {
            super.onPostExecute(result);
            try {
                DialogUtil.dismissDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Success stores the returned username and makes userInfo the session. It then
            // notifies WancmsSDKAppService by starting it with a login_success extra.
            if (result != null && result.code == 1) {
                userInfo.username = result.username;
                WancmsSDKAppService.userinfo = userInfo;
                Intent mIntent = new Intent(acontext, WancmsSDKAppService.class);
                mIntent.putExtra("login_success", "login_success");
                acontext.startService(mIntent);

                getNoticeBoard();
                // When orderid is "1", the phone-binding screen also opens in a new task while the
                // notice-board request runs.
                if (result.orderid.equals("1")) {
                    Intent intent = new Intent(acontext, PhoneBindingActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    acontext.startActivity(intent);
                }
            } else {
                // Failure returns to the form and reports to the listener. With no response at
                // all, it reports code 0 and a fallback message.
                showlogin();
                int code = result != null ? result.code : 0;
                String msg = result != null ? result.msg : "服务器内部错误，请您联系客服";
                LoginErrorMsg errorMsg = new LoginErrorMsg(code, msg);
                loginListener.loginError(errorMsg);
                Toast.makeText(acontext, msg, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Shows the progress dialog that the visitor task dismisses on completion.
     */
    public void visitorLogin() {
        DialogUtil.showDialog(acontext, "正在登录...");
        new VisitorLoginAsyTask().execute();
    }

    /**
     * 登录
     * isAutoLogin 判断是不是自动登录
     */
    public void login(String username, String password, boolean isAutoLogin) {
        // Writes the credentials into userInfo first, because UserLoginAsyTask builds its request
        // from there.
        userInfo.username = username;
        userInfo.password = password;
        // A manual login shows the progress dialog and sends at once.
        if (!isAutoLogin) {
            DialogUtil.showDialog(acontext, "正在登录...");
            new UserLoginAsyTask(isAutoLogin).execute();
        } else {
            // An auto login waits 2.5 seconds on a background thread first, leaving time to tap
            // tv_cut_login or back. Those set is_cut_login and cancel the send.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        Thread.sleep(2500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    // 等待期间用户未切换到普通登录时才自动登录
                    if (rl_login.getVisibility() == View.GONE && !is_cut_login) {
                        new UserLoginAsyTask(isAutoLogin).execute();
                    }
                    super.onPostExecute(result);
                }
            }.execute();

        }
    }



    /**
     * Runs the account login request. On code 1 it stores the session and starts the post-login
     * chain through checkOpenBind.
     */
    public class UserLoginAsyTask extends AsyncTask<Void, Void, ResultCode> {
        private boolean isAutoLogin; //是否自动登录

        public UserLoginAsyTask(boolean isAutoLogin) {
            this.isAutoLogin = isAutoLogin;
        }

        @Override
        protected ResultCode doInBackground(Void... params) {
            // The emulator check and agent id are refreshed on the background thread right before
            // the JSON is built, so each attempt sends current values.
            userInfo.simulator = VerifyDevice.verify(acontext);
            Log.e("gameSdk", "isSuccess!!" + userInfo.simulator);
            userInfo.agent = WancmsSDKAppService.agentid;
            JSONObject jsonobject = userInfo.buildJson(acontext);
            return GetDataImpl.getInstance(acontext).login(jsonobject.toString());
        }

        @Override
        protected void onPostExecute(final ResultCode result) {
            super.onPostExecute(result);
            // The dialog is dismissed only if it is showing, since auto logins never open one.
            if (DialogUtil.isShowing()) {
                try {
                    DialogUtil.dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (result != null && result.code == 1) {

                //热云用户登录上报
                if (!TextUtils.isEmpty(WancmsSDKAppService.reyunAppKey)) {
                    // Each login report is sent only when that tracker's app key is configured.
                    // Both reports use the server's username.
                    Tracking.setLoginSuccessBusiness(result.username);
                }

                //友盟用户登录上报
                if (!TextUtils.isEmpty(WancmsSDKAppService.youmengAppKey)) {
                    // Reports a __login event keyed by userid.
                    Map<String, String> map = new HashMap<>();
                    map.put("userid", result.username);
                    MobclickAgent.onEvent(acontext, "__login", map);
                    LogUtils.e("---------友盟用户登录---已上报---------");
                }

                // Any existing row for this name is removed before saving, so each account is
                // stored once with the password the server returned.
                if (UserLoginInfoDao.getInstance(acontext).findUserLoginInfoByName(result.username)) {
                    UserLoginInfoDao.getInstance(acontext).deleteUserLoginByName(result.username);
                }
                UserLoginInfoDao.getInstance(acontext).saveUserLoginInfo(result.username, result.password);
                // the last account is now this one, no longer the one registered before
                RegisterView.isSelfRegister = false;
                // userInfo becomes the shared session object, with the username replaced by the
                // one the server returned.
                WancmsSDKAppService.userinfo = userInfo;
                WancmsSDKAppService.userinfo.username = result.username;

                // getNoticeBoard later sends serverid as sid. The returned sdk_url becomes
                // LoginMsgConfig.MAIN_URL, and the float flag is switched on.
                WancmsSDKAppService.serverid = result.severid;

                LoginMsgConfig.MAIN_URL = result.sdk_url;
                WancmsSDKAppService.isopenfloat = true;

                //在这里开始判断用户是否需要认证 并且是否强制认证
                checkOpenBind(result);

            } else {
                // With no response, the listener gets code 0 and a fallback message. The quick
                // panel stays as it was.
                int code = result != null ? result.code : 0;
                String msg = result != null ? result.msg : "服务器内部错误，请您联系客服";
                LoginErrorMsg errorMsg = new LoginErrorMsg(code, msg);
                loginListener.loginError(errorMsg);
                Toast.makeText(acontext, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 检查是否需要实名认证，需要时弹出实名认证框
     */
    private void checkOpenBind(final ResultCode result) {
        // Asks whether real-name verification is needed for the logged-in user. is_need "1" shows
        // RealNameDialog with is_force passed as isForce, and any other value goes straight to
        // getLoginNoticeBoard. A null response stops the chain here.
        new AsyncTask<Void, Void, VerifiedResult>() {
            @SuppressLint("WrongThread")
            @Override
            protected VerifiedResult doInBackground(Void... params) {
                return GetDataImpl.getInstance(acontext).checkOpenBind(result.username);
            }

            @Override
            protected void onPostExecute(final VerifiedResult verifiedResult) {
                super.onPostExecute(verifiedResult);
                if (verifiedResult != null) {
                    if ("1".equals(verifiedResult.getIs_need())) {
                        final RealNameDialog realNameDialog = new RealNameDialog();
                        Bundle bundle = new Bundle();
                        bundle.putString("isForce", verifiedResult.getIs_force());
                        realNameDialog.setArguments(bundle);
                        if (acontext != null) {
                            // commitAllowingStateLoss lets the dialog be added even if the
                            // activity has already saved its state.
                            acontext.getSupportFragmentManager().beginTransaction().add(realNameDialog, "tag")
                                    .commitAllowingStateLoss();
                        }
                        // Cancel continues the chain without verification. Submit sends the name
                        // and ID number through bindVerified.
                        realNameDialog.setConfirmListener(new RealNameDialog.RealNameListener() {
                            @Override
                            public void cancel() {
                                getLoginNoticeBoard(result);
                            }

                            @Override
                            public void submit(String realname, String idcard) {
                                bindVerified(result, realname, idcard, realNameDialog, verifiedResult.getIs_force());
                            }
                        });
                    } else {
                        getLoginNoticeBoard(result);
                    }
                }
            }
        }.execute();
    }

    /**
     * 提交实名认证信息
     */
    private void bindVerified(final ResultCode result, final String realname, final String idcard,
                              final RealNameDialog realNameDialog, String isForce) {
        // Code "1" closes the dialog and continues the chain. Any other code keeps the dialog open
        // and shows the server message. A null response does nothing, so the user can submit
        // again.
        new AsyncTask<Void, Void, BaseResult>() {
            @SuppressLint("WrongThread")
            @Override
            protected BaseResult doInBackground(Void... params) {
                return GetDataImpl.getInstance(acontext).bindVerified(result.username, realname, idcard);
            }

            @Override
            protected void onPostExecute(BaseResult baseResult) {
                super.onPostExecute(baseResult);
                if (baseResult != null) {
                    if ("1".equals(baseResult.getCode())) {
                        realNameDialog.dismissDialog();
                        getLoginNoticeBoard(result);
                    } else {
                        Toast.makeText(acontext, baseResult.getMsg(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }.execute();
    }

    /**
     * 需要身份认证时先弹出认证框，否则直接获取公告
     */
    private void getLoginNoticeBoard(ResultCode result) {
        // When rz is "1", an identity dialog is shown first. Both a successful submit and a cancel
        // lead to getNoticeBoard.
        if (result.rz.equals("1")) {
            final IdentifyDialog identifyDialog = new IdentifyDialog(acontext);
            identifyDialog.setCanceledOnTouchOutside(false);
            // Clearing FLAG_ALT_FOCUSABLE_IM and giving the dialog an EditText view lets its
            // window raise the soft keyboard.
            identifyDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            identifyDialog.setView(new EditText(acontext));
            identifyDialog.show();
            // The keyboard is requested 200 ms later from a Timer thread, after the dialog is
            // shown.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    identifyDialog.showKeyboard();
                }
            }, 200);
            identifyDialog.setClicklistener(new IdentifyDialog.ClickListenerInterface() {
                @Override
                public void doBind(final String username, final String id) {
                    // An empty name or ID number stops with a toast and leaves the dialog open.
                    if (username.equals("")) {
                        Toast.makeText(acontext, "请填写真实姓名", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (id.equals("")) {
                        Toast.makeText(acontext, "请填写身份证号", Toast.LENGTH_LONG).show();
                        return;
                    }
                    new AsyncTask<Void, Void, ResultCode>() {
                        @SuppressLint("WrongThread")
                        @Override
                        protected ResultCode doInBackground(Void... params) {
                            // The body uses the short keys i, r and id, with the session username
                            // as i.
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("i", WancmsSDKAppService.userinfo.username);
                                jsonObject.put("r", username);
                                jsonObject.put("id", id);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            return GetDataImpl.getInstance(acontext).identify(jsonObject.toString());
                        }

                        @Override
                        protected void onPostExecute(ResultCode identifyResult) {
                            super.onPostExecute(identifyResult);
                            // Success closes the dialog and continues. Failure only shows a toast,
                            // so the dialog stays open for another try.
                            if (identifyResult.code == 1) {
                                identifyDialog.dismiss();
                                getNoticeBoard();
                            } else {
                                Toast.makeText(acontext, "认证失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }.execute();
                }

                @Override
                public void doCancel() {
                    identifyDialog.dismiss();
                    getNoticeBoard();
                }
            });
        } else {
            getNoticeBoard();
        }
    }

    /**
     * 跳转 网页
     * @param title 标题
     * @param url
     */
    public void web(String title,String url) {
        // Opens WebActivity in a new task, passing the url and title extras.
        Intent intent = new Intent(acontext, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title_general_purpose", title);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        acontext.startActivity(intent);
    }

    /**
     * 点击事件处理
     * @param view 被点击的控件
     */
    @Override
    public void onClick(View view) {
        // The handlers above the connectivity check run even offline, and several can match in one
        // call. The if/else chain after that check runs only when connected. This first block
        // switches to the verification-code tab by showing its underline and form.
        if (login_ll_yzm != null && view.getId() == login_ll_yzm.getId()) {
            login_line_yzm.setVisibility(View.VISIBLE);
            login_line_zh.setVisibility(View.INVISIBLE);
            login_rl_yzm.setVisibility(View.VISIBLE);
            login_rl_zh.setVisibility(View.GONE);
        }

        // Switches to the account tab.
        if (login_ll_zh != null && view.getId() == login_ll_zh.getId()) {
            login_line_yzm.setVisibility(View.INVISIBLE);
            login_line_zh.setVisibility(View.VISIBLE);
            login_rl_yzm.setVisibility(View.GONE);
            login_rl_zh.setVisibility(View.VISIBLE);
        }

        // Each agreement icon toggles its flag and swaps between the checked and unchecked
        // drawables.
        if (iv_agree != null && iv_agree.getId() == view.getId()) {
            if (notAgreed) {
                notAgreed = false;
                iv_agree.setImageResource(MResource.getIdByName(acontext, "drawable", "xuanzhong_icon"));
            } else {
                notAgreed = true;
                iv_agree.setImageResource(MResource.getIdByName(acontext, "drawable", "weixuanzhong_icon"));
            }
        }
        if (iv_agree2 != null && view.getId() == iv_agree2.getId()) {
            if (notAgreed2) {
                notAgreed2 = false;
                iv_agree2.setImageResource(MResource.getIdByName(acontext, "drawable", "xuanzhong_icon"));
            } else {
                notAgreed2 = true;
                iv_agree2.setImageResource(MResource.getIdByName(acontext, "drawable", "weixuanzhong_icon"));
            }
        }
        if (btn_login_zym != null && view.getId() == btn_login_zym.getId()) {
            if (notAgreed) {
                Toast.makeText(acontext, "请勾选用户协议和隐私政策", Toast.LENGTH_SHORT).show();
                return;
            }
            // Phone login takes the code from et_normal_account and stores the phone in
            // userInfo.username. Empty fields are not checked here.
            userInfo.identifycode = et_normal_account.getText().toString().trim();
            userInfo.username = et_phone.getText().toString().trim();
            is_cut_login = false;
            new MobileLoginAsyTask().execute();
        }
        if (tv_register_yzm != null && view.getId() == tv_register_yzm.getId()) {
            Toast.makeText(acontext, "账号注册", Toast.LENGTH_SHORT).show();
        }

        // ServerDialog receives a customer-service URL, built from UConstants.yuming, under the
        // isForce key.
        if (login_server != null && view.getId() == login_server.getId()) {
            ServerDialog serverDialog = new ServerDialog();
            Bundle bundle = new Bundle();
            bundle.putString("isForce", UConstants.yuming + "/appview/kefu/myservice?username=");
            serverDialog.setArguments(bundle);
            serverDialog.show(acontext.getSupportFragmentManager(), ServerDialog.class.getName());
        }
        if (btn_get_identifycode != null && view.getId() == btn_get_identifycode.getId()) {
            // Taps that Util.isClickAllowed rejects are ignored.
            if (!Util.isClickAllowed()) {
                return;
            }
            // Without the SMS permission flag, the request is not sent.
            if (!WancmsSDKAppService.sms_flag) {
                Toast.makeText(acontext, "您未授权接收短信权限，可能接收不到信息！", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only the untrimmed length is checked, requiring exactly 11 characters. The stored
            // phone is trimmed.
            if (et_phone.getText() != null && et_phone.getText().toString().length() == 11) {
                userInfo.phone = et_phone.getText().toString().trim();
                new GetIdentifyCodeTask().execute();
            } else
                Toast.makeText(acontext, "手机号码为空或者非11位数字号码", Toast.LENGTH_SHORT).show();
        }
        if (clear != null && view.getId() == clear.getId()) {
            // Opens the companion app with actionId 1, or its download page if it is not
            // installed.
            jumpAPP(1);
        }

        if (!NetworkImpl.isNetWorkConneted(acontext)) {
            Toast.makeText(acontext, "网络连接错误，请检查当前网络状态！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (btn_login != null && view.getId() == btn_login.getId()) {
            if (notAgreed2) {
                Toast.makeText(acontext, "请勾选用户协议和隐私政策", Toast.LENGTH_SHORT).show();
                return;
            }
            String strname = et_username.getText().toString().trim();
            String strpwd = et_pwd.getText().toString().trim();
            // submitLogin does its own validation, including a second connectivity check.
            submitLogin(strname, strpwd);
        } else if (tv_cut_login != null && view.getId() == tv_cut_login.getId()) {
            is_cut_login = true;
            showlogin();
        } else if (iv_userselect != null && view.getId() == iv_userselect.getId()) {
            // The tapped icon is the popup's anchor.
            userselect(view);
        } else if (btn_forget != null && view.getId() == btn_forget.getId()) {//此处不处理忘记密码
        } else if (iv_pwdishow != null && view.getId() == iv_pwdishow.getId()) {
            // Switches between password and visible-password input types and swaps the eye icon to
            // match.
            if (is_pwdshow) {
                is_pwdshow = false;
                iv_pwdishow.setImageResource(MResource.getIdByName(acontext, "drawable", "wancms_eye_close"));
                et_pwd.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                iv_pwdishow.setImageResource(MResource.getIdByName(acontext, "drawable", "wancms_eye_open"));
                is_pwdshow = true;
                et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

            }
            // Moves the cursor back to the end of the password after the input type change.
            Editable etable = et_pwd.getText();
            Selection.setSelection(etable, etable.length());
        } else if (view.getId() == MResource.getIdByName(acontext, "id", "iv_login_visitor")) {
            visitorLogin();
        } else if (view.getId() == wancmsLoginRl.getId()) {
        } else if (view.getId() == quick_login_tv_back.getId()) {
            cutoverLogin();
        } else if (view.getId() == quick_login_tv_submit.getId()) {

            // Submit on the authorized-account panel re-enables auth login, clears the stored auth
            // code and requests again.
            isNoLogin = false;
            //不管当前是否是切换成功的，都要自动登录一次

            SaveUserInfoManager.getInstance(acontext).saveAuthCode("", acontext);
            getAuthInfo();
        }
    }


    /**
     * 跳转到盒子app
     *
     * @param actionId 为2时打开授权页，否则作为 actionId 启动应用
     */
    private void jumpAPP(int actionId) {

        // If the companion package is installed, its running processes are killed first. The code
        // then launches either its authorize activity (actionId 2) or its launch intent. If the
        // package is not installed, the download URL from UConstants opens in a viewer.
        if (Util.isAppInstalled(acontext, "com.douyou.vplay.android")) {
            if (Util.isRunning(acontext, "com.douyou.vplay.android")) {
                final ActivityManager am = (ActivityManager) acontext.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                    // Processes are matched by exact process name against the package name.
                    if (appProcess.processName.equals("com.douyou.vplay.android")) {
                        //关闭进程
                        android.os.Process.killProcess(appProcess.pid);
                    }
                }
            }
            Intent intent;
            if (actionId == 2) {
                intent = new Intent();
                ComponentName componentName = new ComponentName("com.douyou.vplay.android",
                        "com.yushi.gamebox.ui.AuthorizeActivity");
                intent.setComponent(componentName);
                // This branch sends actionId as the string "1", while the other branch sends the
                // int actionId through a Bundle.
                intent.putExtra("actionId", "1");
                intent.putExtra("gamename", gameInfoResult.getData().getGamename());
                intent.putExtra("pic", gameInfoResult.getData().getPic1());
                intent.putExtra("authcode", userInfo.auth_code);
                Logger.msg("authcode sent");
            } else {
                intent = acontext.getPackageManager().getLaunchIntentForPackage("com.douyou.vplay.android");
                Bundle bundle = new Bundle();
                bundle.putInt("actionId", actionId);
                intent.putExtras(bundle);
            }
            // The new-task flag is set on whichever intent was built.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            acontext.startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(UConstants.getInstance().getJumpAppUrl2());
            intent.setData(content_url);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            acontext.startActivity(intent);
        }
    }

    /**
     * 提交登录表单
     * @param strname 账号
     * @param strpwd 密码
     */
    private void submitLogin(String strname, String strpwd) {
        // Checks run in this order: empty account, empty password, CJK characters, connectivity.
        // The first failure shows a toast and returns.
        if (TextUtils.isEmpty(strname)) {
            Toast.makeText(acontext, "请输入账号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(strpwd)) {
            Toast.makeText(acontext, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Finds any single character in the CJK ideograph range U+4E00 to U+9FA5. For example,
        // "abc中" is rejected, while other non-ASCII characters pass.
        Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher matcher = pattern.matcher(strname);
        if (matcher.find()) {
            Toast.makeText(acontext, "账号只能由英文或数字组成", Toast.LENGTH_SHORT).show();
            return;
        }
        matcher = pattern.matcher(strpwd);
        if (matcher.find()) {
            Toast.makeText(acontext, "密码只能由英文或数字组成", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!NetworkImpl.isNetWorkConneted(acontext)) {
            Toast.makeText(acontext, "网络连接错误，请检查当前网络状态！", Toast.LENGTH_SHORT).show();
            return;
        }
        //游戏个人信息初始化
        if (userInfo == null) {
            // Rebuilds userInfo if it is null before login writes into it.
            initData();
        }
        // Clears the switched-away flag for this new attempt.
        is_cut_login = false;
        login(strname, strpwd, false);
    }

    /**
     * 是否竖屏
     */
    public boolean isPortrait;

    /**
     * Sets the form and the quick panel to half the screen width in landscape and four fifths in
     * portrait. On a 1080 px wide portrait screen, 1080 * 4 / 5 = 864 px; multiplying first keeps
     * integer division exact enough.
     */
    public void setLoginLayoutWidth(boolean isLandscape) {
        if (rl_login != null) {
            DisplayMetrics metric = acontext.getResources().getDisplayMetrics();
            int width = metric.widthPixels;
            if (isLandscape) {
                ViewGroup.LayoutParams layoutParams = rl_login.getLayoutParams();
                layoutParams.width = width * 1 / 2;
                ViewGroup.LayoutParams layoutParams2 = quick_login_ll_all.getLayoutParams();
                layoutParams2.width = width * 1 / 2;
            } else {
                ViewGroup.LayoutParams layoutParams = rl_login.getLayoutParams();
                layoutParams.width = width * 4 / 5;
                ViewGroup.LayoutParams layoutParams2 = quick_login_ll_all.getLayoutParams();
                layoutParams2.width = width * 4 / 5;
            }
        }
    }

    /**
     * 根据横竖屏调整布局宽度
     */
    private void checkHorizontalAndVertical() {
        // Reads the current orientation and applies the matching widths. It is called once during
        // construction.
        boolean isLandscape;
        int orientation = acontext.getResources().getConfiguration().orientation;//获取屏幕方向 横屏为2
        isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        setLoginLayoutWidth(isLandscape);
    }

    /**
     * 获取公告
     */
    @SuppressLint("StaticFieldLeak")
    private void getNoticeBoard() {
        // Last step of both the account and visitor flows. Every outcome, including a null
        // response, an error or a closed notice, ends with acontext.finish() and
        // TrumpetActivity.startSelf. That happens either at once or after the notice dialog is
        // dismissed.
        new AsyncTask<Void, Void, ResultCode>() {
            @Override
            protected ResultCode doInBackground(Void... params) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("c", WancmsSDKAppService.gameid);
                    jsonObject.put("b", WancmsSDKAppService.agentid);
                    jsonObject.put("z", WancmsSDKAppService.userinfo.username);
                    jsonObject.put("sid", WancmsSDKAppService.serverid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return GetDataImpl.getInstance(acontext).getNoticeBoard(jsonObject.toString());
            }

            @Override
            protected void onPostExecute(ResultCode result) {
                super.onPostExecute(result);

                if (result != null) {
                    // The login message is stored from any non-null response, even one whose code
                    // is not 1.
                    LoginMsgConfig.LOGIN_MSG = result.loginMsg;
                }

                if (result != null && result.code == 1) {
                    try {
                        final JSONObject jsonObject = new JSONObject(result.data);
                        // The literal text "null" in new_sdk_gonggao means there is no notice to
                        // show.
                        String huanbangstr = jsonObject.getString("new_sdk_gonggao");
                        if (huanbangstr.equals("null")) {
                            acontext.finish();
                            //开启世界邀请
                            TrumpetActivity.setListener(loginListener);
                            TrumpetActivity.startSelf(acontext);
                        } else {
                            final String url = jsonObject.getString("new_sdk_gonggao");
                            //接受上次公告的时间戳
                            long oldTimeStamp = SaveUserInfoManager.getInstance(acontext).getAnnouncementTime(acontext);
                            //接受当前时间戳
                            long newTimeStamp = System.currentTimeMillis();

                            // The username saved with the last notice time decides which branch
                            // applies below.
                            String username = SaveUserInfoManager.getInstance(acontext).getAnnouncementTimeUserName(acontext);

                            NoticeBoardFragment fragment;
                            //首先需要判断本地缓存中是否有上一个公告用的是哪一个账号,如果用的不是同一个账号，那么直接走公告逻辑
                            if (!TextUtils.isEmpty(username) && !WancmsSDKAppService.userinfo.username.equals(username)) {
                                // A saved username different from the current user shows the
                                // notice without checking the one-day interval.
                                fragment = new NoticeBoardFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("content", url);
                                bundle.putString("url", url);
                                fragment.setArguments(bundle);
                                fragment.show(acontext.getSupportFragmentManager(), NoticeBoardFragment.class.getName());
                                final NoticeBoardFragment noticeBoardFragment = fragment;
                                fragment.setClicklistener(new NoticeBoardFragment.ClickListenerInterface() {
                                    @Override
                                    public void doCancel() {
                                        noticeBoardFragment.dismiss();
                                        // On close, the notice id is reported as tt. The response
                                        // is ignored, so the flow continues even if the report
                                        // fails.
                                        new AsyncTask<Void, Void, ResultCode>() {
                                            @SuppressLint("WrongThread")
                                            @Override
                                            protected ResultCode doInBackground(Void... params) {
                                                JSONObject object = new JSONObject();
                                                try {
                                                    object.put("c", WancmsSDKAppService.gameid);
                                                    object.put("b", WancmsSDKAppService.agentid);
                                                    object.put("z", WancmsSDKAppService.userinfo.username);
                                                    object.put("tt", jsonObject.getString("id"));
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                return GetDataImpl.getInstance(acontext).getNoticeBoardMsgChange(object.toString());
                                            }

                                            @Override
                                            protected void onPostExecute(ResultCode result) {
                                                super.onPostExecute(result);
                                                acontext.finish();
                                                TrumpetActivity.setListener(loginListener);
                                                TrumpetActivity.startSelf(acontext);
                                            }
                                        }.execute();
                                    }
                                });
                                return;
                            }

                            // 距上次公告不足一天则不再显示
                            if ((newTimeStamp - oldTimeStamp) < 86400000) {
                                // Reached when less than a day has passed. For example, a notice
                                // shown 12 hours ago gives 43,200,000 ms, which is under
                                // 86,400,000, so it is skipped.
                                acontext.finish();
                                //开启世界邀请
                                TrumpetActivity.setListener(loginListener);
                                TrumpetActivity.startSelf(acontext);

                                Log.e("####", "TrumpetActivity");
                                return;
                            }
                            Log.e("####", "oldTimeStamp" + oldTimeStamp + "   newTimeStamp:" + newTimeStamp);

                            // Otherwise the notice is shown. Its URL goes in both the content and
                            // url arguments.
                            fragment = new NoticeBoardFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("content", url);
                            bundle.putString("url", url);
                            fragment.setArguments(bundle);
                            fragment.show(acontext.getSupportFragmentManager(), NoticeBoardFragment.class.getName());
                            final NoticeBoardFragment noticeBoardFragment = fragment;
                            fragment.setClicklistener(new NoticeBoardFragment.ClickListenerInterface() {
                                @Override
                                public void doCancel() {
                                    noticeBoardFragment.dismiss();
                                    new AsyncTask<Void, Void, ResultCode>() {
                                        @SuppressLint("WrongThread")
                                        @Override
                                        protected ResultCode doInBackground(Void... params) {
                                            JSONObject object = new JSONObject();
                                            try {
                                                object.put("c", WancmsSDKAppService.gameid);
                                                object.put("b", WancmsSDKAppService.agentid);
                                                object.put("z", WancmsSDKAppService.userinfo.username);
                                                object.put("tt", jsonObject.getString("id"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            return GetDataImpl.getInstance(acontext).getNoticeBoardMsgChange(object.toString());
                                        }

                                        @Override
                                        protected void onPostExecute(ResultCode result) {
                                            super.onPostExecute(result);
                                            acontext.finish();
                                            TrumpetActivity.setListener(loginListener);
                                            TrumpetActivity.startSelf(acontext);
                                        }
                                    }.execute();
                                }
                            });

                        }
                    } catch (Exception e) {
                        // 公告数据异常时照常进入小号界面
                        acontext.finish();
                        TrumpetActivity.setListener(loginListener);
                        TrumpetActivity.startSelf(acontext);
                    }
                } else {
                    // A null response or a code other than 1 skips the notice.
                    acontext.finish();
                    //开启世界邀请
                    TrumpetActivity.setListener(loginListener);
                    TrumpetActivity.startSelf(acontext);
                }
            }
        }.execute();
    }

    /**
     * 获取底部tub 数据
     */
    public void getNavigationBarIcon() {
        // Fetches the screen's branding and update flag. force_pupdate 1 shows an update dialog
        // that an outside touch cannot close. Otherwise the login picture is loaded into both icon
        // views. A null result or null data leaves the defaults.
        new AsyncTask<Void, Void, MainNavigationBarIcon>() {

            @Override
            protected MainNavigationBarIcon doInBackground(Void... strings) {
                // Sends the agent id, the host app's version name and the oaid.
                return GetDataImpl.getInstance(acontext).getNavigationBarIcon(WancmsSDKAppService.agentid, getVersionName(acontext),oaid);
            }

            @Override
            protected void onPostExecute(MainNavigationBarIcon result) {
                super.onPostExecute(result);
                if (result != null && result.getData() != null) {
                    // force_pupdate 为1 时弹出强制更新框
                    if (result.getData().getForce_pupdate() == 1) {
                        UpdataDialog updataDialog = new UpdataDialog(acontext, new UpdataDialog.OnQuitAppListener() {
                            @Override
                            public void quitApp() {
                            }

                            @Override
                            public void updata() {
                            }
                        });
                        updataDialog.setCanceledOnTouchOutside(false);
                        updataDialog.show();

                    } else {
                        // The wancms_login drawable serves as both placeholder and error image for
                        // the two loads.
                        int resId = MResource.getIdByName(acontext, "drawable", "wancms_login");
                        RequestOptions options = new RequestOptions().error(resId).placeholder(resId);
                        Glide.with(acontext).load(result.getData().getLogin_pic()).apply(options).into(login_iv_icon);
                        Glide.with(acontext).load(result.getData().getLogin_pic()).apply(options).into(quick_login_iv_avatar);
                    }
                }
            }

        }.execute();
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    private String getVersionName(Context context) {
        // Returns the host package's versionName, or an empty string if the package lookup fails.
        PackageManager manager = context.getPackageManager();
        String name = "";
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            name = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

}
