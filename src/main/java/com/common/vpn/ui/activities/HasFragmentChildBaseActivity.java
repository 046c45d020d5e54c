/*
 * Adds a shortcut that opens HomeActivity with goHomeDoAction 3 and FLAG_ACTIVITY_NEW_TASK,
 * leaving the current activity running.
 */
package com.common.vpn.ui.activities;

import android.content.Intent;

public abstract class HasFragmentChildBaseActivity extends BaseActivity {

    public void goToPayList() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("goHomeDoAction", 3);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
