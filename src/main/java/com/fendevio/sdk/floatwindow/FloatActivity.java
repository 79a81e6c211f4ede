/*
 * Shows the SDK's floating menu as a full-window panel, docked to the left edge in landscape and
 * to the bottom in portrait, with the same menu items in each layout. onCreate binds both layouts'
 * views by resource name, wires the items to onClick, picks the visible layout from the current
 * orientation, hides the floating icon, and starts two background queries that fill in the balance
 * and voucher count. onClick sends each item to a WebActivity page, to another app, or to logout,
 * and closing or pressing back shows the floating icon again. Most data comes from static fields
 * of WancmsSDKAppService, whose userinfo must be set before onCreate, since its username is read
 * directly.
 */
package com.fendevio.sdk.floatwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendevio.sdk.WancmsSDKAppService;
import com.fendevio.sdk.domain.LogoutcallBack;
import com.fendevio.sdk.domain.OnLogoutListener;
import com.fendevio.sdk.domain.ResultCode;
import com.fendevio.sdk.ui.WebActivity;
import com.fendevio.sdk.util.GetDataImpl;
import com.fendevio.sdk.util.MResource;
import com.fendevio.sdk.util.Md5Util;
import com.fendevio.sdk.util.UConstants;
import com.fendevio.sdk.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 浮动窗口主界面
 */

@SuppressLint("JavascriptInterface")
public class FloatActivity extends Activity implements View.OnClickListener {

    /**
     * Two alternative containers for the menu: rlLeft is shown in landscape and rlBottom in
     * portrait, and exactly one is visible after onCreate or a handled orientation change.
     */
    private RelativeLayout rlLeft;
    private RelativeLayout rlBottom;
    private View viewclose;

    /**
     * Items of the left (landscape) panel; each has a twin in the bottom panel that triggers the
     * same action in onClick, and the bottom panel also has a gift item.
     */
    private RelativeLayout rlLeftUser;
    private RelativeLayout rlLeftRecord;
    private RelativeLayout rlLeftMessage;
    private RelativeLayout rlLeftKefu;
    private RelativeLayout rlLeftExit;
    private RelativeLayout rlLeftGongGao;

    private RelativeLayout rlBottomUser;
    private RelativeLayout rlBottomGift;
    private RelativeLayout rlBottomRecord;
    private RelativeLayout rlBottomMessage;
    private RelativeLayout rlBottomKefu;
    private RelativeLayout rlBottomExit;
    private RelativeLayout rlBottomGonggao;
    /**
     * Balance labels, one per panel, both written together by getPtb so the hidden panel is
     * current when orientation flips.
     */
    private TextView tvBottomPtb, tvLeftPtb;
    private TextView tvBottomUsername, tvLeftUsername;
    private Context mContext;
    /**
     * Static so it outlives this instance; copied from FloatViewImpl in onCreate and cleared after
     * one logout so the callback fires at most once per copy.
     */
    public static OnLogoutListener logoutlistener;
    private static final String TAG = "FloatWebActivity";
    /**
     * Voucher-count labels for the left and bottom panels, filled by getdjq.
     */
    private TextView float_left_djqnumber, float_tv_djqnumber;

