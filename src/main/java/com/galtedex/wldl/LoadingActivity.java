/*
 * Splash screen that waits until write-storage permission is settled (or starts at once below
 * Android M), then resets the session and version state and runs VersionCheckTask on a background
 * thread. The task replies through VersionCheckHandler, which holds the activity only weakly. On
 * success, applyVersionInfo saves the server's version data and compares the installed version
 * code with the minimum and newest ones. It then forces an update, offers one, or goes on to
 * login. navigateToLogin keeps the splash up for at least two seconds from startTime, and the back
 * key is ignored throughout.
 */
package com.galtedex.wldl;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.common.vpn.common.util.HostChecker;
import com.common.vpn.common.util.NumberUtils;
import com.common.vpn.common.util.PrefUtil;
import com.common.vpn.common.util.TimeUtil;
import com.common.vpn.common.util.ToastUtil;
import com.common.vpn.common.util.VersionUtil;
import com.common.vpn.ui.activities.HomeActivity;
import com.common.vpn.ui.activities.UserLoginActivity;
import com.common.vpn.ui.activities.UserRegisterActivity;
import com.common.vpn.ui.task.VersionCheckTask;
import com.common.vpn.ui.pay.BaseActivity;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;
import com.zhy.m.permission.ShowRequestPermissionRationale;

import java.lang.ref.WeakReference;

public class LoadingActivity extends BaseActivity {

    private TextView versionTextView;
    /**
     * Set by startLoading right before the version check starts. navigateToLogin measures the
     * minimum two-second splash time from this value.
     */
    private long startTime;


