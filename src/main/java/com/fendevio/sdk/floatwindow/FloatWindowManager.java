/*
 * Manages one floating helper window and the overlay permission it needs. applyOrShowFloatWindow
 * stores the permission-prompt setting and, when WancmsSDKAppService.isopenfloat is set, creates
 * or reshows the float through FloatViewImpl. inAppShowFloat and inAppHideFloat toggle the float
 * later, and dismissWindow removes it. Permission is tested through checkPermission and
 * commonROMPermissionCheck. The ROM-specific apply methods share the confirm dialog held in the
 * dialog field, and each calls its helper only on confirm. applyPermissionForLogin reads the
 * setting last stored by applyOrShowFloatWindow, so called first it sees the initial "yes".
 */
package com.fendevio.sdk.floatwindow;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.fendevio.sdk.WancmsSDKAppService;
import com.fendevio.sdk.floatwindow.rom.HuaweiUtils;
import com.fendevio.sdk.floatwindow.rom.MeizuUtils;
import com.fendevio.sdk.floatwindow.rom.MiuiUtils;
import com.fendevio.sdk.floatwindow.rom.OppoUtils;
import com.fendevio.sdk.floatwindow.rom.QikuUtils;
import com.fendevio.sdk.floatwindow.rom.RomUtils;
import com.fendevio.sdk.ui.FloatWindowActivity;
import com.fendevio.sdk.util.JumpUtil;
import com.fendevio.sdk.util.MResource;
import com.fendevio.sdk.util.SaveUserInfoManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class FloatWindowManager {

	private static final String TAG = "FloatWindowManager";
	private Dialog dialog;

	/**
	 * True while this manager has no float added. showWindow sets it false on the first add and
	 * dismissWindow sets it back, so a second show only reshows and a dismiss with nothing added
	 * does nothing.
	 */
	private boolean isWindowDismiss = true;

	/**
	 * 单例
	 */
	private volatile static FloatWindowManager instance = null;

	/**
	 * 单例
	 *
	 * @return
	 */
	public static FloatWindowManager getInstance() {
		// Double-checked locking: the unlocked test skips the lock once the instance exists, and
		// the volatile field makes the fully constructed instance visible to other threads.
		if (instance == null) {
			synchronized (FloatWindowManager.class) {
				if (instance == null) {
					instance = new FloatWindowManager();
				}
			}
		}
		return instance;
	}

	private WindowManager windowManager = null;
	private WindowManager.LayoutParams mParams = null;
	/**
	 * 浮窗权限申请弹窗设置，"nono" 表示不再申请
	 */
	private String showApplyPermisssion = "yes";
	private boolean isShowApply = true;
	/**
	 * Set when applyOrShowFloatWindow shows the float and cleared by dismissWindow; while it is
	 * false inAppShowFloat shows nothing.
	 */
	private boolean isShowFloat = false;

	public void checkHorizontalAndVertical(Context context) {
		FloatViewImpl.checkHorizontalAndVertical(context);
	}

	/**
	 * Receives true from the dialog's confirm button and false from its cancel button; neither
	 * call happens when the back key closes the dialog.
	 */
	private interface OnConfirmResult {
		void confirmResult(boolean confirm);
	}

	private void ROM360PermissionApply(final FragmentActivity context) {
		showConfirmDialog(context, new OnConfirmResult() {
			@Override
			public void confirmResult(boolean confirm) {
				if (confirm) {
					QikuUtils.applyPermission(context);
				} else {
					Log.e(TAG, "ROM:360, user manually refuse OVERLAY_PERMISSION");
				}
			}
		});
	}

	/**
	 * RomUtils.checkIsMeizuRom() is tested first and sends that case to its own helper on any API
	 * level. Otherwise the dialog appears only on API 23 and later; below that checkPermission
	 * already reports the permission as held. A reflection failure while opening settings is only
	 * logged.
	 */
	private void commonROMPermissionApply(final Context context) {
		if (RomUtils.checkIsMeizuRom()) {
			meizuROMPermissionApply(context);
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				showConfirmDialog(context, new OnConfirmResult() {
					@Override
					public void confirmResult(boolean confirm) {
						if (confirm) {
							try {
								commonROMPermissionApplyInternal(context);
							} catch (Exception e) {
								Log.e(TAG, Log.getStackTraceString(e));
							}
						} else {
							Log.d(TAG, "user manually refuse OVERLAY_PERMISSION");
						}
					}
				});
			}
		}
	}

	private void miuiROMPermissionApply(final FragmentActivity context) {
		showConfirmDialog(context, new OnConfirmResult() {
			@Override
			public void confirmResult(boolean confirm) {
				if (confirm) {
					MiuiUtils.applyMiuiPermission(context);
				} else {
					Log.e(TAG, "ROM:miui, user manually refuse OVERLAY_PERMISSION");
				}
			}
		});
	}

	private void oppoROMPermissionApply(final FragmentActivity context) {
		showConfirmDialog(context, new OnConfirmResult() {
			@Override
			public void confirmResult(boolean confirm) {
				if (confirm) {
					OppoUtils.applyOppoPermission(context);
				} else {
					Log.e(TAG, "ROM:miui, user manually refuse OVERLAY_PERMISSION");
				}
			}
		});
	}

	private void huaweiROMPermissionApply(final FragmentActivity context) {
		showConfirmDialog(context, new OnConfirmResult() {
			@Override
			public void confirmResult(boolean confirm) {
				if (confirm) {
					HuaweiUtils.applyPermission(context);
				} else {
					Log.e(TAG, "ROM:huawei, user manually refuse OVERLAY_PERMISSION");
				}
			}
		});
	}

	private void meizuROMPermissionApply(final Context context) {
		showConfirmDialog(context, new OnConfirmResult() {
			@Override
			public void confirmResult(boolean confirm) {
				if (confirm) {
					MeizuUtils.applyPermission(context);
				} else {
					Log.e(TAG, "ROM:meizu, user manually refuse OVERLAY_PERMISSION");
				}
			}
		});
	}

	/**
	 * @param context
	 * @return true when you have permission for alert window
	 */
	private boolean checkPermission(Context context) {
		/**
		 * Android6.0之后需要检测悬浮窗权限
		 */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Below API 23 nothing is queried and true is returned, so no prompt is opened on
			// those versions.
			return commonROMPermissionCheck(context);
		} else {
			/**
			 * Android6.0之前的ROM权限
			 */
			return true;
		}
	}

	private boolean qikuPermissionCheck(Context context) {
		return QikuUtils.checkFloatWindowPermission(context);
	}

	private boolean miuiPermissionCheck(Context context) {
		return MiuiUtils.checkFloatWindowPermission(context);
	}

	private boolean oppoROMPermissionCheck(Context context) {
		return OppoUtils.checkFloatWindowPermission(context);
	}

	private boolean huaweiPermissionCheck(Context context) {
		return HuaweiUtils.checkFloatWindowPermission(context);
	}

	private boolean meizuPermissionCheck(Context context) {
		return MeizuUtils.checkFloatWindowPermission(context);
	}

	/**
	 * Calls checkOp on the "appops" service by reflection with the calling uid and this package; a
	 * missing service, any reflection error or any mode other than 0 yields false.
	 */
	private static boolean getAppOps(Context context) {
		try {
			Object appOps = context.getSystemService("appops");
			if (appOps == null) {
				return false;
			}
			Method checkOp = appOps.getClass().getMethod("checkOp", int.class, int.class, String.class);
			if (checkOp == null) {
				return false;
			}
			// 24: OP_SYSTEM_ALERT_WINDOW，返回 0 表示允许
			int mode = (Integer) checkOp.invoke(appOps, 24, Binder.getCallingUid(), context.getPackageName());
			return mode == 0;
		} catch (Exception e) {
			Log.e(TAG, "permissions judge: -->" + e.toString());
			return false;
		}
	}

	/**
	 * result starts as true, so if the reflective call to Settings.canDrawOverlays throws, the
	 * permission counts as held and applyPermissionForLogin opens no prompt.
	 */
	private boolean commonROMPermissionCheck(Context context) {
		if (RomUtils.checkIsMeizuRom()) {
			return meizuPermissionCheck(context);
		} else {
			Boolean result = true;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				try {
					Class clazz = Settings.class;
					Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
					result = (Boolean) canDrawOverlays.invoke(null, context);
				} catch (Exception e) {
					Log.e(TAG, Log.getStackTraceString(e));
				}
			}
			return result;
		}
	}

	/**
	 * The action string is read from the Settings field by reflection, and the package: URI opens
	 * the settings screen on this app's own entry. FLAG_ACTIVITY_NEW_TASK lets a non-Activity
	 * context start it. Reflection errors propagate to the caller.
	 */
	public static void commonROMPermissionApplyInternal(Context context) throws NoSuchFieldException, IllegalAccessException {
		Class clazz = Settings.class;
		Field field = clazz.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
		Intent intent = new Intent(field.get(null).toString());
		intent.setData(Uri.parse("package:" + context.getPackageName()));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Opens FloatWindowActivity with no extras, only on API 23 and later.
	 */
	private void applyPermission(Activity context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			JumpUtil.getInto(context, FloatWindowActivity.class, null);
		}
	}

	/**
	 * A dialog still showing from an earlier request is dismissed first, so at most one prompt is
	 * visible and the field holds the latest. Layout and button ids are looked up by name through
	 * MResource. Outside touches are ignored, but setCancelable(true) lets the back key close it
	 * without a callback.
	 */
	private void showConfirmDialog(Context context, OnConfirmResult result) {
		if(dialog !=null && dialog.isShowing())
			dialog.dismiss();
		// 先得到构造器
		LayoutInflater inflater = LayoutInflater.from(context);
		// 加载自定义的布局文件
		View view = inflater.inflate(MResource.getIdByName(context, "layout", "wancms_dialog_permission2"), null);
		dialog = new AlertDialog.Builder(context)
				.setCancelable(true)
				.setView(view).create();
		dialog.setCanceledOnTouchOutside(false);

		view.findViewById(MResource.getIdByName(context,"id","dialog_determine")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				result.confirmResult(true);
				dialog.dismiss();
			}
		});

		view.findViewById(MResource.getIdByName(context, "id", "dialog_cancel")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				result.confirmResult(false);
				dialog.dismiss();
			}
		});

		if(dialog!=null &&  !dialog.isShowing()){
			dialog.show();
		}
	}

	/**
	 * 显示浮动小助手
	 */
	public void applyOrShowFloatWindow(Activity activity) {
		// The stored value is kept for applyPermissionForLogin. The float is shown only when
		// isopenfloat is set; otherwise isShowFloat is left unchanged.
		showApplyPermisssion = SaveUserInfoManager.getInstance(activity).
				get("showApplyPermisssion");
		if(WancmsSDKAppService.isopenfloat){
			isShowFloat = true;
			showWindow(activity);
		}

	}

	/**
	 * 登录时按需申请浮窗权限
	 */
	public void applyPermissionForLogin(FragmentActivity context) {
		// When RomUtils.checkIsMiuiRom() is true nothing is done. Elsewhere the prompt is skipped
		// for the stored value "nono", and FloatWindowActivity opens only when the check reports
		// the permission missing.
		if (RomUtils.checkIsMiuiRom()) {

		} else {
			//nono不显示
			if (!showApplyPermisssion.equals("nono")) {
				if (!checkPermission(context)) {
					applyPermission(context);
				}
			}
		}
	}


	/**
	 * 应用内显示浮窗
	 */
	public void inAppShowFloat() {
		// Shows only after applyOrShowFloatWindow has enabled the float, while isopenfloat is set
		// and a user is logged in; otherwise it returns silently.
		if (isShowFloat&&WancmsSDKAppService.isopenfloat){
			if (!WancmsSDKAppService.isLogin){
				return;
			}
			FloatViewImpl.ShowFloat();
		}
	}

	/**
	 * 应用内隐藏浮窗(有一面浮窗显示会调用)
	 */
	public void inAppHideFloat() {
		// Hides without touching isShowFloat, so a later inAppShowFloat can bring the float back.
		FloatViewImpl.hidFloat();
	}


	/**
	 * 显示浮窗
	 */
	private void showWindow(Activity activity) {
		// FloatViewImpl.getInstance runs on both paths. On the first call it is the only step;
		// later calls follow it with ShowFloat to make the existing float visible again.
		if (!isWindowDismiss) {
			FloatViewImpl.getInstance(activity);
			FloatViewImpl.ShowFloat();
			Log.e(TAG, "view is already added here");
		} else {
			isWindowDismiss = false;
			FloatViewImpl.getInstance(activity);
		}

	}

	public void dismissWindow() {
		// Cleared even when nothing was added, so inAppShowFloat stays silent until the next
		// applyOrShowFloatWindow.
		isShowFloat = false;
		if (isWindowDismiss) {
			Log.e(TAG, "window can not be dismiss cause it has not been added");
			return;
		} else {
			isWindowDismiss = true;
		}
		FloatViewImpl.removeFloat();
	}

	public FloatWindowManager() {
	}

	private void test(Context context) {
		AlertDialog dialog = new AlertDialog.Builder(context)
				.create();
		// 先得到构造器
		LayoutInflater factory = LayoutInflater.from(context);
		// 加载自定义的布局文件
		View view = factory.inflate(MResource.getIdByName(context,"layout","wancms_dialog_permission2"), null);
		dialog.setTitle(null);
		dialog.setView(view);
		dialog.show();

	}
}
