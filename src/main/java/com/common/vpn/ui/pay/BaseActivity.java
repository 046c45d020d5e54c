/*
 * Base activity for the pay screens. onCreate accepts an intent only when its component is in this
 * app's own package, unless a subclass allows outside launches. An accepted intent gets the
 * subclass layout, bound views, a crash handler and a fixed run of setup hooks that subclasses
 * override. A refused one is finished at once. onDestroy dismisses the loading dialog and unbinds
 * the views, and onPause and onResume report to the analytics agent.
 */
package com.common.vpn.ui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.common.vpn.common.crash.CrashHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseActivity extends FragmentActivity {
    private boolean visible = false;

    /**
     * Created by getLoadingDialog during onCreate and dismissed in onDestroy.
     */
    protected SweetAlertDialog loadingDialog;
    /**
     * 应用程序栈
     */
    public static final List<BaseActivity> activityStack = new LinkedList<>();

    @Override
    protected void onStop() {
        super.onStop();
        visible = false;
    }

    private void installCrashHandler() {
        // Replaces the process-wide default handler, so an uncaught exception on any thread is
        // logged with the tag "Base" and the process exits with status 0. The handler is installed
        // again each time an activity of this type is created.
        Thread.setDefaultUncaughtExceptionHandler(
                new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread thread, Throwable ex) {
                        CrashHandler.writeCrashLog(ex, "Base");
                        System.exit(0);
                    }
                }
        );
    }

    private void initExtras() {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * Default false, so only intents whose component package equals this app's package get
     * through. A subclass returns true to accept an intent from any package.
     */
    protected boolean isExternalLaunchAllowed() {
        return false;
    }

    protected void initListeners() {
    }

    protected void loadData() {
    }

    protected void initReceivers() {
    }

    protected void initLast() {
    }

    public SweetAlertDialog getLoadingDialog() {
        // Builds a new progress dialog when there is none or the current one is not showing. A
        // visible dialog is reused, and a hidden one is replaced.
        if (loadingDialog == null || !isLoadingDialogShowing()) {
            loadingDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("...");
        }
        return loadingDialog;
    }

    public boolean isLoadingDialogShowing() {
        return loadingDialog.isShowing();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (null == intent) {
            finish();
            return;
        }
        // 只接受启动本应用包内组件的 Intent，除非子类允许外部启动
        if (isExternalLaunchAllowed() || intent.getComponent().getPackageName().equals(getPackageName())) {
            setContentView(getLayoutId());
            ButterKnife.bind(this);
            super.onCreate(savedInstanceState);
            installCrashHandler();
            initExtras();
            // Runs before initData so that hooks called after it can use loadingDialog.
            getLoadingDialog();
            initData(savedInstanceState);
            initListeners();
            loadData();
            initReceivers();
            initLast();
        } else {
            // On a refused intent, super.onCreate still runs before finish, so the activity
            // completes its creation step before it closes.
            super.onCreate(savedInstanceState);
            finish();
        }
    }

    public abstract int getLayoutId();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so that a dialog still on screen does not outlive the activity's window.
        if (loadingDialog != null)
            loadingDialog.dismiss();
        ButterKnife.unbind(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
