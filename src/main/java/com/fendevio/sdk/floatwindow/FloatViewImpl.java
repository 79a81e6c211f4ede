/*
 * Shows a draggable floating ball as an application window over the given activity and snaps it to
 * the nearer side edge of the screen. getInstance builds one shared instance, which reads the
 * status bar height and tap timeout, adds an inflated layout to the WindowManager, wires the child
 * views, then posts a first slide to the left edge. Touches go through setTheFlyButton: a move
 * repositions the window, and a lift-up starts a bouncing ValueAnimator toward an edge and treats
 * a press shorter than the tap timeout as a tap that opens FloatDetailed. The static
 * FloatViewConfig.ANIMATOR_RUNNING flag blocks dragging and new lift-up snaps until shortly after
 * a snap ends. The window manager, its parameters and the layout are static, so the static show,
 * hide, remove and reposition methods can reach them.
 */
package com.fendevio.sdk.floatwindow;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fendevio.sdk.WancmsSDKAppService;
import com.fendevio.sdk.config.FloatViewConfig;
import com.fendevio.sdk.config.LoginMsgConfig;
import com.fendevio.sdk.domain.LogoutcallBack;
import com.fendevio.sdk.domain.OnLogoutListener;
import com.fendevio.sdk.service.MessagePollingService;
import com.fendevio.sdk.ui.FloatDetailed;
import com.fendevio.sdk.util.DimensionUtil;
import com.fendevio.sdk.util.MResource;
import com.fendevio.sdk.util.SaveUserInfoManager;

public class FloatViewImpl {
    protected static final String TAG = "FloatActivity";

    /**
     * Lazily created by getInstance and cleared by removeFloat, so the next getInstance adds a
     * fresh window.
     */
    private static FloatViewImpl instance;

    /**
     * Static so the static methods below can move or remove the window without an instance.
     */
    private static WindowManager mWindowManager;
    /**
     * Shared parameters of the one floating window; x and y are pixel offsets from the top-left
     * corner because gravity is LEFT|TOP.
     */
    private static WindowManager.LayoutParams wmParams;

    /**
     * Filled by getImageUrl from LoginMsgConfig.LOGOPIC; each keeps its last value when LOGOPIC is
     * empty, and starts as null.
     */
    private String completeImageUrl;
    private String leftImageUrl;
    private String rightImageUrl;

    private String flag="other";

    private boolean isShow=false;
    private int k=0;
    /**
     * While true, setPendantLocation hides the two fanli images on every drag move; a tap sets it
     * false, and after that drags leave them alone.
     */
    private boolean fanlishow=true;

    RelativeLayout rl_float;


    /**
     * Recorded on ACTION_DOWN as the ball's width at the start of a gesture.
     */
    int floatStartWidth;
    boolean isOne=true;

    /**
     * Side of the last position checked by isLeft(float), true for left;
     * checkHorizontalAndVertical reads it to keep a right-docked ball on the right.
     */
    private static boolean isLeft =true;

    private Handler handler;

    private Runnable runnable;

    private static RelativeLayout mFloatLayout;

    private Activity mContext;
    private LayoutInflater inflater;
    private ImageView mFloatView;
    private LinearLayout item_lay;
    private ImageView float_item_id;
    private LinearLayout float_item_user_lay;
    private LinearLayout float_item_gift_lay;
    private LinearLayout float_item_server_lay;
    private LinearLayout float_item_logout_lay;
    private ImageView float_fanli;
    private ImageView float_fanli1;
    private ImageView iv_new_message;
    private ImageView iv_new_message2;


    private RequestOptions options;

    /**
     * 计算top值
     */
    private int statusBarHeight;

    /**
     * Set true once the first posted layout pass has run, and false in removeFloat; gates
     * checkHorizontalAndVertical.
     */
    private static boolean isInitFloat =false;
    /**
     * Static listener told about logout at most once, because the logout branch clears it after
     * calling it.
     */
    public static OnLogoutListener logoutlistener;
    /**
     * Request code passed with the FloatDetailed launch, so the host activity's onActivityResult
     * can recognise the result.
     */
    public static int INTO_MAIN_REQUEST_CODE=1001;

    static int touchSlop;
    static int tapTimeout;
    /**
     * Time in milliseconds of the last ACTION_DOWN; checkTime compares the lift-up time against
     * it.
     */
    static long startTime;
    static boolean  isClick;
    /**
     * Snap duration in milliseconds; the first slide in setFirstAnimation uses twice this.
     */
    int animatorTime=1000;

