/*
 * Base for the app's activities, giving them a fixed startup sequence and one shared dialog.
 * onCreate sets the layout from getLayoutId, binds views, installs a process-wide crash handler,
 * creates the dialog and then calls the hooks in order: initData, initViews, loadData, receiver
 * registration, setupAdapter, setupListeners. The three show helpers reconfigure that single
 * SweetAlertDialog each time, so each one resets listeners and mode set by the others. onResume
 * records the activity in the static current field, and onDestroy dismisses the dialog and
 * unregisters the receiver.
 */
package com.common.vpn.ui.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.common.vpn.common.crash.CrashHandler;
import com.common.vpn.common.util.ContextUtils;
import com.common.vpn.common.util.LogUtils;
import com.common.vpn.ui.broadcast.UserCrowdedOfflineBcReceiver;
import com.umeng.analytics.MobclickAgent;
import com.galtedex.wldl.R;
import com.galtedex.wldl.WLApplication;

public abstract class BaseActivity extends FragmentActivity implements UserCrowdedOfflineBcReceiver.UserCrowdedListener {

    protected SweetAlertDialog progressDialog;
    private UserCrowdedOfflineBcReceiver offlineReceiver = null;
    /**
     * True from onResume until onStop.
     */
    private boolean resumed = false;
    /**
     * Assigned in onResume and not cleared anywhere here, so it keeps the most recently resumed
     * activity even after that activity stops.
     */
    public static BaseActivity current;


    public static String getCurrentActivityName() {
        // Returns "" when no activity has resumed yet.
        return null == current ? "" : ContextUtils.getActivityName(current);
    }

    /**
     * 注册异地登录Receiver
     */
    private void registerOfflineReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galtedex.wldl.USER_CROWDED_OFFLINE");
        offlineReceiver = new UserCrowdedOfflineBcReceiver();
        // Registered once per onCreate and unregistered in onDestroy, keeping the pair balanced.
        registerReceiver(offlineReceiver, filter);
        offlineReceiver.setListener(this);
    }

    /**
     * 获取Activity的Layout的文件ID
     *
     * @return ViewId
     */
    public abstract int getLayoutId();

    /**
     * Activity初始化数据
     */
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * 初始化Activity的Views
     */
    protected void initViews() {

    }

    /**
     * 加载或刷新Activity的数据
     */
    protected void loadData() {

    }

    /**
     * 配置Adapter相关数据
     */
    protected void setupAdapter() {

    }

    /**
     * 配置Activity的Listener
     */
    protected void setupListeners() {

    }

    public void showDialog(String title, String message) {
        // Skips showing while the activity is finishing, so no dialog is attached to a window that
        // is going away.
        if (!isFinishing()) {
            // progressDialog must already exist, which onCreate ensures;
            // setCancelClickListener(null) and showCancelButton(false) undo whatever an earlier
            // helper set.
            progressDialog.setTitleText(title)
                    .setContentText(message)
                    .setConfirmText("确定")
                    .showCancelButton(false).setCancelClickListener(null)
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            progressDialog.dismiss();
                        }
                    })
                    .changeAlertType(SweetAlertDialog.ERROR_TYPE);
            progressDialog.show();
        }
    }

    public void showProgressDialog(String title) {
        if (!isFinishing()) {
            progressDialog.setTitleText(title)
                    .showContentText(false).showCancelButton(false).setCancelClickListener(null)
                    .setConfirmClickListener(null)
                    .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
            progressDialog.show();
            // Cancelable, so the back key can dismiss a progress dialog.
            progressDialog.setCancelable(true);
        }
    }

    public void showDialogWithAction(String title, String confirmText, final DialogCallback callback) {

        // Dismisses whatever mode was showing before the dialog is reconfigured.
        if (null != progressDialog) {
            progressDialog.dismiss();
        }

        progressDialog.setTitleText(title).showContentText(false).setConfirmText(confirmText)
                .showCancelButton(false).setCancelClickListener(null)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        progressDialog.dismiss();
                        if (null != callback)
                            callback.onConfirm();
                    }
                })
                .setCustomImage(R.drawable.loading_list_marker)
                .changeAlertType(SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        progressDialog.show();

        // Not cancelable, so pressing confirm is the only way to close it and the only path to
        // callback.onConfirm.
        progressDialog.setCancelable(false);

    }

    /**
     * 用户中途掉线回调
     */
    @Override
    public void onDisconnect() {

    }

    /**
     * 获取WLApplication
     *
     * @return WLApplication
     */
    public WLApplication getWLApplication() {
        return (WLApplication) getApplicationContext();
    }


    //登录
    public void goToLogin() {
        Intent intent = new Intent(this, UserLoginActivity.class);
        // Both login helpers differ only in this extra, 2 here and 3 in goToReLogin, and both
        // finish this activity so back does not return to it.
        intent.putExtra("goLoginDoAction", 2);
        startActivity(intent);
        finish();
    }

    //记录本地帐号登录
    public void goToReLogin() {
        Intent intent = new Intent(this, UserLoginActivity.class);
        intent.putExtra("goLoginDoAction", 3);
        startActivity(intent);
        finish();
    }

    public SweetAlertDialog getProgressDialog() {
        if (null == progressDialog) {
            // Created once and reused by every helper; it starts in progress mode with title
            // "...".
            progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("...");
        }
        return progressDialog;
    }

    public void dismissProgressDialog() {
        progressDialog.dismiss();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind so the views it looks up exist; both
        // happen before any hook runs.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);

        // Replaces the default handler for every thread in the process each time an activity is
        // created; after logging, System.exit(0) ends the process.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                CrashHandler.writeCrashLog(ex, "BaseFA");
                LogUtils.log("异常关闭 >>> " + ex.getMessage());
                System.exit(0);
            }
        });

        // Created before the hooks, since any of them may call a show helper.
        getProgressDialog();

        initData(savedInstanceState);

        initViews();

        loadData();

        registerOfflineReceiver();

        setupAdapter();

        setupListeners();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // offlineReceiver is non-null only if onCreate reached registerOfflineReceiver.
        if (offlineReceiver != null)
            unregisterReceiver(offlineReceiver);

        ButterKnife.unbind(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Umeng session tracking is paired: onPause here, onResume in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
        resumed = true;
        current = this;
    }

    @Override
    protected void onStop() {
        super.onStop();
        resumed = false;
    }


    public interface DialogCallback {
        void onConfirm();
    }
}
