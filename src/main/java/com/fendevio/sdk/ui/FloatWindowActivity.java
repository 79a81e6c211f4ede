/*
 * Sets no layout: onCreate only shows an AlertDialog that cannot be cancelled, so the user must
 * pick one of its two buttons. Consent leaves through the system overlay settings screen and comes
 * back in onActivityResult. There the permission is checked again rather than read from the result
 * code. Every path ends in finish.
 */
package com.fendevio.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;

import com.fendevio.sdk.floatwindow.FloatWindowManager;
import com.fendevio.sdk.floatwindow.rom.RomUtils;
import com.fendevio.sdk.util.MResource;
import com.fendevio.sdk.util.SaveUserInfoManager;

/**
 * 悬浮窗权限申请 (Android 6.0 and up), opened by FloatWindowManager. It asks first; on consent it
 * opens the system overlay settings and, once back with the permission, shows the floating ball.
 * A refusal is remembered as "showApplyPermisssion" = "nono", so the request is not made again.
 */
public class FloatWindowActivity extends Activity {

    private static final int OVERLAY_PERMISSION_REQUEST_CODE = 1;
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(MResource.getIdByName(this, "layout", "wancms_dialog_permission2"), null);
        // Not cancelable, so neither back nor an outside tap can close it without a choice.
        dialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setView(view).create();
        view.findViewById(MResource.getIdByName(this, "id", "dialog_determine")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The "package:" uri opens the overlay setting for this app directly, not the list
                // of all apps.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, OVERLAY_PERMISSION_REQUEST_CODE);
            }
        });
        view.findViewById(MResource.getIdByName(this, "id", "dialog_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SaveUserInfoManager.getInstance(FloatWindowActivity.this).save("showApplyPermisssion", "nono");
                finish();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == OVERLAY_PERMISSION_REQUEST_CODE) {
            // The permission is checked afresh because resultCode is not used. Without the
            // permission the ball is not shown, and nothing is saved, unlike the cancel path.
            if (RomUtils.checkFloatWindowPermission(this)) {
                FloatWindowManager.getInstance().inAppShowFloat();
            }
            // Finishes whether or not the permission was given.
            finish();
        }
    }
}