    private FloatViewImpl(Activity context) {
        init(context);
    }

    /**
     * Only the first call's activity is used; later calls return the existing instance whatever
     * they pass. If construction throws, for example when addView fails, the trace is printed,
     * instance stays null and null is returned.
     */
    public static synchronized FloatViewImpl getInstance(Activity context) {
        if (instance == null) {
            try {
                instance = new FloatViewImpl(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    /**
     * Order matters: initParameter must run before createFloatView, because dragging uses
     * statusBarHeight and tap detection uses tapTimeout.
     */
    protected void init(Activity context) {
        this.mContext = context;

        initParameter(context);
        createFloatView();
    }

    private void initParameter(Context context) {
        statusBarHeight = getStatusBarHeight(context);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        tapTimeout = ViewConfiguration.getTapTimeout( );
    }



    /**
     * Builds the window parameters, inflates the layout by resource name and adds it to the
     * activity's window, then wires the child views.
     */
    private void createFloatView() {
        wmParams = new WindowManager.LayoutParams();

        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Log.e(TAG, "mWindowManager--->" + mWindowManager);


        // The window belongs to the activity in mContext.
        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        wmParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input and the keyboard keep going to the activity under the ball.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;

        wmParams.x = 0;
        wmParams.y = 0;

        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mFloatLayout = (RelativeLayout) inflater.inflate(MResource.getIdByName(mContext,  "layout", "wancms_float_layout"), null);

        mWindowManager.addView(mFloatLayout, wmParams);

        init();
    }

    /**
     * The view ids are resolved by name through MResource, so these lookups depend on the layout
     * resource containing each named id.
     */
    private void init() {
        mFloatView = (ImageView) mFloatLayout.findViewById(MResource.getIdByName(mContext,  "id", "iv_float"));

        item_lay=(LinearLayout)mFloatLayout.findViewById(MResource.getIdByName(mContext,  "id", "item_lay"));

        float_item_id=(ImageView)mFloatLayout.findViewById(MResource.getIdByName(mContext,  "id", "float_item_id"));
        float_item_user_lay=(LinearLayout)mFloatLayout.findViewById(MResource.getIdByName(mContext,  "id", "float_item_user_lay"));
        float_item_gift_lay=(LinearLayout)mFloatLayout.findViewById(MResource.getIdByName(mContext,  "id", "float_item_gift_lay"));
        float_item_server_lay=(LinearLayout)mFloatLayout.findViewById(MResource.getIdByName(mContext,  "id", "float_item_server_lay"));
        float_item_logout_lay=(LinearLayout)mFloatLayout.findViewById(MResource.getIdByName(mContext,  "id", "float_item_logout_lay"));
        float_fanli=(ImageView)mFloatLayout.findViewById(MResource.getIdByName(mContext,  "id", "float_fanli"));
        float_fanli.setVisibility(View.GONE);
        float_fanli1=(ImageView)mFloatLayout.findViewById(MResource.getIdByName(mContext,  "id", "float_fanli1"));
        iv_new_message=(ImageView) mFloatLayout.findViewById(MResource.getIdByName(mContext,  "id", "iv_new_message"));
        iv_new_message2=(ImageView) mFloatLayout.findViewById(MResource.getIdByName(mContext,  "id", "iv_new_message2"));
        rl_float=(RelativeLayout) mFloatLayout.findViewById(MResource.getIdByName(mContext,  "id", "rl_float"));

        // Measuring with UNSPECIFIED specs gives getMeasuredWidth and getMeasuredHeight values
        // right away; displacement uses them to centre the ball on the finger.
        mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        //图片缓存  下载
        options= new RequestOptions()
                .error(MResource.getIdByName(mContext,  "drawable", "wancms_fload"))
                .placeholder(MResource.getIdByName(mContext,  "drawable", "wancms_fload"));
        getImageUrl();
        Glide.with(mContext).load(completeImageUrl).into(mFloatView);


        // Posted so it runs on the UI thread after the window's pending layout; only then is the
        // float marked initialised and the first slide started.
        mFloatView.post(new Runnable() {
            @Override
            public void run() {
                isInitFloat =true;
                setFirstAnimation();

            }
        });

        mFloatView.setOnTouchListener(new View.OnTouchListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //点击悬浮出现红点
                SaveUserInfoManager.getInstance(mContext).saveActivityRed(false,mContext);
                SaveUserInfoManager.getInstance(mContext).saveFloatRed(true,mContext);

                //正常悬浮按钮 ↓↓↓
                setTheFlyButton(v, event);
                // Returning true consumes the whole gesture here, so taps are recognised by the
                // timing check in setTheFlyButton.
                return true;
            }
        });

        mFloatView.setOnClickListener(onclick);
        float_item_id.setOnClickListener(onclick);
        float_item_gift_lay.setOnClickListener(onclick);
        float_item_server_lay.setOnClickListener(onclick);
        float_item_user_lay.setOnClickListener(onclick);
        float_item_logout_lay.setOnClickListener(onclick);
        mFloatView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });


        // Passes the two new-message indicator views to the polling service, which
        // setPendantLocation later tells which side the ball is on.
        MessagePollingService.getInstance().setImageView(iv_new_message2,iv_new_message);
    }


