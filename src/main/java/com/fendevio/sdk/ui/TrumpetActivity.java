/*
 * Shows the current user's sub-accounts fetched from the server, lets the user add one, and logs
 * the game in as the chosen sub-account. onCreate fixes the orientation and inflates the layout by
 * resource name. initView then wires the views, and getTrumpet loads the list in the background
 * into mDatas, which TrumpetAdapter shares and redraws on notifyDataSetChanged. Tapping a row that
 * is not on sale saves it as the small-account login, starts WancmsSDKAppService with a login
 * flag, passes a LogincallBack to the static listener and closes, so setListener must be called
 * before any row is tapped. Several labels and the box image either launch a companion package,
 * first killing its running process, or open a web URL when that package is not installed.
 */
package com.fendevio.sdk.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fendevio.sdk.WancmsSDKAppService;
import com.fendevio.sdk.config.LoginMsgConfig;
import com.fendevio.sdk.domain.LogincallBack;
import com.fendevio.sdk.domain.OnLoginListener;
import com.fendevio.sdk.domain.ResultCode;
import com.fendevio.sdk.domain.TrumpetResult;
import com.fendevio.sdk.util.BitmapUtils;
import com.fendevio.sdk.util.GetDataImpl;
import com.fendevio.sdk.util.Logger;
import com.fendevio.sdk.util.MResource;
import com.fendevio.sdk.util.SaveUserInfoManager;
import com.fendevio.sdk.util.ScreenshotUtil;
import com.fendevio.sdk.util.UConstants;
import com.fendevio.sdk.util.Util;
import com.fendevio.sdk.view.RegisterView;
import com.fendevio.sdk.widget.dialog.SmallNumDialog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TrumpetActivity extends Activity implements AdapterView.OnItemClickListener {
    private TextView tvUsername, trumpet_fanli_text, trumpet_activity_text, trumpet_tx2;
    private Button btnAdd;
    private ListView lvTrumpet;
    private RelativeLayout trumpet_ll;
    /**
     * Backing list for the adapter. The same instance is handed to TrumpetAdapter, so changes show
     * up only after adapter.notifyDataSetChanged(). getTrumpet appends to it, while addTrumpet
     * replaces its contents.
     */
    private List<TrumpetResult.DataBean> mDatas;
    /**
     * Static, so one listener is shared by every instance of this activity. It is set through
     * setListener and read in onItemClick when a sub-account is chosen.
     */
    private static OnLoginListener listener;
    private TextView trumpet_finish, trumpet_change, trumpet_choice;
    private ImageView hezi;
    private TrumpetAdapter adapter;
    /**
     * Status value that marks a sub-account as on sale. Rows whose getStatus() equals "0" get the
     * on-sale label, and taps on them are ignored.
     */
    String  inSale = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the requested orientation is applied before the layout is
        // inflated.
        setDirection();
        // The layout id is looked up by name at run time through MResource, as every view and
        // resource id in this class is.
        setContentView(MResource.getIdByName(getApplication(), "layout", "wancms_activity_trumpet"));
        // Must be created before initView, which passes this list to the adapter; with the order
        // swapped the adapter would hold null and getCount would throw.
        mDatas = new ArrayList<>();
        initView();
        welfareGif();
        // Called after initView because its onPostExecute calls adapter.notifyDataSetChanged().
        getTrumpet();
        //根据屏幕方向设置弹窗的显示宽度，横屏屏幕50%，竖屏屏幕80%
        final int orientation = getResources().getConfiguration().orientation;
        // Any other orientation value keeps the width from the layout file. Example: a portrait
        // screen 1080 px wide gives a panel 864 px wide.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {  //横屏
            setLoginLayoutWidth(true);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
            setLoginLayoutWidth(false);
        }
    }

    private void initView() {
        tvUsername = findViewById(MResource.getIdByName(getApplication(), "id", "trumpet_username"));
        // Reads the static userinfo, so a user must already be set on WancmsSDKAppService before
        // this activity opens.
        tvUsername.setText(WancmsSDKAppService.userinfo.username);
        trumpet_fanli_text = findViewById(MResource.getIdByName(getApplication(), "id", "trumpet_fanli_text"));
        trumpet_activity_text = findViewById(MResource.getIdByName(getApplication(), "id", "trumpet_activity_text"));
        trumpet_tx2 = findViewById(MResource.getIdByName(getApplication(), "id", "trumpet_tx2"));
        btnAdd = findViewById(MResource.getIdByName(getApplication(), "id", "trumpet_add"));
        trumpet_finish = findViewById(MResource.getIdByName(getApplication(), "id", "trumpet_finish"));
        trumpet_change = findViewById(MResource.getIdByName(getApplication(), "id", "trumpet_change"));
        trumpet_choice = findViewById(MResource.getIdByName(getApplication(), "id", "trumpet_choice"));
        hezi = findViewById(MResource.getIdByName(getApplication(), "id", "hezi"));

        hezi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the box image do nothing unless IS_OPEN_HEZI is 1. jumpAPP(1) takes its
                // non-2 branch, so the companion app gets actionId 1 as an int extra.
                if (LoginMsgConfig.IS_OPEN_HEZI == 1) {
                    jumpAPP(1);
                }
            }
        });
        trumpet_ll = findViewById(MResource.getIdByName(getApplication(), "id", "trumpet_ll"));
        trumpet_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        trumpet_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The broadcast with action "SwitchAccounts" reaches only receivers registered for
                // that action. The activity closes right after sending it, whether or not anyone
                // handles it.
                Log.e("gameSdk", "切换账号");
                Intent intent = new Intent();
                intent.setAction("SwitchAccounts");
                intent.putExtra("msg", "这是MainActivity页面发送的广播----》》");
                sendBroadcast(intent);
                finish();
            }
        });
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new EditText is built on each tap, so every dialog starts empty and no text
                // carries over from the last one.
                final EditText editText = new EditText(TrumpetActivity.this);
                new AlertDialog.Builder(TrumpetActivity.this).setTitle("添加小号").setView(editText).setNegativeButton("取消",
                        null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String nickname = editText.getText().toString().trim();

                        // The input is trimmed first. Empty text shows a toast, 1 to 4 characters
                        // goes to addTrumpet, and longer text shows a toast. Example: "  ab "
                        // becomes "ab" and is sent, while "abcde" has 5 characters and is
                        // rejected.
                        if (nickname.equals("")) {
                            Toast.makeText(getApplication(), "昵称不能为空", Toast.LENGTH_SHORT).show();
                        } else if (nickname.length() <= 4) {
                            addTrumpet(nickname);
                        } else {
                            Toast.makeText(getApplication(), "昵称长度不能超过4位", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).create().show();
            }
        });