    /**
     * Maps the SDK's direction setting to a fixed orientation: "1" locks landscape, "2" locks
     * portrait, and any other value, including null, returns early and leaves the orientation
     * unlocked.
     */
    private void setDirection() {
        int direction;
        if ("1".equals(WancmsSDKAppService.direction)) {
            direction = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if ("2".equals(WancmsSDKAppService.direction)) {
            direction = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            return;
        }
        setRequestedOrientation(direction);
    }

    // 获取平台币
    public void getPtb() {

        // The request runs on a worker thread and the result is applied in onPostExecute on the UI
        // thread, where touching the labels is allowed.
        AsyncTask<Void, Void, ResultCode> refreshTtb = new AsyncTask<Void, Void, ResultCode>() {
            @Override
            protected ResultCode doInBackground(Void... params) {
                // The body carries the app id under "z" and the username under "b"; a
                // JSONException only logs, and whatever was put so far is still sent.
                JSONObject json = new JSONObject();
                try {
                    json.put("z", WancmsSDKAppService.appid);
                    json.put("b", WancmsSDKAppService.userinfo.username);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return GetDataImpl.getInstance(mContext).refreshTTB(
                        json.toString());
            }

            @Override
            protected void onPostExecute(ResultCode resultCode) {
                if (resultCode == null) {
                    return;
                }
                // Code 1 means data holds the balance as an integer string, e.g. "250" sets ttb to
                // 250 and both labels to "250"; a non-numeric value is logged and leaves ttb and
                // the labels as they were.
                if (resultCode.code == 1) {
                    try {
                        WancmsSDKAppService.ttb = Integer.parseInt(resultCode.data);
                        tvBottomPtb.setText("" + WancmsSDKAppService.ttb);
                        tvLeftPtb.setText("" + WancmsSDKAppService.ttb);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Code -2 resets the shared balance to 0 here without rewriting the labels; any
                // other code changes nothing.
                if (resultCode.code == -2) {
                    WancmsSDKAppService.ttb = 0;
                }

            }

        };
        refreshTtb.execute();
    }

    //获取可用的代金券
    public void getdjq() {

        AsyncTask<Void, Void, ResultCode> refreshDjq = new AsyncTask<Void, Void, ResultCode>() {
            @Override
            protected ResultCode doInBackground(Void... params) {
                JSONObject json = new JSONObject();
                try {
                    // Same body as getPtb plus the game id under "c".
                    json.put("z", WancmsSDKAppService.appid);
                    json.put("c", WancmsSDKAppService.gameid);
                    json.put("b", WancmsSDKAppService.userinfo.username);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return GetDataImpl.getInstance(FloatActivity.this).refreshDjq(
                        json.toString());
            }

            @Override
            protected void onPostExecute(ResultCode resultCode) {
                if (resultCode == null) {
                    return;
                }
                // Code 1 parses data into the shared voucher count, code -2 zeroes it, and any
                // other non-null result keeps the previous count.
                if (resultCode.code == 1) {
                    try {
                        WancmsSDKAppService.djq = Integer.parseInt(resultCode.data);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (resultCode.code == -2) {
                    WancmsSDKAppService.djq = 0;
                }
                // Unlike getPtb, both labels are refreshed for every non-null result, showing
                // whatever djq now holds, e.g. 0 after a -2 reply.
                float_left_djqnumber.setText(""+WancmsSDKAppService.djq);
                float_tv_djqnumber.setText(""+WancmsSDKAppService.djq);

            }

        };
        refreshDjq.execute();
    }

    @Override
    public void onClick(View v) {
        // Every check below is a separate if rather than else-if, so each click compares the view
        // id against all items; ids are distinct, so one action runs.
        if (v.getId() == viewclose.getId()) {
            // 关闭按钮
            finish();
            // Closing the panel brings back the floating icon that onCreate hid.
            FloatViewImpl.ShowFloat();
        }
        if (v.getId() == rlLeftUser.getId()) {
            // 用户中心
            web("用户中心", url(UConstants.getInstance().getURLFloatUSER()));
        }
        if (v.getId() == rlLeftGongGao.getId()) {
            // 公告
            web("公告", UConstants.getInstance().getURLFloatGONGGAO() + "?gid="
                    + WancmsSDKAppService.gameid + "&sid="
                    + WancmsSDKAppService.serverid);
        }
        if (v.getId() == rlLeftRecord.getId()) {
            // 已安装则打开该应用，否则跳转下载地址
            if (Util.isAppInstalled(mContext, "com.douyou.vplay.android")) {
                Util.openOtherApp(mContext, "com.douyou.vplay.android");
            } else {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(UConstants.getInstance().getJumpAppUrl());
                intent.setData(content_url);
                startActivity(intent);
            }

        }
        if (v.getId() == rlLeftMessage.getId()) {
            // 攻略
            web("攻略", UConstants.getInstance().getURLFloatNESSAGE() + "?gid="
                    + WancmsSDKAppService.gameid + "&sid="
                    + WancmsSDKAppService.serverid);

        }
        if (v.getId() == rlLeftKefu.getId()) {
            // 客服
            web("客服中心", UConstants.getInstance().getURLFloatKefu() + "?username="
                    + WancmsSDKAppService.userinfo.username);
        }
        // Logout: the host's listener gets the username once and is then cleared, the login flag
        // drops, the floating icon and its window are torn down, and this panel closes, so the
        // icon is not shown again.
        if (v.getId() == rlLeftExit.getId()) {
            if (logoutlistener != null) {
                LogoutcallBack logout = new LogoutcallBack();
                logout.username = WancmsSDKAppService.userinfo.username;
                logoutlistener.logoutSuccess(logout);
                logoutlistener = null;
            }
            WancmsSDKAppService.isLogin = false;
            FloatViewImpl.hidFloat();
            FloatWindowManager.getInstance().dismissWindow();
            finish();
        }
        if (v.getId() == rlBottomUser.getId()) {
            // 用户中心
            web("用户中心", url(UConstants.getInstance().getURLFloatUSER()));
        }
        if (v.getId() == rlBottomGift.getId()) {
            // 礼包
            web("礼包中心", url(UConstants.getInstance().getURLFloatGift()));
        }
        if (v.getId() == rlBottomRecord.getId()) {
            // 已安装则打开该应用，否则跳转下载地址
            if (Util.isAppInstalled(mContext, "com.douyou.vplay.android")) {
                Util.openOtherApp(mContext, "com.douyou.vplay.android");
            } else {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(UConstants.getInstance().getJumpAppUrl());
                intent.setData(content_url);
                startActivity(intent);
            }

        }
        if (v.getId() == rlBottomMessage.getId()) {
            // 攻略
            web("攻略", UConstants.getInstance().getURLFloatNESSAGE() + "?gid="
                    + WancmsSDKAppService.gameid + "&sid="
                    + WancmsSDKAppService.serverid);
        }
        if (v.getId() == rlBottomGonggao.getId()) {
            // 公告
            web("公告", UConstants.getInstance().getURLFloatGONGGAO() + "?gid="
                    + WancmsSDKAppService.gameid + "&sid="
                    + WancmsSDKAppService.serverid);
        }
        if (v.getId() == rlBottomKefu.getId()) {
            // 客服
            web("客服中心", UConstants.getInstance().getURLFloatKefu() + "?username="
                    + WancmsSDKAppService.userinfo.username);
        }
        if (v.getId() == rlBottomExit.getId()) {
            if (logoutlistener != null) {
                LogoutcallBack logout = new LogoutcallBack();
                logout.username = WancmsSDKAppService.userinfo.username;
                logoutlistener.logoutSuccess(logout);
                logoutlistener = null;
            }
            WancmsSDKAppService.isLogin = false;
            FloatViewImpl.hidFloat();
            FloatWindowManager.getInstance().dismissWindow();
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Mirrors the layout choice in onCreate: landscape docks the window left and shows rlLeft,
        // portrait docks it to the bottom and shows rlBottom.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setLayout(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            getWindow().setGravity(Gravity.LEFT);
            rlLeft.setVisibility(View.VISIBLE);
            rlBottom.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().setLayout(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            getWindow().setGravity(Gravity.BOTTOM);
            rlLeft.setVisibility(View.GONE);
            rlBottom.setVisibility(View.VISIBLE);
        } else {
            // An undefined orientation changes nothing and skips hiding the floating icon.
            return;
        }
        FloatViewImpl.hidFloat();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is requested before the content view is set so the first layout is measured
        // in the locked orientation.
        setDirection();
        // Resources are looked up by name through MResource rather than R constants, so the layout
        // and every id below must exist with exactly these names or findViewById returns null and
        // later calls fail.
        setContentView(MResource.getIdByName(getApplication(), "layout",
                "wancms_floatshow_layout"));
        // Must be assigned before getPtb runs, since its background task and web() both use
        // mContext.
        mContext = this;
        rlLeft = (RelativeLayout) findViewById(MResource.getIdByName(
                getApplication(), "id", "float_left"));
        rlBottom = (RelativeLayout) findViewById(MResource.getIdByName(
                getApplication(), "id", "float_bottom"));

        float_left_djqnumber = (TextView) findViewById(MResource.getIdByName(getApplication(), "id","float_left_djqnumber"));
        float_tv_djqnumber = (TextView) findViewById(MResource.getIdByName(getApplication(), "id","float_tv_djqnumber"));

        viewclose = findViewById(MResource.getIdByName(getApplication(), "id",
                "float_close"));

        rlLeftUser = (RelativeLayout) findViewById(MResource.getIdByName(
                getApplication(), "id", "float_left_user"));
        rlLeftRecord = (RelativeLayout) findViewById(MResource.getIdByName(
                getApplication(), "id", "float_left_record"));
        rlLeftMessage = (RelativeLayout) findViewById(MResource.getIdByName(
                getApplication(), "id", "float_left_message"));
        rlLeftKefu = (RelativeLayout) findViewById(MResource.getIdByName(
                getApplication(), "id", "float_left_kefu"));
        rlLeftExit = (RelativeLayout) findViewById(MResource.getIdByName(
                getApplication(), "id", "float_left_exit"));
        rlLeftGongGao = (RelativeLayout) findViewById(MResource.getIdByName(
                getApplication(), "id", "float_left_gonggao"));

        rlBottomUser = (RelativeLayout) findViewById(MResource.getIdByName(
                getApplication(), "id", "float_bottom_user"));
        rlBottomGift = (RelativeLayout) findViewById(MResource.getIdByName(
                getApplication(), "id", "float_bottom_gift"));
        rlBottomRecord = (RelativeLayout) findViewById(MResource.getIdByName(
                getApplication(), "id", "float_bottom_record"));
        rlBottomMessage = (RelativeLayout) findViewById(MResource.getIdByName(
                getApplication(), "id", "float_bottom_message"));
        rlBottomKefu = (RelativeLayout) findViewById(MResource.getIdByName(
                getApplication(), "id", "float_bottom_kefu"));
        rlBottomExit = (RelativeLayout) findViewById(MResource.getIdByName(
                getApplication(), "id", "float_bottom_exit"));
        rlBottomGonggao = (RelativeLayout) findViewById(MResource.getIdByName(
                getApplication(), "id", "float_bottom_gonggao"));

        tvLeftPtb = (TextView) findViewById(MResource.getIdByName(
                getApplication(), "id", "float_left_ptbnumber"));
        tvBottomPtb = (TextView) findViewById(MResource.getIdByName(
                getApplication(), "id", "float_tv_ptbnumber"));

        tvLeftUsername = (TextView) findViewById(MResource.getIdByName(
                getApplication(), "id", "float_left_username"));
        tvBottomUsername = (TextView) findViewById(MResource.getIdByName(
                getApplication(), "id", "float_tv_username"));

        tvLeftUsername.setText("用户:" + WancmsSDKAppService.userinfo.username);
        tvBottomUsername
                .setText("用户:" + WancmsSDKAppService.userinfo.username);
        // Takes the listener FloatViewImpl currently holds; the exit items use this copy.
        logoutlistener = FloatViewImpl.logoutlistener;

        viewclose.setOnClickListener(this);

        rlLeftUser.setOnClickListener(this);
        rlLeftRecord.setOnClickListener(this);
        rlLeftMessage.setOnClickListener(this);
        rlLeftKefu.setOnClickListener(this);
        rlLeftExit.setOnClickListener(this);
        rlLeftGongGao.setOnClickListener(this);

        rlBottomUser.setOnClickListener(this);
        rlBottomGift.setOnClickListener(this);
        rlBottomRecord.setOnClickListener(this);
        rlBottomMessage.setOnClickListener(this);
        rlBottomKefu.setOnClickListener(this);
        rlBottomExit.setOnClickListener(this);
        rlBottomGonggao.setOnClickListener(this);
        // Both panels were bound above, so this only chooses which one is visible; orientations
        // other than landscape and portrait leave both as set in the layout file and keep the
        // floating icon.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setLayout(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            getWindow().setGravity(Gravity.LEFT);
            rlLeft.setVisibility(View.VISIBLE);
            rlBottom.setVisibility(View.GONE);
            FloatViewImpl.hidFloat();
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().setLayout(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            getWindow().setGravity(Gravity.BOTTOM);
            rlLeft.setVisibility(View.GONE);
            rlBottom.setVisibility(View.VISIBLE);
            FloatViewImpl.hidFloat();
        }

        // Both queries start after the labels are bound, because their onPostExecute writes to
        // them.
        getPtb();
        getdjq();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Any key other than back is consumed here by returning true, so it does nothing.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return true;
        }
        // Gets the FloatViewImpl instance with this activity as context before showing the
        // floating icon again; the back key then finishes the activity through the default
        // handling.
        FloatViewImpl.getInstance(this);
        FloatViewImpl.ShowFloat();
        return super.onKeyUp(keyCode, event);
    }

    // 拼接带签名的地址，logintime 为秒级时间戳
    public String url(String url) {
        long time = System.currentTimeMillis();
        String logintime = String.valueOf(time);
        logintime = logintime.substring(0, logintime.length() - 3);
        // The signed string is username, appkey and logintime joined in this order; the result
        // must be built in exactly this form for the signature to match.
        String sb = "username=" +
                WancmsSDKAppService.userinfo.username +
                "&appkey=" +
                "YOUR_APP_KEY" +
                "&logintime=" +
                logintime;
        // The appkey only enters the hash; the returned address carries gameid, username,
        // logintime and sign, so the URL passed in must have no query string of its own, as "?" is
        // appended unconditionally.
        String sign = Md5Util.md5(sb);
        url = url +
                "?gameid=" +
                WancmsSDKAppService.gameid +
                "&username=" +
                WancmsSDKAppService.userinfo.username +
                "&logintime=" + logintime +
                "&sign=" +
                sign;
        return url;
    }


    /**
     * Opens WebActivity with the page address under "url" and the title under
     * "title_general_purpose".
     */
    public void web(String title, String url) {
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title_general_purpose", title);
        // FLAG_ACTIVITY_NEW_TASK starts the web page in a new task rather than stacking it above
        // this panel in the current one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
