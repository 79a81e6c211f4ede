/*
 * Runs a registration screen inside a FragmentActivity: it inflates a layout looked up by name,
 * binds its views and sends every click to onClick. The user can register with an account name,
 * with a phone number plus SMS code, or through a one-key panel whose name the server assigns.
 * Each path checks the input in onClick, fills the shared userinfo object and starts an AsyncTask
 * whose success handler reports the event to the analytics that are set up, stores the returned
 * credentials and calls login. A successful login saves the account, publishes userinfo to
 * WancmsSDKAppService and then chains checkOpenBind, the real-name dialogs and getNoticeBoard,
 * which finish the activity and start TrumpetActivity. acontext and loginListener are static and
 * are set by the constructor, so the last RegisterView built decides which activity and listener
 * every task uses.
 */
package com.fendevio.sdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.applog.GameReportHelper;
import com.fendevio.sdk.WancmsSDKAppService;
import com.fendevio.sdk.config.LoginMsgConfig;
import com.fendevio.sdk.db.UserLoginInfoDao;
import com.fendevio.sdk.domain.BaseResult;
import com.fendevio.sdk.domain.LoginErrorMsg;
import com.fendevio.sdk.domain.OnLoginListener;
import com.fendevio.sdk.domain.ResultCode;
import com.fendevio.sdk.domain.VerifiedResult;
import com.fendevio.sdk.domain.WancmsUserInfo;
import com.fendevio.sdk.ui.WebActivity;
import com.fendevio.sdk.ui.LoginActivity;
import com.fendevio.sdk.ui.NoticeBoardFragment;
import com.fendevio.sdk.ui.TrumpetActivity;
import com.fendevio.sdk.util.CountDownTimerUtils;
import com.fendevio.sdk.util.DialogUtil;
import com.fendevio.sdk.util.GetDataImpl;
import com.fendevio.sdk.util.MResource;
import com.fendevio.sdk.util.Md5Util;
import com.fendevio.sdk.util.OaidHelper;
import com.fendevio.sdk.util.SaveUserInfoManager;
import com.fendevio.sdk.util.UConstants;
import com.fendevio.sdk.util.Util;
import com.fendevio.sdk.util.VerifyDevice;
import com.fendevio.sdk.widget.dialog.RealNameDialog;
import com.lidroid.xutils.util.LogUtils;
import com.reyun.tracking.sdk.Tracking;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterView extends BaseView {
    private static final int INTO_NORMAL = 0;
    private static final int INTO_PHONE = 1;
    /**
     * Set by the constructor. It receives loginError when a login fails and is handed to
     * TrumpetActivity.setListener before each switch to that screen.
     */
    private static OnLoginListener loginListener;
    /**
     * Request object shared by every task. initData creates it, onClick and login fill username,
     * password, phone and identifycode before each request, and a successful login publishes it as
     * WancmsSDKAppService.userinfo.
     */
    private WancmsUserInfo userinfo;

    private EditText et_username;
    private EditText et_pwd;
    private TextView tv_cut;
    private TextView tv_user_aggrement, yijian_user_aggrement;
    private ImageView yijian_agree;
    private TextView tv_user_privacy;
    private TextView tv_logo, text_yijian,yijian_qiehuan;
    private ImageView iv_agree;
    private ImageView iv_user;
    private ImageView iv_pwdisshow,yijian_back;
    private Button btn_game_in,yijian_sure;
    private Button btn_get_identifycode;
    private Button btn_get_suiji;
    private TextView normal_register;
    private EditText et_nromal_account,edit_password;
    private RelativeLayout rl_username, rl_login,rl_yijianzhuce;
    /**
     * Written to et_username by the constructor while still empty, then updated by
     * UserOneKeyRegisterTask when the server assigns a name.
     */
    private String uname = "";
    /**
     * Tracks whether et_pwd shows plain text; iv_pwdisshow flips it and swaps the eye icon to
     * match.
     */
    private boolean is_pwdshow = false;
    /**
     * Starts true, so btn_game_in refuses to register until iv_agree has been tapped; each tap
     * flips it.
     */
    private boolean notAgreed = true;
    /**
     * Starts true, so the one-key confirm works without a tap; tapping yijian_agree flips it and
     * swaps the icon.
     */
    private boolean isyijianAgree = true;
    /**
     * Set from the server result after a successful registration and passed straight to login.
     */
    public static String username, pwd;
    private ImageView back31;
    /**
     * Activity used for every dialog, toast, request, finish and activity start in this class.
     */
    public static FragmentActivity acontext;
    /**
     * Set together with isMobileRegister by intoNormalRegister and intoPhoneRegister; onClick
     * tests isMobileRegister first and uses this one only to pick the account field.
     */
    public boolean isNormalRegister = false;
    /**
     * Static. When true, showRegisterDialog skips its dialog and goes straight to TrumpetActivity.
     */
    public static boolean isMobileRegister;
    /**
     * Set to true by both registration tasks when the server accepts a registration.
     */
    public static boolean isSelfRegister;
    /**
     * Set to true only after a successful phone registration.
     */
    public static boolean REGISTER_FIST;
    //当前注册界面：1 代表账号注册（点击切换到手机注册），0 代表手机注册（点击切换到账号注册）
    public int registerMode = 1;
    public boolean isGoNormal = false;
    /**
     * Read once in the constructor before initData, which copies it into userinfo.
     */
    String oaid;
    /**
     * Text form of WancmsSDKAppService.juliangAppid; the value "0" turns off the GameReportHelper
     * register event in both registration tasks.
     */
    private String  juliangAppid;

    /**
     * The order matters: acontext, inflater and content_view must be set before any findViewById,
     * and oaid before initData. The listeners set here on tv_user_aggrement, yijian_user_aggrement
     * and tv_user_privacy are replaced if setOnClick is called later.
     */
    public RegisterView(FragmentActivity activity, OnLoginListener listener) {
        acontext = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loginListener = listener;
        // The layout is inflated without a parent; the host reads it through getContentView.
        content_view = inflater.inflate(MResource.getIdByName(acontext, "layout", "wancms_register"), null);
        oaid = OaidHelper.getInstance().getOaid(acontext);
        juliangAppid = String.valueOf(WancmsSDKAppService.juliangAppid);
        Log.e("oaidoaid====","oaidoaid===="+oaid);
        initData();
        yijian_user_aggrement = (TextView) content_view.findViewById(MResource.getIdByName(acontext, "id", "yijian_user_aggrement"));
        yijian_user_aggrement.setOnClickListener(this);
        yijian_agree = (ImageView) content_view.findViewById(MResource.getIdByName(acontext, "id", "yijian_agree"));
        yijian_agree.setOnClickListener(this);
        text_yijian = (TextView) content_view.findViewById(MResource.getIdByName(acontext, "id", "text_yijian"));
        text_yijian.setOnClickListener(this);
        rl_login =  (RelativeLayout)content_view.findViewById(MResource.getIdByName(acontext, "id", "rl_login"));
        rl_yijianzhuce =  (RelativeLayout)content_view.findViewById(MResource.getIdByName(acontext, "id", "rl_yijianzhuce"));
        edit_password =  (EditText )content_view.findViewById(MResource.getIdByName(acontext, "id", "edit_password"));
        yijian_sure =  (Button) content_view.findViewById(MResource.getIdByName(acontext, "id", "yijian_sure"));
        yijian_qiehuan =  (TextView) content_view.findViewById(MResource.getIdByName(acontext, "id", "yijian_qiehuan"));
        yijian_qiehuan.setOnClickListener(this);
        yijian_back =  (ImageView)  content_view.findViewById(MResource.getIdByName(acontext, "id", "yijian_back"));
        yijian_back.setOnClickListener(this);
        yijian_sure.setOnClickListener(this);
        et_username = (EditText) content_view.findViewById(MResource.getIdByName(acontext, "id", "et_username"));
        et_pwd = (EditText) content_view.findViewById(MResource.getIdByName(acontext, "id", "et_pwd"));
        tv_cut = (TextView) content_view.findViewById(MResource.getIdByName(acontext, "id", "tv_cut"));
        tv_user_aggrement = (TextView) content_view.findViewById(MResource.getIdByName(acontext, "id", "tv_user_aggrement"));
        tv_user_privacy = (TextView) content_view.findViewById(MResource.getIdByName(acontext, "id", "tv_user_privacy"));
        tv_logo = (TextView) content_view.findViewById(MResource.getIdByName(acontext, "id", "tv_logo"));
        iv_agree = (ImageView) content_view.findViewById(MResource.getIdByName(acontext, "id", "iv_agree"));
        iv_user = (ImageView) content_view.findViewById(MResource.getIdByName(acontext, "id", "iv_user"));
        //eye的显示与隐藏
        iv_pwdisshow = (ImageView) content_view.findViewById(MResource.getIdByName(acontext, "id", "iv_pwdishow"));
        btn_game_in = (Button) content_view.findViewById(MResource.getIdByName(acontext, "id", "btn_game_in"));
        btn_get_identifycode = (Button) content_view.findViewById(MResource.getIdByName(acontext, "id", "btn_get_identifycode"));
        btn_get_suiji = (Button) content_view.findViewById(MResource.getIdByName(acontext, "id", "btn_get_suiji"));
        normal_register = (TextView) content_view.findViewById(MResource.getIdByName(acontext, "id", "btn_normalregister"));
        et_nromal_account = (EditText) content_view.findViewById(MResource.getIdByName(acontext, "id", "et_normal_account"));
        rl_username = (RelativeLayout) content_view.findViewById(MResource.getIdByName(acontext, "id", "rl_username"));
        back31 = (ImageView) content_view.findViewById(MResource.getIdByName(acontext, "id", "back31"));

        normal_register.setOnClickListener(this);
        normal_register.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        btn_game_in.setOnClickListener(this);
        tv_user_aggrement.setOnClickListener(this);
        tv_user_privacy.setOnClickListener(this);
        iv_agree.setOnClickListener(this);
        iv_pwdisshow.setOnClickListener(this);
        btn_get_identifycode.setOnClickListener(this);
        btn_get_suiji.setOnClickListener(this);

        // uname is still empty at this point, so this clears the phone field.
        et_username.setText(uname);

        // Must come after every view is bound, since it writes to et_nromal_account, rl_username,
        // tv_logo and normal_register. The screen always opens in account mode with registerMode
        // 1.
        intoNormalRegister();
        //初始化按钮宽度
        checkHorizontalAndVertical();

    }


    /**
     * Sends the name and ID number typed into RealNameDialog for result.username on a background
     * thread. Code "1" closes the dialog and goes on to getLoginNoticeBoard; any other code shows
     * the server message and leaves the dialog open so the user can try again. A null result does
     * nothing.
     */
    private void bindVerified(ResultCode result, String realname, String idcard, RealNameDialog realNameDialog,String isForce) {
        new AsyncTask<Void, Void, BaseResult>() {
            @SuppressLint("WrongThread")
            @Override
            protected BaseResult doInBackground(Void... voids) {
                return GetDataImpl.getInstance(acontext).bindVerified(result.username,realname,idcard);
            }

            @Override
            protected void onPostExecute(BaseResult baseResult) {
                super.onPostExecute(baseResult);
                if (baseResult!=null){
                    if ("1".equals(baseResult.getCode())){
                        realNameDialog.dismissDialog();
                        getLoginNoticeBoard(result);
                    }else {
                        Toast.makeText(acontext,baseResult.getMsg(),Toast.LENGTH_LONG).show();
                    }
                }
            }
        }.execute();
    }

    // 判断横竖屏
    private void checkHorizontalAndVertical() {
        // Only ORIENTATION_LANDSCAPE gives true; portrait and any other value get the portrait
        // widths.
        setLoginLayoutWidth(acontext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * Asks the server whether the account that just logged in must bind a real name. An is_need of
     * "1" opens RealNameDialog with is_force in its arguments: submit goes to bindVerified and
     * cancel goes straight on to getLoginNoticeBoard. Any other value goes on at once, but a null
     * result stops the chain here and the activity stays open.
     */
    private void checkOpenBind(ResultCode result) {
        new AsyncTask<Void, Void, VerifiedResult>() {
            @SuppressLint("WrongThread")
            @Override
            protected VerifiedResult doInBackground(Void... voids) {
                return GetDataImpl.getInstance(acontext).checkOpenBind(result.username);
            }

            @Override
            protected void onPostExecute(VerifiedResult verifiedResult) {
                super.onPostExecute(verifiedResult);
                if (verifiedResult!=null){
                    if ("1".equals(verifiedResult.getIs_need())){
                        final RealNameDialog realNameDialog = new RealNameDialog();
                        Bundle args=new Bundle();
                        args.putString("isForce",verifiedResult.getIs_force());
                        // Arguments are attached before show so the dialog can read isForce when
                        // it is created.
                        realNameDialog.setArguments(args);
                        realNameDialog.show(acontext.getSupportFragmentManager(), RealNameDialog.class.getName());
                        realNameDialog.setConfirmListener(new RealNameDialog.RealNameListener() {
                            @Override
                            public void submit(String realName, String idCard) {
                                // The captured login result is passed along, so the chain goes on
                                // with the same account after binding.
                                bindVerified(result,realName,idCard,realNameDialog,verifiedResult.getIs_force());
                            }

                            @Override
                            public void cancel() {
                                getLoginNoticeBoard(result);
                            }
                        });
                    }else {
                        getLoginNoticeBoard(result);
                    }
                }
            }
        }.execute();
    }


    /**
     * 获取公告消息
     */
    private void getLoginNoticeBoard(ResultCode result) {
        // When result.rz is "1", IdentifyDialog collects a name and ID number before the notice
        // board; for any other value the flow goes straight to getNoticeBoard.
        if (result.rz .equals("1")){
            final IdentifyDialog identifyDialog = new IdentifyDialog(acontext);
            identifyDialog.setCanceledOnTouchOutside(false);
            // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard appear for the dialog's text
            // fields.
            identifyDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            EditText editText = new EditText(acontext);
            identifyDialog.setView(editText);
            identifyDialog.show();
            // The keyboard request waits 200 ms so the dialog has been shown first; the TimerTask
            // runs on the Timer's own thread.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    identifyDialog.showKeyboard();
                }
            }, 200);
            identifyDialog.setClicklistener(new IdentifyDialog.ClickListenerInterface() {
                @Override
                public void doBind(String username, String id) {
                    // An empty name is checked before an empty ID; each shows its own toast and
                    // sends nothing.
                    if (username.equals("")){
                        Toast.makeText(acontext, "请填写真实姓名", Toast.LENGTH_LONG).show();
                    }else if(id.equals("")){
                        Toast.makeText(acontext, "请填写身份证号", Toast.LENGTH_LONG).show();
                    }else {
                        new AsyncTask<Void, Void, ResultCode>() {
                            @SuppressLint("WrongThread")
                            @Override
                            protected ResultCode doInBackground(Void... params) {

                                JSONObject data = new JSONObject();
                                try {
                                    // The account comes from WancmsSDKAppService.userinfo, which
                                    // UserLoginAsyTask set on success; the typed name goes under
                                    // "r" and the ID under "id".
                                    data.put("i", WancmsSDKAppService.userinfo.username);
                                    data.put("r", username);
                                    data.put("id", id);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                return GetDataImpl.getInstance(acontext).identify(data.toString());
                            }

                            @Override
                            protected void onPostExecute(ResultCode result) {
                                super.onPostExecute(result);
                                // On code 1 the flow moves on to the notice board; on any other
                                // code only a toast is shown, so the user can correct the entry
                                // and submit again.
                                if (result.code == 1) {
                                    getNoticeBoard();
                                } else {
                                    Toast.makeText(acontext, "认证失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }.execute();

                    }
                }

                @Override
                public void doCancel() {
                    // Cancelling skips verification but still goes on to the notice board.
                    identifyDialog.dismiss();
                    getNoticeBoard();
                }
            });

        }else {
            getNoticeBoard();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void getNoticeBoard() {
        new AsyncTask<Void, Void, ResultCode>() {
            @Override
            protected ResultCode doInBackground(Void... params) {
                JSONObject data = new JSONObject();
                try {
                    data.put("c", WancmsSDKAppService.gameid);
                    data.put("b", WancmsSDKAppService.agentid);
                    data.put("z", WancmsSDKAppService.userinfo.username);
                    // serverid was set by UserLoginAsyTask from result.severid before this chain
                    // began.
                    data.put("sid", WancmsSDKAppService.serverid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return GetDataImpl.getInstance(acontext).getNoticeBoard(data.toString());
            }

            @Override
            protected void onPostExecute(ResultCode result) {
                super.onPostExecute(result);
                if (result != null) {
                    LoginMsgConfig.LOGIN_MSG = result.loginMsg;
                }
                if (result.code == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.data);
                        // A JSON null under new_sdk_gonggao reads back as the text "null", which
                        // means there is no notice; a missing key throws and lands in the catch
                        // below.
                        if (jsonObject.getString("new_sdk_gonggao").equals("null")) {
                            // 不显示悬浮窗公告
                            acontext.finish();
                            TrumpetActivity.setListener(loginListener);
                            TrumpetActivity.startSelf(acontext);
                        } else {
                            String gonggao = jsonObject.getString("new_sdk_gonggao");

                            // 判断时间间隔，24小时内不再提示
                            long oldTimeStamp = SaveUserInfoManager.getInstance(acontext).getAnnouncementTime(acontext);
                            long newTimeStamp = System.currentTimeMillis();
                            //如果用户名变化也要弹出公告
                            String oldUserName = SaveUserInfoManager.getInstance(acontext).getAnnouncementTimeUserName(acontext);
                            // A stored user name that differs from the current account shows the
                            // notice at once, whatever the time gap; with no stored name the
                            // 24-hour check below decides.
                            if (!TextUtils.isEmpty(oldUserName) && !WancmsSDKAppService.userinfo.username.equals(oldUserName)) {
                                NoticeBoardFragment noticeBoardFragment = new NoticeBoardFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("content", gonggao);
                                // content and url both carry the same notice string.
                                bundle.putString("url", gonggao);
                                noticeBoardFragment.setArguments(bundle);
                                noticeBoardFragment.show(acontext.getSupportFragmentManager(), NoticeBoardFragment.class.getName());
                                // Closing the notice dismisses it, reports the notice id through
                                // getNoticeBoardMsgChange, and hands off to TrumpetActivity only
                                // after that request returns, whatever its result.
                                noticeBoardFragment.setClicklistener(new NoticeBoardFragment.ClickListenerInterface() {

                                    @Override
                                    public void doCancel() {
                                        noticeBoardFragment.dismiss();
                                        new AsyncTask<Void, Void, ResultCode>() {
                                            @SuppressLint("WrongThread")
                                            @Override
                                            protected ResultCode doInBackground(Void... params) {
                                                JSONObject data = new JSONObject();
                                                try {
                                                    data.put("c", WancmsSDKAppService.gameid);
                                                    data.put("b", WancmsSDKAppService.agentid);
                                                    data.put("z", WancmsSDKAppService.userinfo.username);
                                                    // jsonObject is captured from the enclosing
                                                    // response; if "id" is missing the JSONException is
                                                    // caught and the request goes out without tt.
                                                    data.put("tt", jsonObject.getString("id"));

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                return GetDataImpl.getInstance(acontext).getNoticeBoardMsgChange(data.toString());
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

                            } else {
                                // 86400000 ms is 24 × 60 × 60 × 1000, one day. Example: a stored
                                // time 23 hours ago gives a difference below 86400000, so the
                                // notice is skipped; 25 hours ago shows it.
                                if ((newTimeStamp - oldTimeStamp) < 86400000) {
                                    acontext.finish();
                                    TrumpetActivity.setListener(loginListener);
                                    TrumpetActivity.startSelf(acontext);
                                    Log.e("####", "TrumpetActivity");
                                } else {
                                    Log.e("####", "oldTimeStamp" + oldTimeStamp + "   newTimeStamp:" + newTimeStamp);
                                    NoticeBoardFragment noticeBoardFragment = new NoticeBoardFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("content", gonggao);
                                    bundle.putString("url", gonggao);
                                    noticeBoardFragment.setArguments(bundle);
                                    noticeBoardFragment.show(acontext.getSupportFragmentManager(), NoticeBoardFragment.class.getName());
                                    noticeBoardFragment.setClicklistener(new NoticeBoardFragment.ClickListenerInterface() {

                                        @Override
                                        public void doCancel() {
                                            noticeBoardFragment.dismiss();
                                            new AsyncTask<Void, Void, ResultCode>() {
                                                @SuppressLint("WrongThread")
                                                @Override
                                                protected ResultCode doInBackground(Void... params) {
                                                    JSONObject data = new JSONObject();
                                                    try {
                                                        data.put("c", WancmsSDKAppService.gameid);
                                                        data.put("b", WancmsSDKAppService.agentid);
                                                        data.put("z", WancmsSDKAppService.userinfo.username);
                                                        // Same report as in the changed-user branch: the
                                                        // notice id under tt, with the game, agent and
                                                        // account.
                                                        data.put("tt", jsonObject.getString("id"));

                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    return GetDataImpl.getInstance(acontext).getNoticeBoardMsgChange(data.toString());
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
                            }
                        }
                    } catch (Exception e) {
                        // 公告数据异常时照常进入小号界面
                        acontext.finish();
                        // The listener is set before startSelf in every hand-off, so
                        // TrumpetActivity has it when it starts.
                        TrumpetActivity.setListener(loginListener);
                        TrumpetActivity.startSelf(acontext);
                    }
                } else {
                    // Any code other than 1 skips the notice and moves on at once.
                    acontext.finish();

                    TrumpetActivity.setListener(loginListener);
                    TrumpetActivity.startSelf(acontext);
                }
            }
        }.execute();
    }


    /**
     * 初始化用户信息
     */
    private void initData() {
        // Builds a fresh userinfo holding only device and channel data: device id, oaid,
        // WancmsSDKAppService.dm.deviceinfo and the agent id. Name and password are filled later,
        // per request.
        userinfo = new WancmsUserInfo();
        userinfo.imeil = Util.getDeviceId(acontext);
        userinfo.oaid = oaid;
        // WancmsSDKAppService.dm must already be set up when this view is built, because it is
        // read here.
        userinfo.deviceinfo = WancmsSDKAppService.dm.deviceinfo;
        userinfo.agent = WancmsSDKAppService.agentid;
    }

    /**
     * 初始化账号注册界面
     */

    private void intoNormalRegister() {

        // In account mode et_nromal_account holds the account name and the phone row rl_username
        // is hidden. Both inputs are cleared, and registerMode 1 makes the next toggle go to phone
        // mode.
        et_nromal_account.setVisibility(View.VISIBLE);
        btn_get_identifycode.setVisibility(View.GONE);
        et_nromal_account.setHint("请输入账号");
        rl_username.setVisibility(View.GONE);
        et_nromal_account.setText("");
        et_pwd.setText("");
        tv_logo.setText("账号注册");
        // The toggle label always names the other mode, the one a tap switches to.
        normal_register.setText("手机账号注册");


        et_nromal_account.requestFocus();
        isNormalRegister = true;
        isMobileRegister = false;
        registerMode = 1;
    }

    /**
     * 初始化手机注册界面
     */
    private void intoPhoneRegister() {
        // Phone mode reuses et_nromal_account as the SMS code field, shows rl_username so
        // et_username takes the phone number, and shows the get-code button. registerMode 0 makes
        // the next toggle go back to account mode.
        isNormalRegister = false;
        isMobileRegister = true;
        btn_get_identifycode.setVisibility(View.VISIBLE);
        et_nromal_account.setVisibility(View.VISIBLE);
        et_nromal_account.setHint("请输入验证码");
        et_nromal_account.setText("");
        et_pwd.setText("");
        rl_username.setVisibility(View.VISIBLE);
        rl_username.requestFocus();
        tv_logo.setText("手机注册");
        normal_register.setText("账号注册 ");
        et_username.setText("");
        registerMode = 0;
    }


    /**
     * 提示注册成功对话框
     *
     * @param result
     */
    private void showRegisterDialog(ResultCode result) {
        // The dialog with the new credentials appears only for a non-phone registration and while
        // the "IsShowDialog" preference is not "不再提示". Each branch and each dialog button ends by
        // starting TrumpetActivity and finishing acontext.
        if (!isMobileRegister && !SaveUserInfoManager.getInstance(acontext).get("IsShowDialog").equals("不再提示")) {
            final RegisterDialog registerDialog = new RegisterDialog(acontext, result.username, result.password, 1);
            registerDialog.setCanceledOnTouchOutside(false);
            registerDialog.show();

            registerDialog.setClicklistener(new RegisterDialog.ClickListenerInterface() {

                @Override
                public void doCancel() {
                    registerDialog.dismiss();
                    acontext.finish();
                    TrumpetActivity.setListener(loginListener);
                    TrumpetActivity.startSelf(acontext);
                }

                @Override
                public void doBind() {
                    registerDialog.dismiss();
                    TrumpetActivity.setListener(loginListener);
                    TrumpetActivity.startSelf(acontext);

                    // url signs the link with WancmsSDKAppService.userinfo.username, so a login
                    // must already have published userinfo.
                    web("用户中心", url(UConstants.getInstance().getURLFloatUSER()));
                    acontext.finish();
                }

                @SuppressLint("CommitPrefEdits")
                @Override
                public void doConfirm() {
                    // Saving "不再提示" makes later calls take the else branch and skip the dialog.
                    SaveUserInfoManager.getInstance(acontext).save("IsShowDialog", "不再提示");
                    registerDialog.dismiss();
                    acontext.finish();
                    TrumpetActivity.setListener(loginListener);
                    TrumpetActivity.startSelf(acontext);
                }
            });
        } else {
            acontext.finish();
            TrumpetActivity.setListener(loginListener);
            TrumpetActivity.startSelf(acontext);
        }
    }

    //用户一键注册
    public void OneKeyRegister() {
        // Recreates userinfo if needed, then asks the server for an assigned name; the task writes
        // it into et_username.
        if (userinfo == null) {
            initData();
        }
        new UserOneKeyRegisterTask().execute();
    }

    @Override
    public View getContentView() {
        return content_view;
    }


    /**
     * Stores the credentials in userinfo, shows the progress dialog and starts UserLoginAsyTask.
     * With isRegister true the task ignores its result and never closes the dialog; both calls in
     * this class pass false.
     */
    public void login(String username, String passwd, boolean isRegister) {
        userinfo.username = username;
        userinfo.password = passwd;
        DialogUtil.showDialog(acontext, "正在登录...");
        new UserLoginAsyTask(isRegister).execute();
    }

    @Override
    public void onClick(View v) {
        // One handler serves every view. Each block compares ids on its own without else, so every
        // check runs on each click and only the matching block acts.
        if (v.getId() == yijian_agree.getId()) {
            if (isyijianAgree) {
                isyijianAgree = false;
                yijian_agree.setImageResource(MResource.getIdByName(acontext, "drawable", "wancms_corner_square"));
            } else {
                isyijianAgree = true;
                yijian_agree.setImageResource(MResource.getIdByName(acontext, "drawable", "wancms_crossout"));
            }
        }
        if (v.getId() == yijian_back.getId()) {
            acontext.finish();
        }
        // SuijiTask writes the returned name into et_nromal_account.
        if(v.getId() == btn_get_suiji.getId()){
            //获取随机账号
            new SuijiTask().execute();
        }
        // Switches to the one-key panel and starts the name request at once; rl_username is shown
        // so the assigned name in et_username is visible.
        if (v.getId() == text_yijian.getId()) {//一键注册
            rl_login.setVisibility(View.GONE);
            OneKeyRegister();
            rl_yijianzhuce.setVisibility(View.VISIBLE);
            rl_username.setVisibility(View.VISIBLE);// 显示分配的账号
        }
        if (v.getId() == yijian_qiehuan.getId()) {//一键注册界面切换到登录界面
            rl_login.setVisibility(View.VISIBLE);
            et_nromal_account.setText("");
            et_username.setText("");
            rl_yijianzhuce.setVisibility(View.GONE);
            // Restores the phone row to the mode that was left: visible only when registerMode is
            // 0.
            rl_username.setVisibility(registerMode == 0 ? View.VISIBLE : View.GONE);
        }
        if (v.getId() == yijian_sure.getId()) {//一键注册界面确定注册
            // One-key registration reads the name from et_username, filled by
            // UserOneKeyRegisterTask or typed, and the password from edit_password.
            username = et_username.getText().toString().trim();
            userinfo.username = username;
            if (!isyijianAgree) {
                Toast.makeText(acontext, "请勾选用户协议和隐私政策!", Toast.LENGTH_SHORT).show();
            } else {
                if (TextUtils.isEmpty(username)) {
                    Toast.makeText(acontext, "请输入账号", Toast.LENGTH_SHORT).show();
                } else {

                    String password = edit_password.getText().toString().trim();
                    if (TextUtils.isEmpty(password)) {
                        Toast.makeText(acontext, "请输入密码", Toast.LENGTH_SHORT).show();
                    } else {

                        // A password fails if it is shorter than 6, longer than 12, or holds any
                        // character from U+4E00 to U+9FA5. For example "abc12" (5 characters)
                        // fails and "abc123" passes.
                        Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
                        if (password.length() < 6 || password.length() > 12 || pattern.matcher(password).find()) {
                            Toast.makeText(acontext, "密码只能由6到12位英文或数字组成", Toast.LENGTH_SHORT).show();
                        } else {
                            if (password.length() < 6 || password.length() > 12 || pattern.matcher(password).find()) {
                                Toast.makeText(acontext, "密码只能由6到12位英文或数字组成", Toast.LENGTH_SHORT).show();
                            } else {
                                if (!isyijianAgree){
                                    Toast.makeText(acontext, "您还没有同意用户协议!", Toast.LENGTH_SHORT).show();
                                }else {
                                    userinfo.password = password;
                                    DialogUtil.showDialog(acontext, "正在注册帐号...");
                                    // RegisterAsyTask builds its request from userinfo, so name
                                    // and password must be set before it starts.
                                    new RegisterAsyTask().execute();
                                }
                            }
                        }
                    }
                }
            }
        }
        if (v.getId() == MResource.getIdByName(acontext, "id", "btn_game_in")) {
            Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]"); //待确认的正则表达式

            // notAgreed starts true, so iv_agree must be tapped once before any registration on
            // this panel.
            if (notAgreed) {
                Toast.makeText(acontext, "您还没有同意用户协议!", Toast.LENGTH_SHORT).show();
            } else {
                String username = et_username.getText().toString().trim();
                String password = et_pwd.getText().toString().trim();

                // In account mode the name comes from et_nromal_account, otherwise from
                // et_username. Checks run in order: empty name, empty password, name length or
                // ideographs, then password length or ideographs; the first failure shows its
                // toast and stops.
                if (!isMobileRegister) {
                    if (isNormalRegister) {
                        username = et_nromal_account.getText().toString().trim();
                    }

                    //判断是否每输入任何参数
                    if (TextUtils.isEmpty(username)) {
                        Toast.makeText(acontext, "请输入账号", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(password)) {
                        Toast.makeText(acontext, "请输入密码", Toast.LENGTH_SHORT).show();
                    } else if (username.length() < 6 || username.length() > 12 || pattern.matcher(username).find()) {
                        Toast.makeText(acontext, "账号只能由6到12位英文或数字组成", Toast.LENGTH_SHORT).show();
                    } else if (password.length() < 6 || password.length() > 12 || pattern.matcher(password).find()) {
                        Toast.makeText(acontext, "密码只能由6到12位英文或数字组成", Toast.LENGTH_SHORT).show();
                    } else {
                        // The name follows the same 6-to-12 rule as the password, e.g. "player1"
                        // (7) passes and "play" (4) fails.
                        if (userinfo == null) initData();

                        if (isNormalRegister && et_nromal_account.getText().toString().trim()!= ""){
                            userinfo.username = et_nromal_account.getText().toString().trim();
                        }else {
                            userinfo.username = username;
                        }

                        userinfo.password = password;
                        DialogUtil.showDialog(acontext, "正在注册帐号...");
                        new RegisterAsyTask().execute();
                    }
                } else {
                    // The phone number from et_username and the code from et_nromal_account must
                    // both be non-empty; only the password gets the length and ideograph check
                    // here.
                    if (TextUtils.isEmpty(username)) {
                        Toast.makeText(acontext, "请输入手机号", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(et_nromal_account.getText().toString().trim())) {
                        Toast.makeText(acontext, "请输入验证码", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(password)) {
                        Toast.makeText(acontext, "请输入密码", Toast.LENGTH_SHORT).show();
                    } else if (password.length() < 6 || password.length() > 12 || pattern.matcher(password).find()) {
                        Toast.makeText(acontext, "密码只能由6到12位英文或数字组成", Toast.LENGTH_SHORT).show();
                    } else {
                        userinfo.username = username;
                        userinfo.password = password;
                        // The SMS code travels in userinfo.identifycode, which
                        // MobileRegisterAsyTask sends through buildRegisterJson.
                        userinfo.identifycode = et_nromal_account.getText().toString().trim();
                        DialogUtil.showDialog(acontext, "正在注册帐号...");
                        new MobileRegisterAsyTask().execute();
                    }
                }
            }
        }

        //同意协议
        if (iv_agree != null && v.getId() == iv_agree.getId()) {
            // Each tap flips the agreement flag and swaps the checked and unchecked icons.
            if (notAgreed) {
                notAgreed = false;
                iv_agree.setImageResource(MResource.getIdByName(acontext, "drawable", "xuanzhong_icon"));
            } else {
                notAgreed = true;
                iv_agree.setImageResource(MResource.getIdByName(acontext, "drawable", "weixuanzhong_icon"));
            }
        }

        //密码显示与隐藏
        if (iv_pwdisshow != null && v.getId() == iv_pwdisshow.getId()) {
            if (is_pwdshow) {
                is_pwdshow = false;
                iv_pwdisshow.setImageResource(MResource.getIdByName(acontext, "drawable", "wancms_eye_close"));
                // Changing the input type can move the cursor, so it is put back at the end below.
                et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                iv_pwdisshow.setImageResource(MResource.getIdByName(acontext, "drawable", "wancms_eye_open"));
                is_pwdshow = true;
                et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
            Editable etable = et_pwd.getText();
            Selection.setSelection(etable, etable.length());//设置光标移动到最后
        }

        //切换账号注册与手机注册
        if (normal_register != null && normal_register.getId() == v.getId()) {
            et_username.setText("");
            // registerMode 0 switches to account mode and 1 to phone mode; any other value leaves
            // the screen unchanged.
            switch (registerMode) {
                case 0:
                    intoNormalRegister();
                    break;
                case 1:
                    intoPhoneRegister();
                    break;
            }
        }

        //获取手机验证码
        if (btn_get_identifycode != null && v.getId() == btn_get_identifycode.getId()) {
            // If WancmsSDKAppService.sms_flag is false, only a warning toast is shown and no code
            // is requested.
            if (WancmsSDKAppService.sms_flag) {
                // Only the length is tested: any 11-character entry is sent to the server.
                if ((et_username.getText() != null && et_username.getText().toString().length() == 11)) {
                    // The number goes into both username and phone before GetIdentifyCodeTask
                    // builds its JSON from userinfo.
                    userinfo.username = et_username.getText().toString();

                    userinfo.phone = et_username.getText().toString();
                    new GetIdentifyCodeTask().execute();
                } else {
                    Toast.makeText(acontext, "手机号码为空或者非11位数字号码", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(acontext, "您未授权接收短信权限，可能接收不到信息！", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * 适配屏幕
     */
    public void setLoginLayoutWidth(boolean isLandscape) {

        // Sets panel widths as fractions of the screen width. Landscape gives rl_login 1/2 and the
        // one-key panel 2/5; portrait gives both 4/5. The multiplication runs first, so a
        // landscape width of 1920 gives 960 and 768, and a portrait width of 1080 gives 864 for
        // each.
        if (rl_login != null) {
            DisplayMetrics metrics = acontext.getResources().getDisplayMetrics();
            int width = metrics.widthPixels;

            if (isLandscape) {
                ViewGroup.LayoutParams rlLogin = rl_login.getLayoutParams();
                rlLogin.width = width*1/2;
                ViewGroup.LayoutParams rlYijian = rl_yijianzhuce.getLayoutParams();
                rlYijian.width = width*2/5;
            } else {
                ViewGroup.LayoutParams rlLogin = rl_login.getLayoutParams();
                rlLogin.width = width * 4 / 5;
                ViewGroup.LayoutParams rlYijian = rl_yijianzhuce.getLayoutParams();
                rlYijian.width = width * 4 / 5;

            }
        }

    }

    /**
     * Routes these views to an outside listener; it replaces the listeners the constructor set on
     * the agreement and privacy views, and tv_cut and back31 respond to clicks only after this
     * call.
     */
    public void setOnClick(View.OnClickListener listener) {
        tv_cut.setOnClickListener(listener);
        tv_user_aggrement.setOnClickListener(listener);
        yijian_user_aggrement.setOnClickListener(listener);
        tv_user_privacy.setOnClickListener(listener);

        back31.setOnClickListener(listener);
    }

    public String url(String url) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        // Turns milliseconds into seconds by dropping the last three digits, e.g. "1234567890123"
        // becomes "1234567890".
        timestamp = timestamp.substring(0, timestamp.length() - 3);
        // The sign is the MD5 of username, the fixed appkey and the seconds timestamp, joined as
        // query-style pairs in that order.
        String sign = Md5Util.md5("username=" + WancmsSDKAppService.userinfo.username + "&appkey=APP_KEY_PLACEHOLDER&logintime=" + timestamp);
        // Adds gameid, username, logintime and sign as query parameters, starting with "?".
        url = url + "?gameid=" + WancmsSDKAppService.gameid + "&username=" + WancmsSDKAppService.userinfo.username + "&logintime=" + timestamp + "&sign=" + sign;
        return url;
    }

    public void web(String title, String url) {
        Intent i = new Intent(acontext, WebActivity.class);
        i.putExtra("url", url);
        i.putExtra("title_general_purpose", title);
        // FLAG_ACTIVITY_NEW_TASK starts WebActivity as a new task, so it does not rely on acontext
        // staying open after finish.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        acontext.startActivity(i);
    }


    /**
     * 获取手机验证码
     *
     */
    private class GetIdentifyCodeTask extends AsyncTask<Void, Void, ResultCode> {

        @Override
        protected ResultCode doInBackground(Void... params) {
            // buildIdentifyJson reads userinfo, whose phone and username onClick has just set to
            // the typed number.
            JSONObject data = userinfo.buildIdentifyJson();
            return GetDataImpl.getInstance(acontext).getIdentifyCode(data.toString());
        }

        @Override
        protected void onPostExecute(ResultCode result) {
            super.onPostExecute(result);
            Toast toast;
            // On code 1 the get-code button counts down for 60000 ms in 1000 ms steps; otherwise
            // the server message is shown, or "参数错误" when it is null.
            if (result.code == 1) {
                CountDownTimerUtils timer = new CountDownTimerUtils(acontext, btn_get_identifycode, 60000, 1000);
                timer.start();
                toast = Toast.makeText(acontext, "获取验证码成功,请查看手机!", Toast.LENGTH_SHORT);
            } else {
                toast = Toast.makeText(acontext, result.msg != null ? result.msg : "参数错误", Toast.LENGTH_SHORT);
            }
            toast.show();
        }
    }

    public  class UserLoginAsyTask extends AsyncTask<Void, Void, ResultCode> {
        private boolean isRegister;

        public UserLoginAsyTask(boolean isRegister) {
            super();
            this.isRegister = isRegister;
        }

        @Override
        protected ResultCode doInBackground(Void... params) {
            // The result of VerifyDevice.verify goes into userinfo.simulator, which is sent with
            // the login JSON.
            userinfo.simulator = VerifyDevice.verify(acontext);

            JSONObject data = userinfo.buildJson(acontext);
            return GetDataImpl.getInstance(acontext).login(data.toString());
        }

        @Override
        protected void onPostExecute(ResultCode result) {
            // For isRegister true the whole result is dropped, including the progress dialog
            // dismissal.
            if (isRegister) {
                return;
            } else {
                // The result is handled only while the progress dialog is still showing; if it has
                // already gone, nothing happens.
                if (DialogUtil.isShowing()) {
                    super.onPostExecute(result);
                    try {
                        DialogUtil.dismissDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //判断返回的code
                    if (result != null && result.code == 1) {
                        // Deleting any existing entry first leaves one stored record per account,
                        // holding the latest password.
                        if (UserLoginInfoDao.getInstance(acontext).findUserLoginInfoByName(result.username)) {
                            UserLoginInfoDao.getInstance(acontext).deleteUserLoginByName(result.username);
                        }
                        UserLoginInfoDao.getInstance(acontext).saveUserLoginInfo(result.username, result.password);
                        // Publishing userinfo and serverid here is what getNoticeBoard, the
                        // identify request and url read later.
                        WancmsSDKAppService.userinfo = userinfo;
                        WancmsSDKAppService.serverid = result.severid;
                        LoginMsgConfig.MAIN_URL = result.sdk_url;
                        WancmsSDKAppService.isopenfloat = true;
                        checkOpenBind(result);
                    } else {
                        // A null result is reported as code 0 with a generic message, both to
                        // loginListener and in a toast.
                        int loginErrorCode = (result != null) ? result.code : 0;
                        String loginErrorMsg = (result != null) ? result.msg : "服务器内部错误，请您联系客服";
                        LoginErrorMsg errorMsg = new LoginErrorMsg(loginErrorCode, loginErrorMsg);
                        loginListener.loginError(errorMsg);
                        Toast.makeText(acontext,loginErrorMsg,Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }


    //手机用户注册
    private class MobileRegisterAsyTask extends AsyncTask<Void, Void, ResultCode> {


        @Override
        protected ResultCode doInBackground(Void... params) {
            // The phone registration JSON comes from userinfo, including the identifycode taken
            // from the code field.
            JSONObject data = userinfo.buildRegisterJson();
            return GetDataImpl.getInstance(acontext).mobileRegister(data.toString());
        }

        @SuppressLint("CommitPrefEdits")
        @Override
        protected void onPostExecute(ResultCode result) {
            super.onPostExecute(result);
            try {
                DialogUtil.dismissDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
            //判断返回的code
            if (result != null) {
                if (result.code == -7) {
                    Toast.makeText(acontext, "此手机号已经注册过!", Toast.LENGTH_SHORT).show();
                }
                // On success the event goes to Tracking when reyunAppKey is set, to MobclickAgent
                // as "__register" when youmengAppKey is set, and to GameReportHelper unless
                // juliangAppid is "0"; then the account logs in.
                if (result.code == 1) {
                    //上报注册行为
                    //热云统计
                    if (!TextUtils.isEmpty(WancmsSDKAppService.reyunAppKey)) {
                        Tracking.setRegisterWithAccountID(result.username);
                    }
                    //上报友盟
                    if (!TextUtils.isEmpty(WancmsSDKAppService.youmengAppKey)) {
                        Map<String, String> value = new HashMap<>();
                        value.put("userid", result.username);
                        MobclickAgent.onEvent(acontext, "__register", value);
                        LogUtils.e("---------友盟用户注册---已上报---------");
                    }
                    //上报巨量
                    if (!juliangAppid.equals("0")){
                        GameReportHelper.onEventRegister("register", true);
                        LogUtils.e("---------巨量用户注册---已上报---------");
                    }

                    REGISTER_FIST = true;
                    isSelfRegister = true;
                    username = result.username;
                    pwd = result.password;
                    // Login uses the username and password the server returned, not the typed
                    // values.
                    login(username, pwd, false);
                } else {
                    Toast.makeText(acontext, result.msg, Toast.LENGTH_SHORT).show();
                }
            } else {
                String loginErrorMsg = (result != null) ? result.msg : "服务器内部错误，请您联系客服";
                Toast.makeText(acontext,loginErrorMsg,Toast.LENGTH_SHORT).show();
            }
        }
    }

    //用户注册的task
    private class RegisterAsyTask extends AsyncTask<Void, Void, ResultCode> {

        @Override
        protected ResultCode doInBackground(Void... params) {
            // Used for both account registration and the one-key confirm; the name and password
            // come from whichever panel set them in userinfo.
            JSONObject data = userinfo.buildRegisterJson();
            return GetDataImpl.getInstance(acontext).register(data.toString());
        }

        @SuppressLint("CommitPrefEdits")
        @Override
        protected void onPostExecute(ResultCode result) {
            super.onPostExecute(result);
            try {
                DialogUtil.dismissDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
            //判断返回的code并处理
            if (result != null) {
                if (result.code == 1) {
                    //上报注册行为
                    //热云统计
                    if (!TextUtils.isEmpty(WancmsSDKAppService.reyunAppKey)) {
                        Tracking.setRegisterWithAccountID(result.username);
                    }
                    //上报友盟
                    if (!TextUtils.isEmpty(WancmsSDKAppService.youmengAppKey)) {
                        Map<String, String> value = new HashMap<>();
                        value.put("userid", result.username);
                        MobclickAgent.onEvent(acontext, "__register", value);
                        LogUtils.e("---------友盟用户注册---已上报---------");
                    }
                    if (!juliangAppid.equals("0")){
                        GameReportHelper.onEventRegister("register", true);
                        LogUtils.e("---------巨量用户注册---已上报---------");
                    }

                    // 自注册，不显示弹窗
                    isSelfRegister = true;
                    username = result.username;
                    pwd = result.password;
                    // Unlike the phone path, REGISTER_FIST is left as it was here.
                    login(username, pwd, false);
                } else {
                    Toast.makeText(acontext, result.msg != null ? result.msg : "参数错误", Toast.LENGTH_SHORT).show();
                }
            } else {
                String loginErrorMsg = (result != null) ? result.msg : "服务器内部错误，请您联系客服";
                Toast.makeText(acontext, loginErrorMsg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    //用户一键注册
    private class UserOneKeyRegisterTask extends AsyncTask<Void, Void, ResultCode> {
        public LoginActivity.onRegisterBack onRegisterBack;

        @Override
        protected ResultCode doInBackground(Void... params) {
            // Sends only the device data from userinfo; the server picks the name.
            JSONObject data = userinfo.deviceInfoToJson();
            return GetDataImpl.getInstance(acontext).UserOneKeyRegister(data.toString());
        }

        @Override
        protected void onPostExecute(ResultCode result) {
            super.onPostExecute(result);
            try {
                DialogUtil.dismissDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
            //判断返回的code
            if (result != null && result.code == 1) {
                et_username.setText(result.username);
                userinfo.username = result.username;
                // uname keeps the assigned name alongside the text field and userinfo.
                uname = result.username;
            }
        }
    }


    //获取随机账号
    private class SuijiTask extends AsyncTask<Void, Void, ResultCode> {
        @Override
        protected ResultCode doInBackground(Void... voids) {
            // The request carries no data from userinfo.
            return GetDataImpl.getInstance(acontext).suijiRegister();

        }

        @Override
        protected void onPostExecute(ResultCode result) {
            super.onPostExecute(result);
            try {
                DialogUtil.dismissDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
            //判断返回的code
            if (result != null ) {
                if (result.code == 1) {
                    // Only the account field is filled; the user still types a password and
                    // submits through btn_game_in.
                    et_nromal_account.setText(result.username);
                } else{
                    Toast.makeText(acontext, result.msg != null ? result.msg : "参数错误",
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                String loginErrorMsg = (result != null) ? result.msg : "服务器内部错误，请您联系客服";
                Toast.makeText(acontext, loginErrorMsg, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