    /**
     * Dispatches by view id. A ball tap hides the menu and fanli images, resets polling and opens
     * FloatDetailed. The close item hides the menu. Logout reports the current username to the
     * listener, marks the user logged out and dismisses the window. The gift, server and user
     * items have no matching branch and do nothing here.
     */
    private View.OnClickListener onclick = new View.OnClickListener() {

        public void onClick(View v) {
            //悬浮点击
            if(v.getId()==mFloatView.getId()) {
                item_lay.setVisibility(View.GONE);
                float_fanli.setVisibility(View.GONE);
                float_fanli1.setVisibility(View.GONE);
                fanlishow=false;
                getImageUrl();
                Glide.with((Activity)mContext).load(completeImageUrl).into(mFloatView);

                MessagePollingService.getInstance().resetPolling();
                jumpWeb( );
                //点击关闭
            }else if(v.getId()==float_item_id.getId())  {
                item_lay.setVisibility(View.GONE);
            }else if(v.getId()==float_item_logout_lay.getId())  {
                if(logoutlistener!=null){
                    LogoutcallBack logoutcallBack=new LogoutcallBack();
                    logoutcallBack.username= WancmsSDKAppService.userinfo.username;
                    logoutlistener.logoutSuccess(logoutcallBack);
                    logoutlistener=null;
                }
                WancmsSDKAppService.isLogin =false;
                FloatWindowManager.getInstance().dismissWindow();
            }
        }
    };

    /**
     * Gives the opposite of the tap result stored by the most recent checkTime.
     */
    private boolean getClickOnTheSuspensionBall(View view, MotionEvent event) {
        return !isClick;
    }

    /**
     * A press counts as a tap only when strictly shorter than tapTimeout; with a 100 ms timeout, a
     * press of 80 ms sets isClick true and one of 100 ms sets it false.
     */
    private void checkTime(long startTimeMillis, long timeMillis) {
        long time=timeMillis-startTimeMillis;
        if(time < tapTimeout){
            isClick =true;
        }else{
            isClick =false;
        }

    }

    /**
     * UP and CANCEL are handled the same way: snap to an edge first, then test the press duration.
     * A drag that ends quickly can therefore also count as a tap.
     */
    private void setTheFlyButton(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                floatStartWidth = view.getWidth();
                startTime=System.currentTimeMillis();
                getImageUrl();
                Glide.with(mContext).load(completeImageUrl).into(mFloatView);
                break;
            //触摸移动
            case MotionEvent.ACTION_MOVE:
                displacement(view,event);
                break;
            //触摸点离开屏幕
            case MotionEvent.ACTION_UP:
                liftUp(view,event);
                long timeMillis=System.currentTimeMillis();
                checkTime(startTime,timeMillis);
                if(isClick){
                    floatClick();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                liftUp(view, event);
                long timeMillisw=System.currentTimeMillis();
                checkTime(startTime,timeMillisw);
                if(isClick){
                    floatClick();
                }
                break;
        }
    }

    /**
     * Does nothing while a snap is running; otherwise it claims the flag here, and endAnimator
     * releases it after the snap finishes.
     */
    private void liftUp(View view, MotionEvent event) {
        if(!FloatViewConfig.ANIMATOR_RUNNING){
            FloatViewConfig.ANIMATOR_RUNNING =true;
            boolean isLeft = isLeft(event.getRawX());
            //子线程计时，用于保证animator动画的值改变完成后才设置动画值为false
            suspendedBallAnimation(view, event,isLeft,animatorTime);
        }
    }

