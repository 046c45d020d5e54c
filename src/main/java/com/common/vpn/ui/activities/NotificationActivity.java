/*
 * Handles a notification tap: it shows a dialog titled with the app string, cancels all
 * notifications when no login session remains, otherwise opens HomeActivity with goHomeDoAction 2
 * so home chooses between reconnect and relogin, and finishes itself in both cases.
 */
package com.common.vpn.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.galtedex.wldl.R;
import com.galtedex.wldl.WLApplication;

public class NotificationActivity extends Activity {

    WLApplication app;
    private boolean cancelIfLoggedOut() {
        if (app.loginSession.getVerificationPacket() != null) {
            return false;
        }

        app.getNotificationManager().cancelAll();
        return true;
    }

    /** The dialog that showDialog asks for: its id is the text of its title. */
    @Override
    protected Dialog onCreateDialog(int id) {
        return new AlertDialog.Builder(this).setTitle(id).create();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // app must be set before cancelIfLoggedOut, which reads it.
        app = ((WLApplication)getApplication());

        showDialog(R.string.app);

        if (!cancelIfLoggedOut()) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(this, HomeActivity.class);
            intent.putExtra("goHomeDoAction", 2);
            startActivity(intent);
        }

        finish();
    }
}
