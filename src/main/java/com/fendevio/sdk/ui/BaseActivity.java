package com.fendevio.sdk.ui;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.fendevio.sdk.domain.PermissionListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Base of the SDK screens that swap whole content views (login, charge, phone binding). The views
 * are kept on a stack: pushView2Stack shows a new one, popViewFromStack goes back to the one below
 * and closes the screen when there is none. It also asks for runtime permissions.
 */
public class BaseActivity extends FragmentActivity {

    private static final int REQUEST_RUN_PERMISSION = 1;
    private Stack<View> viewStack = new Stack<View>();
    private PermissionListener permissionListener;

    /**
     * 显示新的界面，并压入栈
     */
    public void pushView2Stack(View view) {
        viewStack.push(view);
        setContentView(view);
    }

    /**
     * 返回上一个界面，栈底时关闭页面
     */
    public void popViewFromStack() {
        if (viewStack.size() > 1) {
            viewStack.pop();
            setContentView(viewStack.peek());
        } else {
            finish();
        }
    }

    /**
     * True while the shown view is the first one pushed (or none is).
     */
    public boolean isTop() {
        return viewStack.size() <= 1;
    }

    /**
     * Asks for the permissions not yet granted. Returns how many were missing: 0 means all are
     * granted already and the listener is not called; otherwise the listener hears the outcome.
     */
    public int requestRunPermission(String[] permissions, PermissionListener listener) {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.size() > 0) {
            permissionListener = listener;
            ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]), REQUEST_RUN_PERMISSION);
        }
        return missing.size();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_RUN_PERMISSION || permissionListener == null) {
            return;
        }
        List<String> denied = new ArrayList<String>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            permissionListener.onGranted();
        } else {
            permissionListener.onDenied(denied);
        }
    }
}