    /**
     * Moves are ignored while a snap is running, so the finger cannot fight the animator.
     */
    private void displacement(View view, MotionEvent event) {
        if(!FloatViewConfig.ANIMATOR_RUNNING){
            //当执行吸附动画结束后没有关闭值前禁止设置悬浮球的位置!!!
            //设置悬浮球的位置
            setPendantLocation(event);
            //计算悬浮球移动的距离
            wmParams.x = (int) event.getRawX() - (view.getMeasuredWidth() / 2);
            // Centres the ball on the finger; for example rawX 500 with a measured width of 100
            // gives x = 450. The status bar height is subtracted because raw coordinates include
            // the status bar.
            wmParams.y = (int) event.getRawY() - view.getMeasuredHeight() / 2 - statusBarHeight;
            //刷新
            mWindowManager.updateViewLayout(mFloatLayout, wmParams);
        }
    }


    /**
     * Runs on a short press: it updates the red-dot flags, hides the menu and fanli images,
     * reloads the full image, resets message polling and opens FloatDetailed.
     */
    private void floatClick() {

        //悬浮点击
        SaveUserInfoManager.getInstance(mContext).saveActivityRed(false,mContext);
        SaveUserInfoManager.getInstance(mContext).saveFloatRed(true,mContext);
        item_lay.setVisibility(View.GONE);
        float_fanli.setVisibility(View.GONE);
        float_fanli1.setVisibility(View.GONE);
        fanlishow=false;
        getImageUrl();
        Glide.with((Activity)mContext).load(completeImageUrl).into(mFloatView);



        MessagePollingService.getInstance().resetPolling();
        jumpWeb( );
    }


    /**
     * Both branches do the same thing: while fanlishow is true they hide both fanli images, and
     * once it is false they return early. The polling service is updated for the side on every
     * move either way.
     */
    private void setPendantLocation(MotionEvent event) {
        MessagePollingService.getInstance().setNearTheLeft(isLeft(event.getRawX()));
        MessagePollingService.getInstance().checkSetImage();

        if (isLeft(event.getRawX())) {
            if (!fanlishow) {
                return;
            }

            float_fanli.setVisibility(View.GONE);
            float_fanli1.setVisibility(View.GONE);
        } else {
            if (!fanlishow) {
                return;
            }
            float_fanli1.setVisibility(View.GONE);
            float_fanli.setVisibility(View.GONE);
        }
    }