//小号查询
        trumpet_choice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog gets a quit listener that does nothing and cannot be dismissed by
                // touching outside it.
                SmallNumDialog dialog = new SmallNumDialog(TrumpetActivity.this, new SmallNumDialog.OnQuitAppListener() {
                    @Override
                    public void quitApp() {

                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });
        lvTrumpet = findViewById(MResource.getIdByName(getApplication(), "id", "trumpet_listview"));
        // The adapter gets the same list object as mDatas, so later additions made by getTrumpet
        // or addTrumpet become visible through it.
        adapter = new TrumpetAdapter(this, mDatas);
        lvTrumpet.setAdapter(adapter);
        // Row taps are handled by this activity's onItemClick.
        lvTrumpet.setOnItemClickListener(this);

        // The three label handlers follow the same pattern as jumpAPP. If the companion package is
        // installed, every running process with its name is killed and the package is relaunched
        // with an actionId; otherwise getJumpAppUrl is opened with ACTION_VIEW.
        trumpet_fanli_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                if (Util.isAppInstalled(TrumpetActivity.this, "com.douyou.vplay.android")) {
                    if (Util.isRunning(TrumpetActivity.this, "com.douyou.vplay.android")) {
                        // Each running process whose name matches exactly is killed by pid before
                        // the new launch intent is built.
                        List<ActivityManager.RunningAppProcessInfo> infoList = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
                        for (ActivityManager.RunningAppProcessInfo appProcess : infoList) {
                            if (appProcess.processName.equals("com.douyou.vplay.android")) {
                                Process.killProcess(appProcess.pid);
                            }
                        }
                    }
                    intent = getPackageManager().getLaunchIntentForPackage("com.douyou.vplay.android");
                    Bundle bundle = new Bundle();
                    // This label sends actionId 6, the activity label sends 7 and the trumpet_tx2
                    // label sends none.
                    bundle.putInt("actionId", 6);
                    intent.putExtras(bundle);
                } else {
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(UConstants.getInstance().getJumpAppUrl());
                    intent.setData(content_url);
                }
                startActivity(intent);
            }
        });
        // Same flow as the label above, except the bundle is empty, so the companion app is
        // launched with no actionId.
        trumpet_tx2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                if (Util.isAppInstalled(TrumpetActivity.this, "com.douyou.vplay.android")) {
                    if (Util.isRunning(TrumpetActivity.this, "com.douyou.vplay.android")) {
                        List<ActivityManager.RunningAppProcessInfo> infoList = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
                        for (ActivityManager.RunningAppProcessInfo appProcess : infoList) {
                            if (appProcess.processName.equals("com.douyou.vplay.android")) {
                                Process.killProcess(appProcess.pid);
                            }
                        }
                    }
                    intent = getPackageManager().getLaunchIntentForPackage("com.douyou.vplay.android");
                    Bundle bundle = new Bundle();
                    intent.putExtras(bundle);
                } else {
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(UConstants.getInstance().getJumpAppUrl());
                    intent.setData(content_url);
                }
                startActivity(intent);
            }
        });
        trumpet_activity_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                if (Util.isAppInstalled(TrumpetActivity.this, "com.douyou.vplay.android")) {
                    if (Util.isRunning(TrumpetActivity.this, "com.douyou.vplay.android")) {
                        List<ActivityManager.RunningAppProcessInfo> infoList = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
                        for (ActivityManager.RunningAppProcessInfo appProcess : infoList) {
                            if (appProcess.processName.equals("com.douyou.vplay.android")) {
                                Process.killProcess(appProcess.pid);
                            }
                        }
                    }
                    intent = getPackageManager().getLaunchIntentForPackage("com.douyou.vplay.android");
                    Bundle bundle = new Bundle();
                    // actionId 7 distinguishes this launch from the one sent by the rebate label.
                    bundle.putInt("actionId", 7);
                    intent.putExtras(bundle);
                } else {
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(UConstants.getInstance().getJumpAppUrl());
                    intent.setData(content_url);
                }
                startActivity(intent);
            }
        });

    }


    /**
     * The key selects the target. Key 2 starts an explicit component in another package with the
     * string extra "1" and request code 100. Any other key launches the companion package with an
     * int extra actionId equal to key. When the package is not installed, getJumpAppUrl2 is opened
     * instead of getJumpAppUrl.
     */
    private void jumpAPP(int key) {
        Intent intent = null;
        if (Util.isAppInstalled(TrumpetActivity.this, "com.douyou.vplay.android")) {
            if (Util.isRunning(TrumpetActivity.this, "com.douyou.vplay.android")) {
                List<ActivityManager.RunningAppProcessInfo> infoList = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo appProcess : infoList) {
                    if (appProcess.processName.equals("com.douyou.vplay.android")) {
                        Process.killProcess(appProcess.pid);
                    }
                }
            }
            // In this branch actionId is put as the String "1", while the other branch puts an
            // int, so the receiver must read the two differently.
            if (key == 2) {
                ComponentName componentName = new ComponentName("com.lecheng.douyou.android",
                        "com.yushi.gamebox.ui.AuthorizeActivity");
                intent = new Intent();
                intent.setComponent(componentName);
                intent.putExtra("actionId", "1");
                // FLAG_ACTIVITY_NEW_TASK starts the target in its own task, as the launch leaves
                // this SDK's package.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, 100);
            } else {
                intent = TrumpetActivity.this.getPackageManager().getLaunchIntentForPackage("com.douyou.vplay.android");
                Bundle bundle = new Bundle();
                bundle.putInt("actionId", key);
                intent.putExtras(bundle);
                startActivity(intent);
            }

        } else {
            intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(UConstants.getInstance().getJumpAppUrl2());
            intent.setData(content_url);
            startActivity(intent);
        }
    }

    /**
     * The file name is "Image" plus the current time formatted as yyyy-MM-dd-HH-mm-ss, followed by
     * ".jpg". Screens captured within the same second therefore get the same name.
     */
    private void saveImage() {
        String mFileName;
        long mCurrentTimeMillis = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        Date date = new Date(mCurrentTimeMillis);

        mFileName = String.format("Image%s.jpg", format.format(date));
        String path = BitmapUtils.getSDPath2(this) + "/lecheng" + "/saveImage";
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                boolean saved = false;
                // The capture and the file write both run in doInBackground. An IOException is
                // printed and the result stays false.
                Bitmap bitmap = ScreenshotUtil.capture(TrumpetActivity.this);
                try {
                    saved = ScreenshotUtil.saveFile(TrumpetActivity.this, bitmap, mFileName);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return saved;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                if (aBoolean) {

                } else {

                }
            }
        }.execute();


    }

    //截图
    private void screenshot() { //执行截图和保存操作：
        // The flag acts as a one-shot switch. It is cleared before saving, so only the first call
        // after RegisterView sets it produces a screenshot.
        if (RegisterView.REGISTER_FIST) {
            RegisterView.REGISTER_FIST = false;
            //截图并保存手机
            saveImage();
        }
    }

    private void setDirection() {
        // Value "1" forces landscape and "2" forces portrait; any other value, including null,
        // leaves the default orientation.
        if ("1".equals(WancmsSDKAppService.direction)) {
            //设置activity横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if ("2".equals(WancmsSDKAppService.direction)) {
            //设置activity竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Must be called before a sub-account row is tapped, because onItemClick calls
     * listener.loginSuccess directly.
     */
    public static void setListener(OnLoginListener listener) {
        TrumpetActivity.listener = listener;
    }

    /**
     * Renders rows straight from the shared list. getItem and getItemId both return the position,
     * not the bean.
     */
    class TrumpetAdapter extends BaseAdapter {
        public List<TrumpetResult.DataBean> mdatas;
        private Context context;

        public TrumpetAdapter(Context context, List<TrumpetResult.DataBean> mdatas) {
            this.mdatas = mdatas;
            this.context = context;
        }

        @Override
        public int getCount() {
            return mdatas.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Views are inflated and looked up only when no recycled row is supplied; recycled
            // rows reuse the ViewHolder stored in the tag.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(MResource.getIdByName(TrumpetActivity.this.getApplication(), "layout", "ttw_trumpet_list"), null);
                holder = new ViewHolder();
                holder.nickName = view.findViewById(MResource.getIdByName(TrumpetActivity.this.getApplication(), "id", "lv_trumpet_username"));
                holder.rl_trumpet = view.findViewById(MResource.getIdByName(TrumpetActivity.this.getApplication(), "id", "rl_trumpet"));
                holder.status = view.findViewById(MResource.getIdByName(TrumpetActivity.this.getApplication(), "id", "tv_trumpet_status"));
                holder.enter = view.findViewById(MResource.getIdByName(TrumpetActivity.this.getApplication(), "id", "lv_trumpet_in"));
                holder.nicknmae2 = view.findViewById(MResource.getIdByName(TrumpetActivity.this.getApplication(), "id", "item_nums"));
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // getNickname2 fills the name field and getNickname1 fills the item_nums field.
            holder.nickName.setText(mdatas.get(i).getNickname2());
            holder.nicknmae2 .setText(mdatas.get(i).getNickname1());
            // A row whose status equals inSale is shown as on sale with the plain white
            // background; every other row shows the enter-game label.
            if (mdatas != null && mdatas.get(i) != null && inSale.equals(mdatas.get(i).getStatus())) {
                holder.enter.setText("售卖中");
                holder.enter.setTextColor(ContextCompat.getColor(TrumpetActivity.this, MResource.getIdByName(TrumpetActivity.this.getApplication(), "color", "yellow1")));
                holder.rl_trumpet.setBackground(ContextCompat.getDrawable(TrumpetActivity.this, MResource.getIdByName(TrumpetActivity.this.getApplication(), "drawable", "bg_white_c5")));
            } else {
                holder.enter.setText("进入游戏");
                holder.enter.setTextColor(ContextCompat.getColor(TrumpetActivity.this, MResource.getIdByName(TrumpetActivity.this.getApplication(), "color", "yellow1")));
                // The username saved by onItemClick is compared with this row's username, and the
                // matching row gets the bg_trumey_rl background. The status view is hidden in both
                // cases.
                if (SaveUserInfoManager.getInstance(TrumpetActivity.this).getSmallLogin(TrumpetActivity.this).equals(mdatas.get(i).getUsername())) {
                    holder.status.setVisibility(View.GONE);
                    holder.rl_trumpet.setBackground(ContextCompat.getDrawable(TrumpetActivity.this, MResource.getIdByName(TrumpetActivity.this.getApplication(), "drawable", "bg_trumey_rl")));
                } else {
                    holder.status.setVisibility(View.GONE);
                    holder.rl_trumpet.setBackground(ContextCompat.getDrawable(TrumpetActivity.this, MResource.getIdByName(TrumpetActivity.this.getApplication(), "drawable", "bg_white_c5")));
                }
            }
            return view;
        }


        class ViewHolder {
            TextView nickName, status, nicknmae2;
            RelativeLayout rl_trumpet;
            TextView enter;
        }
    }

    private void welfareGif() {
        ImageView iv_welfare = findViewById(MResource.getIdByName(getApplication(), "id", "trumpet_iv_welfare"));
        // Glide is given the drawable id, so an animated GIF resource plays instead of showing
        // only its first frame.
        Glide.with(this).load(MResource.getIdByName(getApplication(), "drawable", "welfare_gif")).into(iv_welfare);
    }

    /**
     * Starts this activity from the given context with no extras or flags.
     */
    public static void startSelf(Context context) {
        Intent intent = new Intent(context, TrumpetActivity.class);
        context.startActivity(intent);
    }

    /**
     * Sends z (username), c (game id), e (agent id), f (app id) and x (nickname) as JSON through
     * GetDataImpl.addtrumpet off the main thread. A code of "1" replaces the list with the
     * returned mdatas; any other code toasts the server message; a null code shows nothing.
     */
    public void addTrumpet(final String nickname) {
        new AsyncTask<Void, Void, ResultCode>() {
            @Override
            protected ResultCode doInBackground(Void... voids) {
                JSONObject jsonObject = new JSONObject();
                // A JSONException is only printed; the request still goes out with whatever keys
                // were put before it.
                try {
                    jsonObject.put("z", WancmsSDKAppService.userinfo.username);
                    jsonObject.put("c", WancmsSDKAppService.gameid);
                    jsonObject.put("e", WancmsSDKAppService.agentid);
                    jsonObject.put("f", WancmsSDKAppService.appid);
                    jsonObject.put("x", nickname);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return GetDataImpl.getInstance(TrumpetActivity.this).addtrumpet(jsonObject.toString());
            }

            @Override
            protected void onPostExecute(ResultCode resultCode) {
                super.onPostExecute(resultCode);
                if (resultCode.datas.getCode() != null) {
                    if (resultCode.datas.getCode().equals("1")) {
                        Toast.makeText(getApplication(), "添加成功", Toast.LENGTH_SHORT).show();
                        // The list is cleared before addAll, so it ends up holding exactly the
                        // returned mdatas and no earlier rows are duplicated.
                        mDatas.clear();
                        mDatas.addAll(resultCode.mdatas);
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getApplication(), resultCode.datas.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }.execute();
    }

    /**
     * Builds the same payload as addTrumpet without x. On code "1" it appends the returned rows
     * without clearing, so a second call would list each sub-account twice; it is called only from
     * onCreate.
     */
    public void getTrumpet() {
        new AsyncTask<Void, Void, ResultCode>() {
            @Override
            protected ResultCode doInBackground(Void... voids) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("z", WancmsSDKAppService.userinfo.username);
                    jsonObject.put("c", WancmsSDKAppService.gameid);
                    jsonObject.put("e", WancmsSDKAppService.agentid);
                    jsonObject.put("f", WancmsSDKAppService.appid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return GetDataImpl.getInstance(TrumpetActivity.this).gettrumpet(jsonObject.toString());
            }

            @Override
            protected void onPostExecute(ResultCode resultCode) {
                super.onPostExecute(resultCode);
                // The raw data is logged before the code is checked, so it also appears for failed
                // responses.
                Logger.msg("mDatas---------" + resultCode.datas.getData());
                if (resultCode.datas.getCode() != null) {
                    if (resultCode.datas.getCode().equals("1")) {
                        mDatas.addAll(resultCode.mdatas);
                        Logger.msg("小号长度---------" + mDatas.size());
                        adapter.notifyDataSetChanged();
                    }
                }

            }
        }.execute();
    }

    //点击进入游戏
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (mDatas == null) {
            return;
        }
        // Rows marked on sale are ignored, so tapping them neither logs in nor closes the
        // activity.
        if (!inSale.equals(mDatas.get(i).getStatus())) {
            // The screenshot is attempted before the login so it captures this list screen.
            screenshot();
            LogincallBack callBack = new LogincallBack();
            // The flag is set before the service is started with the login_success extra.
            WancmsSDKAppService.isLogin = true;
            Intent intent = new Intent(TrumpetActivity.this, WancmsSDKAppService.class);
            intent.putExtra("login_success", "login_success");
            startService(intent);
            Logger.msg("小号登录id111：" + mDatas.get(i).getUsername());
            // Saving the username here is what lets the adapter highlight this row the next time
            // the list is shown.
            SaveUserInfoManager.getInstance(TrumpetActivity.this).saveSmallLogin(mDatas.get(i).getUsername(), TrumpetActivity.this);
            // Long.parseLong throws NumberFormatException if getLogin_time() is not a plain
            // integer string, so the server must send a numeric login time.
            callBack.logintime = Long.parseLong(mDatas.get(i).getLogin_time());
            callBack.sign = mDatas.get(i).getSign();
            callBack.username = mDatas.get(i).getUsername();
            // Clears the saved float red flag at each sub-account login.
            SaveUserInfoManager.getInstance(this).saveFloatRed(false, this);
            listener.loginSuccess(callBack);
            // trumpetusername is set only after loginSuccess returns, so the callback sees the
            // previous value on userinfo.
            WancmsSDKAppService.userinfo.trumpetusername = mDatas.get(i).getUsername();
            finish();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Android calls this only when the activity is declared to handle configuration changes
        // itself; otherwise it is recreated and onCreate sets the width.
        super.onConfigurationChanged(newConfig);
        //屏幕方向变化时改变弹窗宽度
        setLoginLayoutWidth(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    //改变弹窗的显示宽度，横屏屏幕50%，竖屏屏幕80%
    public void setLoginLayoutWidth(boolean isLandscape) {
        // The null check covers calls made before initView has found the panel.
        if (trumpet_ll != null) {
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            ViewGroup.LayoutParams params = trumpet_ll.getLayoutParams();
            if (isLandscape) {
                params.width = screenWidth / 2;
            } else {
                // The multiplication comes before the division to keep integer precision. Example:
                // 1081 px gives 4324 / 5 = 864, and a landscape width of 2400 px gives 1200 at the
                // line above.
                params.width = 4 * screenWidth / 5;
            }
        }
    }
}