    /**
     * Runs on the main thread from VersionCheckHandler when ErrorNum is 0. It saves the server
     * data first, so UpdateVersionActivity can later read the download URL and the newest version
     * name. It then picks one of three branches by the installed version code. Example with lowest
     * 6 and newest 8: installed 5 forces an update, installed 7 offers one, and installed 8 or
     * above shows a toast and goes to login.
     */
    private void applyVersionInfo(int newestVersion, String newestVersionName,
            int lowestVersionLimit, long updateTime, String appDownloadUrl,String wb_appDownloadUrl) {

        /* 保存设置信息 */
        ((WLApplication) getApplicationContext()).versionInfo.saveVersionInfo(
                newestVersion, newestVersionName, lowestVersionLimit, updateTime,
                appDownloadUrl,wb_appDownloadUrl);

        /* 进行版本号比对 */
        int currentVersion = VersionUtil.getVersionCode(this);
        // Forced branch: there is no cancel button, and setCancelable(false) stops back or outside
        // taps, so the only way forward is the update screen.
        if (currentVersion < lowestVersionLimit) { /* 如果版本号低于最低版本限制 */
            // @formatter:off
            loadingDialog.setTitleText("更新提示")
                    .setContentText("当前版本过旧，请进行更新！")
                    .showCancelButton(false)
                    .setConfirmText("立即更新")
                    .setCancelClickListener(null)
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            Intent intent = new Intent(LoadingActivity.this, UpdateVersionActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }).changeAlertType(SweetAlertDialog.ERROR_TYPE);
            // @formatter:on
            loadingDialog.show();
            loadingDialog.setCancelable(false);
        } else if (currentVersion < newestVersion) {
            // @formatter:off
            loadingDialog.setTitleText("更新提示")
                    .setContentText("网连代理有新版本？")
                    .setConfirmText("更新")
                    .setCancelText("取消")
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // Declining the optional update goes on to login, with the usual
                            // two-second minimum.
                            navigateToLogin();
                            sweetAlertDialog.dismiss();
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // finish removes the splash, so back from the update screen does not
                            // return here.
                            Intent intent = new Intent(LoadingActivity.this, UpdateVersionActivity.class);
                            startActivity(intent);
                            finish();
                            sweetAlertDialog.dismiss();
                        }
                    }).changeAlertType(SweetAlertDialog.WARNING_TYPE);
            // @formatter:on
            loadingDialog.show();
            loadingDialog.setCancelable(false);
        } else {
            // Also reached when the installed version is newer than the server's newest version.
            ToastUtil.show(this, "当前为最新版本！");
            navigateToLogin();
        }
    }

    /**
     * Clears the login session and version info kept on WLApplication so values from an earlier
     * run are not reused. It records startTime before the check starts, because navigateToLogin
     * depends on it. The task posts its result to handler, which was built on the main thread.
     */
    private void startLoading() {
        WLApplication application = (WLApplication) this.getApplicationContext();
        application.loginSession.reset();

        application.versionInfo.reset();
        /* 从服务器获取版本信息 */
        startTime = TimeUtil.currentTimeMillis();
        VersionCheckTask task = new VersionCheckTask(handler);
        new Thread(task).start();
    }

    /**
     * <p>
     * 跳转登录页面
     * <p/>
     * <pre>
     * 1.如果当前时间与开始计时时间超过了2秒，则直接跳转，避免欢迎页面停留太久
     * 2.反之，则设置定时器，在指定时间内进行跳转
     * </pre>
     */
    private void navigateToLogin() {
        // Cleared on every path to login, including a failed version check.
        PrefUtil.putBoolean(this, "isFirstOpen", false);

        long currentTime = TimeUtil.currentTimeMillis();
        long offset = currentTime - startTime;
        // Example: if the check finished after 700 ms, login opens 1300 ms later; if it took 2500
        // ms, login opens at once.
        if (offset < 2000) {

            // Callers run on the main thread (handler messages and dialog clicks), so this Handler
            // posts back to the main looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(LoadingActivity.this, UserLoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, 2000 - offset);
        } else {
            Intent intent = new Intent(this, UserLoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Receives VersionCheckTask's result Bundle. ErrorNum 0 means the version fields are present;
     * any other value skips the comparison and goes straight to login.
     */
    static class VersionCheckHandler extends Handler {

        // 注意：为了避免可能导致的内存泄露，这里需要使用静态内部类，同时用弱引用指向Activity
        WeakReference<LoadingActivity> activityRef;

        VersionCheckHandler(LoadingActivity refActivity) {
            activityRef = new WeakReference<>(refActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            LoadingActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            Bundle bundle = msg.getData();
            byte errorNum = bundle.getByte("ErrorNum");
            if (errorNum == 0) {
                int appNewestVersion = bundle.getInt("AppNewestVersion");
                String appNewestVersionName = bundle.getString("AppNewestVersionName");
                // LowestVersionLimit and UpdateTime come as strings and are parsed with
                // NumberUtils, while AppNewestVersion comes as an int.
                int lowestVersionLimit = NumberUtils.parseInt(bundle.getString("LowestVersionLimit"));
                String appDownloadURL = bundle.getString("AppDownloadURL");
                String wb_appDownloadURL = bundle.getString("WB_AppDownloadURL");
                long updateTime = NumberUtils.parseLong(bundle.getString("UpdateTime"));
                activity.applyVersionInfo(appNewestVersion, appNewestVersionName,
                        lowestVersionLimit, updateTime, appDownloadURL,wb_appDownloadURL);
            } else {
                activity.navigateToLogin();
            }
        }
    }

    /**
     * Built when the activity is constructed on the main thread, so handleMessage runs there and
     * may show dialogs. It must exist before startLoading hands it to the task.
     */
    private VersionCheckHandler handler = new VersionCheckHandler(this);

    @Override
    public int getLayoutId() {
        return R.layout.aai_loading;
    }

    /**
     * Request code 2 links these three methods to the MPermissions callbacks. Grant and denial
     * both call startLoading, so the storage permission is not needed to get past the splash.
     */
    @PermissionGrant(2)
    public void initExtras(){
        startLoading();
    }

    @PermissionDenied(2)
    public void onPermissionDenied(){
        startLoading();
    }

    /**
     * Only shows a toast and asks again; the next grant or denial is what starts loading.
     */
    @ShowRequestPermissionRationale(2)
    public void installCrashHandler(){
        ToastUtil.show(this,"请授予以上权限，进行日志操作");
        //执行下一次申请
        MPermissions.requestPermissions(this, 2,Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content view is set, which is why it comes
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // If the register or home screen is already running, that screen is brought forward
        // instead of repeating the splash and version check.
        if (VersionUtil.isActivityRunning(LoadingActivity.this, UserRegisterActivity.class)) {
            startActivity(new Intent(this,UserRegisterActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            finish();
        } else if (VersionUtil.isActivityRunning(LoadingActivity.this, HomeActivity.class)) {
            startActivity(new Intent(this,HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            finish();
        } else {
            versionTextView = (TextView) findViewById(R.id.txtCurrentVersion);
            versionTextView.setText(String.format("当前版本：%s", VersionUtil.getVersionName(this)));

            /* 刷新服务器地址 */
            HostChecker.refreshServerAddress();

            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                // 版本判断。当手机系统大于等于 23 时，才有必要去判断权限是否获取
                // The rationale path asks again itself, and the grant or denial starts loading.
                if (!MPermissions.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, 2)) {
                    MPermissions.requestPermissions(this,2, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }else{
                // Below Android M, permissions are granted at install time, so loading starts
                // immediately.
                startLoading();
            }
        }

    }

    /*
    * 禁用返回按钮
    * */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Skipping super for the back key stops the default back action from closing the splash.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // MPermissions passes the result to LoadingActivity$$PermissionProxy, which calls the
        // methods for code 2.
        MPermissions.onRequestPermissionsResult(this,requestCode,permissions,grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