    /**
     * @param left      是否吸附在左
     * @param animatorTime      滑动时常
     */
    private void suspendedBallAnimation(final View v, final int locationX, final boolean left, final int animatorTime) {
        // The bounce makes the ball overshoot slightly and settle against the edge.
        BounceInterpolator bounceInterpolator = new BounceInterpolator();
        // The left target is x 0; the right target keeps the whole ball on screen, for example a
        // width of 1080 and an rl_float width of 150 give 930.
        final ValueAnimator animator = ValueAnimator.ofInt(
                left ? new int[]{locationX, 0 }
                        : new int[]{locationX, DimensionUtil.getWidth(mContext)-rl_float.getWidth()});
        animator.setDuration(animatorTime);
        animator.setInterpolator(bounceInterpolator);
        animator.start();
        //监听悬浮球的移动
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each animation frame writes the new x into the shared params and applies it to
                // the window.
                wmParams.x = (int) valueAnimator.getAnimatedValue();
                mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                //存在极速滑动流畅情况，移动了，但结束监听的最后也即当前值未达到变化总值的情况，所以需要在此处判断确定移动结束
                if(animator.getCurrentPlayTime() >=animatorTime ){
                    setEndFloatingBallPicture(left,v);
                    endAnimator();
                }
            }
        });
    }
    /**
     * @param left      是否吸附在左
     * @param animatorTime      滑动时常
     */
    private void suspendedBallAnimation(final View v, final MotionEvent event, final boolean left, final int animatorTime) {
        // Starts the snap from the finger's raw x position at lift-up.
        suspendedBallAnimation(v,(int)event.getRawX(),left,animatorTime);
    }

    /**
     * 悬浮球移动到左右正确的图片
     *
     * @param left 是否吸附在左
     */
    private void setEndFloatingBallPicture(boolean left,View view) {
        // Defaults to the right image; the left branch swaps in the left one.
        String imageUrl=rightImageUrl;
        RequestOptions options;
        if (left) {
            imageUrl=leftImageUrl;
            options=new RequestOptions()
                    .error(MResource.getIdByName(mContext,  "drawable", "wancms_fload_left"))
                    .placeholder(MResource.getIdByName(mContext,  "drawable", "wancms_fload_left"));
        } else {
            options=new RequestOptions()
                    .error(MResource.getIdByName(mContext,  "drawable", "wancms_fload_right"))
                    .placeholder(MResource.getIdByName(mContext,  "drawable", "wancms_fload_right"));
            //悬浮窗移到最右边
            //刷新
            wmParams.x = DimensionUtil.getWidth(mContext);
            mWindowManager.updateViewLayout(mFloatLayout, wmParams);
        }
        getImageUrl();
        Glide.with(mContext).load(imageUrl).into(mFloatView);
    }

    /**
     * LOGOPIC 以逗号分隔：完整图片,左侧图片,右侧图片
     */
    private void getImageUrl() {
        if (!TextUtils.isEmpty(LoginMsgConfig.LOGOPIC)) {
            String logoPic = LoginMsgConfig.LOGOPIC;
            int firstComma = logoPic.indexOf(",");
            int secondComma = logoPic.indexOf(",", firstComma + 1);
            completeImageUrl = logoPic.substring(0, firstComma);
            leftImageUrl = logoPic.substring(firstComma + 1, secondComma);
            rightImageUrl = logoPic.substring(secondComma + 1);
        }
    }

    /**
     * 判断位置是否在屏幕左半边
     *
     * @return 是否靠左
     */
    private boolean isLeft(float x) {
        //中线位置
        int w = DimensionUtil.getWidth(mContext) / 2;
        // A point exactly on the midline counts as left; with a width of 1080 the midline is 540,
        // so x 540 is left and 541 is right. The result is also stored in the static isLeft for
        // checkHorizontalAndVertical.
        isLeft = x > w ? false : true;
        return isLeft;
    }

    /**
     * 结束动画
     */
    private void endAnimator() {
        // Clears the flag from a background thread 500 ms later, so drags and snaps stay blocked
        // briefly after the bounce ends. setFirstAnimation never sets the flag, yet its finish
        // still clears it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                    FloatViewConfig.ANIMATOR_RUNNING =false;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }



    private int getStatusBarHeight(Context context) {
        // Looks up the platform dimension by name; if the identifier resolves to 0,
        // getDimensionPixelSize throws Resources.NotFoundException.
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    /**
     * When the screen width changes, this sets x to the new width through the given context, so a
     * ball last docked on the right stays on the right edge. A ball docked on the left needs
     * nothing, since x stays 0.
     */
    public static void checkHorizontalAndVertical(Context context) {
        if(isInitFloat && mFloatLayout!=null){
            if (!isLeft) {
                wmParams.x = DimensionUtil.getWidth(context);
                mWindowManager.updateViewLayout(mFloatLayout, wmParams);
            }
        }

    }



    private void setFirstAnimation(){
        if(mFloatLayout==null || mFloatView==null){
            return;
        }

        // Starts the ball a quarter of the way down the screen; for example a height of 1920 gives
        // y = 480.
        wmParams.y = DimensionUtil.getHeight(mContext)/4;
        // Slides from mid-screen to the left edge over twice the normal duration, so the first
        // dock is always on the left.
        suspendedBallAnimation(mFloatView,DimensionUtil.getWidth(mContext)/2, true,animatorTime*2);
    }





    public static void removeFloat(){
        // Clearing instance makes the next getInstance add a new window. mFloatLayout itself is
        // kept, but orientation handling stops until the next window is laid out.
        if (mFloatLayout!=null && mWindowManager!=null && instance!=null) {
            mWindowManager.removeView(mFloatLayout);
            instance=null;
            isInitFloat =false;
        }
    }

    /**
     * Only changes visibility; the window stays added and keeps its position.
     */
    public static void hidFloat(){
        if (mFloatLayout!=null) {
            mFloatLayout.setVisibility(View.GONE);
        }
    }
    public static void ShowFloat(){
        if (mFloatLayout!=null) {
            mFloatLayout.setVisibility(View.VISIBLE);
        }
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    /**
     * Uses startActivityForResult, so mContext must be an Activity, which the constructor
     * guarantees.
     */
    public void jumpWeb( ) {
        SaveUserInfoManager.getInstance(mContext).saveActivityRed(false,mContext);
        Intent intent=new Intent(mContext, FloatDetailed.class);
        mContext.startActivityForResult(intent,INTO_MAIN_REQUEST_CODE);
    }

}
