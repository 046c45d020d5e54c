/*
 * Base for pay screens that have a title bar and a back row. A tap on the back row calls the
 * subclass's handleBack, and setTitleText fills the title. While alive, the activity listens for
 * the app's user-crowded-offline broadcast and finishes itself when the listener reports that the
 * user was crowded out. The receiver is registered in initReceivers and unregistered in onDestroy.
 */
package com.common.vpn.ui.pay;

import android.content.IntentFilter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.common.vpn.ui.activities.HasFragmentChildBaseActivity;
import com.common.vpn.ui.broadcast.UserCrowdedOfflineBcReceiver;
import com.galtedex.wldl.R;

public abstract class BaseGenericActivity extends HasFragmentChildBaseActivity implements UserCrowdedOfflineBcReceiver.UserCrowdedListener {
    @Bind(R.id.tv_generic_title)
    TextView tv_generic_title;
    @Bind(R.id.rl_generic_back)
    RelativeLayout rl_generic_back;
    @Bind(R.id.rl_generic)
    RelativeLayout rl_generic;
    private UserCrowdedOfflineBcReceiver offlineReceiver = null;


    protected abstract void handleBack();

    protected void setTitleText(String title) {
        tv_generic_title.setText(title);
    }

    protected void initReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.galtedex.wldl.USER_CROWDED_OFFLINE");
        offlineReceiver = new UserCrowdedOfflineBcReceiver();
        // Registered for this single action; the listener is attached only after registration.
        registerReceiver(offlineReceiver, intentFilter);
        offlineReceiver.setListener(this);
    }

    @Override
    public void onUserCrowded() {
        finish();

    }

    @Override
    public void onRestartService() {

    }

    @OnClick(R.id.rl_generic_back)
    void onBackClicked() {
        handleBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when initReceivers never ran, in which case there is nothing to unregister.
        if (offlineReceiver != null) {
            unregisterReceiver(offlineReceiver);
        }
    }

    /**
     * 在onStop方法中不做任何操作，只是覆盖父类的方法
     */
    @Override
    protected void onStop() {
        super.onStop();
    }
}
