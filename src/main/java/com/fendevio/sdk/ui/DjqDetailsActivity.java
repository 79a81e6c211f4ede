/*
 * Shows the details of one coupon that the launching Intent passes in, and lets the user go back,
 * open a help screen, or expand the description text. onCreate sets the screen orientation from
 * the shared WancmsSDKAppService.direction value and inflates the layout. It then runs initView,
 * which binds the views and click listeners, and after that initData, which fills those views.
 * initData must come second because it writes to fields that initView assigns. Money amounts are
 * shown with their fractional part cut off by setPlatformCurrency.
 */
package com.fendevio.sdk.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendevio.sdk.WancmsSDKAppService;
import com.fendevio.sdk.domain.DjqEdResult;
import com.fendevio.sdk.util.DimensionUtil;
import com.fendevio.sdk.util.JumpUtil;
import com.fendevio.sdk.util.MResource;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DjqDetailsActivity extends FragmentActivity implements View.OnClickListener{
    ImageView ivBack;
    LinearLayout llHelp;
    ImageView itemDjqImg;
    TextView tvGameName;
    TextView tvMore;
    TextView tvScopeOfApplication;
    TextView itemDjqNumber;
    TextView itemDjqGamename;
    TextView itemDjqTime;
    TextView itemDjqMin;
    TextView itemDjqRmb;
    TextView tvFaceValue;
    LinearLayout llSum;
     /**
      * Whether tvGameName is expanded; false means it is limited to 3 lines.
      */
     boolean seeMore=false;
    DjqEdResult.ListsBean listsBean;
     /**
      * Read from the "djqType" extra, default 0. A value of 0 picks the status-based images and
      * backgrounds; any other value picks the grey styling branch.
      */
     int type=0;

    /**
     * Parses a yyyy-MM-dd string as local midnight and compares it to now. For example,
     * "2020-01-01" returns true for any moment after that day begins, including later on the same
     * day.
     */
    private boolean compare(String s) {
        SimpleDateFormat sd=new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
    try {
        date = sd.parse(s);
    } catch (ParseException e) {
        e.printStackTrace();
    }
        return date.before(new Date());
    }

    private void initData() {
         // The caller must put a ListsBean under "djqData". Every following line dereferences
         // listsBean without a check.
         listsBean = (DjqEdResult.ListsBean) getIntent().getSerializableExtra("djqData");
         type=getIntent().getIntExtra("djqType",0);
        itemDjqGamename.setText(listsBean.getGamename());
            itemDjqTime.setText("有效期至："+listsBean.getAv_time());
            itemDjqRmb.setText(setPlatformCurrency(listsBean.getCoupon_money()));
            tvFaceValue.setText("面值:"+setPlatformCurrency(listsBean.getCoupon_money())+"元");
        tvGameName.setText(listsBean.getExtrn());
        tvScopeOfApplication.setText(listsBean.getDetail());
            itemDjqNumber.setText(listsBean.getCoupon_name());
        // A couponlogtype of "3" shows a remaining balance. Any other value shows the minimum
        // spend needed to use the coupon.
        if ("3".equals(listsBean.getCouponlogtype())){
                // The amount is truncated first, so "12.50" is shown as 余额12元.
                itemDjqMin.setText("余额"+setPlatformCurrency(listsBean.getAmount())+"元");
            if (!TextUtils.isEmpty(listsBean.getAmount())){

                // The length is measured on the raw string, including any decimal point. "100.5"
                // (5 characters) gets the smaller text, but "50" does not.
                if (listsBean.getAmount().length()>3){
                    itemDjqMin.setTextSize(DimensionUtil.dip2px(this,4));
                }
            }
        }else {
                itemDjqMin.setText("满"+setPlatformCurrency(listsBean.getPay_money())+"元使用");
            if (!TextUtils.isEmpty(listsBean.getPay_money())){

                if (listsBean.getPay_money().length()>3){
                    itemDjqMin.setTextSize(DimensionUtil.dip2px(this,4));
                }
            }

            }

         // Two flags pick one of four images: whether status is "3", and whether couponlogtype is
         // "3".
         if (type==0){
            if ("3".equals(listsBean.getStatus())){
                if ("3".equals(listsBean.getCouponlogtype())){
                    itemDjqImg.setImageResource(MResource.getIdByName(DjqDetailsActivity.this,"drawable","k4"));
                }else {
                    itemDjqImg.setImageResource(MResource.getIdByName(DjqDetailsActivity.this,"drawable","k2"));

                }

            }else {
                if ("3".equals(listsBean.getCouponlogtype())){
                    itemDjqImg.setImageResource(MResource.getIdByName(DjqDetailsActivity.this,"drawable","k3"));
                }else {
                    itemDjqImg.setImageResource(MResource.getIdByName(DjqDetailsActivity.this,"drawable","k1"));
                }
            }

            // The background follows only couponlogtype, not status.
            if ("3".equals(listsBean.getCouponlogtype())){
                llSum.setBackground(ContextCompat.getDrawable(DjqDetailsActivity.this,MResource.getIdByName(DjqDetailsActivity.this,"drawable","hong")));
            }else {
                llSum.setBackground(ContextCompat.getDrawable(DjqDetailsActivity.this,MResource.getIdByName(DjqDetailsActivity.this,"drawable","juxingkuang1")));

            }
        }else {

                itemDjqNumber.setText(listsBean.getCoupon_name());


            // In the non-zero type branch, only status "9" changes the image.
            if ("9".equals(listsBean.getStatus())){
                itemDjqImg.setImageResource(MResource.getIdByName(DjqDetailsActivity.this,"drawable","yi2"));
            }else {
                itemDjqImg.setImageResource(MResource.getIdByName(DjqDetailsActivity.this,"drawable","y1"));

            }

            // In this branch every coupon gets the same background, whatever its couponlogtype.
            llSum.setBackground(ContextCompat.getDrawable(DjqDetailsActivity.this,MResource.getIdByName(DjqDetailsActivity.this,"drawable","hui")));

        }
    }

    private void initView() {
        // Views are resolved by resource name through MResource rather than by compile-time ids.
        // The same applies to the layout in onCreate.
        itemDjqNumber = findViewById(MResource.getIdByName(this,"id","item_djq_number"));
        itemDjqGamename = findViewById(MResource.getIdByName(this,"id","item_djq_gamename"));
        itemDjqTime = findViewById(MResource.getIdByName(this,"id","item_djq_time"));
        itemDjqMin = findViewById(MResource.getIdByName(this,"id","item_djq_min"));
        itemDjqRmb = findViewById(MResource.getIdByName(this,"id","item_djq_rmb"));
        tvFaceValue = findViewById(MResource.getIdByName(this,"id","tv_face_value"));
        itemDjqImg = findViewById(MResource.getIdByName(this,"id","item_djq_img"));
        ivBack = findViewById(MResource.getIdByName(this, "id", "iv_back"));
        llHelp = findViewById(MResource.getIdByName(this, "id", "ll_help"));
        tvGameName = findViewById(MResource.getIdByName(this, "id", "tv_game_name"));
        tvMore = findViewById(MResource.getIdByName(this, "id", "tv_more"));
       llSum = findViewById(MResource.getIdByName(this, "id", "ll_sum"));
        tvScopeOfApplication = findViewById(MResource.getIdByName(this, "id", "tv_scope_of_application"));
        // Only these four views react to clicks, and onClick tells them apart by comparing ids.
        ivBack.setOnClickListener(this);
        llHelp.setOnClickListener(this);
        tvGameName.setOnClickListener(this);
        tvMore.setOnClickListener(this);


    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation request is made before setContentView, so the layout is inflated after
        // it.
        setDirection();
        setContentView(MResource.getIdByName(getApplication(),"layout","activity_djq_details"));
        initView();
        initData();

    }

    @Override
    public void onClick(View v) {
        // This relies on initView having assigned ivBack, llHelp, tvGameName and tvMore. Otherwise
        // these getId calls would fail.
        if (v.getId()==ivBack.getId()){
            JumpUtil.back(DjqDetailsActivity.this);
        }else if (v.getId()==llHelp.getId()){
        JumpUtil.getInto(DjqDetailsActivity.this,DjqHelpActivity.class,null);
    }else if (v.getId()==tvGameName.getId()||v.getId()==tvMore.getId()){
            seeMoreClick();
        }
    }

    /**
     * Switches between 3 lines and 1000 lines, and 1000 acts as no practical limit. Each call
     * flips seeMore, so two taps return to the collapsed state.
     */
    private void seeMoreClick() {
        if (seeMore){
            seeMore=false;
            tvGameName.setMaxLines(3);
        }else {
            seeMore=true;
            tvGameName.setMaxLines(1000);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is handed to JumpUtil.back and super is not called, so the default back
        // handling of the activity does not run here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //点击返回键要执行的操作

            JumpUtil.back(DjqDetailsActivity.this);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    private void setDirection() {
        // Any value other than "1" or "2" leaves the orientation unchanged.
        if ("1".equals(WancmsSDKAppService.direction)) {
            //强制为横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if ("2".equals(WancmsSDKAppService.direction)) {
            //强制为竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Truncates rather than rounds. "9.99" becomes "9", "20" stays "20", and null or empty input
     * becomes "0".
     */
    private String setPlatformCurrency(String rmb) {
        if (!TextUtils.isEmpty(rmb)) {
            int index = rmb.indexOf(".");
            // whole amounts without a decimal part are returned unchanged
            if (index < 0) {
                return rmb;
            }
            // Keeps only the characters before the first dot, so "1.2.3" becomes "1".
            return rmb.substring(0, index);
        }
        return "0";
    }
}
