package com.fendevio.sdk.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.fendevio.sdk.widget.dialog.ServerDialog;

/**
 * 客服：shows the customer-service page given in the "server_url" extra in ServerDialog. The page
 * closes the dialog and this screen through the dialog's acFinish.
 */
public class DialogServiceActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ServerDialog serverDialog = new ServerDialog();
            Bundle bundle = new Bundle();
            bundle.putString(ServerDialog.SERVER_DIALOG_URL_KEY, getIntent().getStringExtra("server_url"));
            serverDialog.setArguments(bundle);
            serverDialog.show(getSupportFragmentManager(), ServerDialog.class.getName());
        }
    }
}
