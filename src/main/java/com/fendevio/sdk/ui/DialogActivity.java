/*
 * Picks from the intent extras which dialog fragment to show and wires its buttons back to this
 * activity, which sets no content view and only hosts the dialog. Real-name input flows from
 * RealNameDialog.submit into bindVerified. That posts it from a background task and, on a "1"
 * reply, dismisses the dialog and finishes. Cancelling the real-name form or confirming the minor
 * notice finishes the activity at once.
 */
package com.fendevio.sdk.ui;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.fendevio.sdk.WancmsSDKAppService;
import com.fendevio.sdk.domain.BaseResult;
import com.fendevio.sdk.util.GetDataImpl;
import com.fendevio.sdk.widget.dialog.NonageDialog;
import com.fendevio.sdk.widget.dialog.RealNameDialog;

/**
 * 防沉迷弹窗界面, opened by AntiAddictionService. Extras: "is_force" ("1" forced) and
 * "is_had_id_card". Without an id card on file it asks for the real name (RealNameDialog, which
 * hides its cancel button when forced) and binds it at the server. With one on file the user is a
 * minor: NonageDialog tells so, and when forced offers no button to leave.
 */
public class DialogActivity extends FragmentActivity {

    private String isForce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the dialog already shown, so showing it
        // again here would stack a second copy. isForce is then left unset.
        if (savedInstanceState != null) {
            return;
        }
        isForce = getIntent().getStringExtra("is_force");
        // Only the exact string "1" selects the minor notice. A missing extra or any other value
        // leads to the real-name form.
        if ("1".equals(getIntent().getStringExtra("is_had_id_card"))) {
            showNonageDialog();
        } else {
            showRealNameDialog();
        }
    }

    private void showRealNameDialog() {
        final RealNameDialog realNameDialog = new RealNameDialog();
        Bundle bundle = new Bundle();
        // The force flag is passed as it came, which is null when the extra is absent.
        bundle.putString(RealNameDialog.REAL_NAME_DIALOG_FORCE_KEY, isForce);
        realNameDialog.setArguments(bundle);
        realNameDialog.setConfirmListener(new RealNameDialog.RealNameListener() {
            @Override
            public void cancel() {
                finish();
            }

            @Override
            public void submit(String name, String idCard) {
                // The dialog is handed along so it is dismissed only after the server confirms.
                // Until then it stays open for another try.
                bindVerified(realNameDialog, name, idCard);
            }
        });
        realNameDialog.show(getSupportFragmentManager(), RealNameDialog.class.getName());
    }

    private void showNonageDialog() {
        NonageDialog nonageDialog = new NonageDialog();
        if ("1".equals(isForce)) {
            // A forced "1" hides the dialog's button.
            Bundle bundle = new Bundle();
            bundle.putString(NonageDialog.NONAGE_DIALOG_FORCE_KEY, isForce);
            nonageDialog.setArguments(bundle);
        }
        nonageDialog.setConfirmListener(new NonageDialog.RealNameListener() {
            @Override
            public void submit() {
                finish();
            }
        });
        nonageDialog.show(getSupportFragmentManager(), NonageDialog.class.getName());
    }

    /**
     * 绑定实名信息
     */
    private void bindVerified(final RealNameDialog realNameDialog, final String name, final String idCard) {
        new AsyncTask<Void, Void, BaseResult>() {
            @SuppressLint("WrongThread")
            @Override
            protected BaseResult doInBackground(Void... voids) {
                return GetDataImpl.getInstance(DialogActivity.this).bindVerified(WancmsSDKAppService.userinfo.username, name, idCard);
            }

            @Override
            protected void onPostExecute(BaseResult baseResult) {
                super.onPostExecute(baseResult);
                // A null result does nothing: no message is shown and the dialog stays open.
                if (baseResult != null) {
                    if ("1".equals(baseResult.getCode())) {
                        Toast.makeText(DialogActivity.this, "实名认证成功", Toast.LENGTH_SHORT).show();
                        realNameDialog.dismissDialog();
                        finish();
                    } else {
                        Toast.makeText(DialogActivity.this, baseResult.getMsg(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }.execute();
    }
}
