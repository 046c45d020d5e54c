/*
 * Update screen that downloads the new APK and passes it to the installer once write-storage
 * permission is granted. startDownload sets the file name, the URL saved by the loading screen and
 * the save directory, then runs ApkCheckThread, which reports to InstallHandler. If num is 1, the
 * existing file is installed; otherwise ApkDownloadThread starts and reports progress, completion
 * and failure through DownloadHandler. Both handlers hold the activity weakly and read its
 * apkName, saveDirectory and appDownloadUrl fields, so these must be set before either thread
 * starts. Back must be pressed twice within two seconds to leave.
 */
package com.galtedex.wldl;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.Bind;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.common.vpn.common.util.StorageUtils;
import com.common.vpn.common.util.ToastUtil;
import com.common.vpn.common.util.VersionUtil;
import com.common.vpn.ui.activities.BaseActivity;
import com.common.vpn.ui.download.ApkCheckThread;
import com.common.vpn.ui.download.ApkDownloadThread;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;
import com.zhy.m.permission.ShowRequestPermissionRationale;

import java.lang.ref.WeakReference;

public class UpdateVersionActivity extends BaseActivity {
    @Bind(R.id.txtCurrentVersionName)
    TextView txtCurrentVersionName;
    @Bind(R.id.txtNewestVersionName)
    TextView txtNewestVersionName;
    @Bind(R.id.txtUpdateInfo)
    TextView txtUpdateInfo;

    /**
     * Empty until startDownload fills them; the check thread, the download thread and both
     * handlers all rely on these three values.
     */
    private String apkName = "";
    private String appDownloadUrl = "";
    private String saveDirectory = "";

    /**
     * Created in initViews; showErrorDialog reuses this single instance and switches it to an
     * error alert each time.
     */
    protected SweetAlertDialog errorDialog = null;

    /**
     * Changes errorDialog in place, so it works only after initViews has run. Only the confirm
     * button closes it, because cancelling is turned off.
     */
    private void showErrorDialog(String title, String content) {
        errorDialog.setContentText(content)
                .setTitleText(title)
                .setConfirmText("确定")
                .showCancelButton(false)
                .setCancelClickListener(null)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                }).changeAlertType(SweetAlertDialog.ERROR_TYPE);
        errorDialog.show();
        errorDialog.setCancelable(false);
    }

    private void startDownload() {
        WLApplication application = this.getWLApplication();
        // The file name never changes, so ApkCheckThread looks for the same file on every run.
        this.apkName = String.format("%s.apk", "wldl_app");
        this.appDownloadUrl = application.versionInfo.getAppDownloadUrl();
        this.saveDirectory = StorageUtils.getSaveDirectory();

        /* 开始下载文件 */
        ApkCheckThread checker = new ApkCheckThread(installHandler,
                saveDirectory, apkName, appDownloadUrl);
        // ApkCheckThread replies on installHandler, whose num decides between installing right
        // away and downloading.
        checker.start();
    }

    /**
     * Reached both when an existing file was found and after a download finishes.
     */
    private void installApk() {
        txtUpdateInfo.setText("正在自动为您安装App新版本");
        VersionUtil.installApk(this, saveDirectory, this.apkName);
    }

    /**
     * Handles download reports: num 1 carries a progress percentage, 2 means done, 3 means failed,
     * and other values are ignored. Example: progress 42 is shown as "进度：42%", because the %% in
     * the format prints a literal percent sign.
     */
    static class DownloadHandler extends Handler {

        // 注意：为了避免可能导致的内存泄露，这里需要使用静态内部类，同时用弱引用指向Activity
        WeakReference<UpdateVersionActivity> activityRef;

        DownloadHandler(UpdateVersionActivity refActivity) {
            activityRef = new WeakReference<>(refActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            UpdateVersionActivity activity = activityRef.get();
            // the user has left the update screen: its views and dialog are gone
            if (activity == null || activity.isFinishing()) {
                return;
            }
            Bundle bundle = msg.getData();
            byte num = bundle.getByte("num");
            String text;
            switch (num) {
                case 1: // 正在下载
                    int progress = bundle.getInt("progress");
                    text = String.format("正在下载%s文件，进度：%d%%", activity.apkName, progress);
                    activity.txtUpdateInfo.setText(text);
                    break;
                case 2: // 下载完成
                    activity.installApk();
                    break;
                case 3: // 下载失败
                    String errorTitle = String.format("下载%s文件出错！", activity.apkName);
                    String errorMessage = String.format("抱歉！下载App新版本安装文件出错，请检查网络设置，或登录[%s]官网手动下载安装新版本！",
                            "http://www.vendor.example");
                    // The message is put in the page text as well as the dialog, so it stays
                    // visible after the dialog is closed.
                    activity.txtUpdateInfo.setText(errorMessage);
                    activity.showErrorDialog(errorTitle, errorMessage);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Its delayed message resets backPressed two seconds after the first back press, which ends
     * the window for a second press.
     */
    private static class BackPressHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            backPressed = false;
        }
    }

    private static boolean pendingFlag = false;
    /**
     * Static, so it is shared by all instances of this activity. handleBackPress sets it, and only
     * BackPressHandler's message clears it.
     */
    private static boolean backPressed = false;
    /**
     * These handlers are created with the activity on the main thread, so their messages are
     * handled there and may update views.
     */
    private InstallHandler installHandler = new InstallHandler(this);
    private DownloadHandler downloadHandler = new DownloadHandler(this);
    private BackPressHandler exitHandler = new BackPressHandler();

    /**
     * Receives ApkCheckThread's result. num 1 means the file can be installed as it is. Any other
     * value starts a new download, including a missing num, which getByte reads as 0.
     */
    static class InstallHandler extends Handler {

        // 注意：为了避免可能导致的内存泄露，这里需要使用静态内部类，同时用弱引用指向Activity
        WeakReference<UpdateVersionActivity> activityRef;

        InstallHandler(UpdateVersionActivity refActivity) {
            activityRef = new WeakReference<>(refActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            UpdateVersionActivity activity = activityRef.get();
            // the user has left the update screen: its views and dialog are gone
            if (activity == null || activity.isFinishing()) {
                return;
            }
            Bundle bundle = msg.getData();
            byte num = bundle.getByte("num");
            switch (num) {
                case 1:
                    activity.installApk();
                    break;
                default:
                    ApkDownloadThread downloader = new ApkDownloadThread(activity.downloadHandler, activity.saveDirectory,
                            activity.apkName, activity.appDownloadUrl);
                    downloader.start();
                    break;
            }
        }
    }

    /**
     * The first press sets the flag, shows a toast and schedules the reset for 2000 ms later; a
     * second press before then finishes the activity. Example: presses at 0 s and 1.5 s leave the
     * screen, but presses at 0 s and 2.5 s only start a new window.
     */
    private void handleBackPress() {
        if (!backPressed) {
            backPressed = true;
            ToastUtil.show(this, "再按一次退出程序");
            exitHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.aai_update_version;
    }

    @Override
    protected void initViews() {
        // Starts as a progress alert with a placeholder title; showErrorDialog changes its type
        // when it is needed.
        errorDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("...");
        txtCurrentVersionName.setText(String.format("网连代理 %s", VersionUtil.getVersionName(this)));
        // Shows the newest version name that LoadingActivity's applyVersionInfo saved on
        // WLApplication.
        txtNewestVersionName.setText(String.format("发现最新版本：%s", getWLApplication().versionInfo.getNewestVersionName()));
        txtUpdateInfo.setText("");
    }

    @Override
    public void setupListeners() {
        // Uses request code 2, which links this request to the methods below; the download starts
        // only from the grant callback.
        if (!MPermissions.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, 2)) {
            MPermissions.requestPermissions(this,2, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @PermissionGrant(2)
    public void onPermissionGranted() {
        startDownload();
    }

    /**
     * A denial ends the whole process with System.exit, not only this screen.
     */
    @PermissionDenied(2)
    public void onPermissionDenied() {
        ToastUtil.show(this,"权限申请失败！即将退出更新");
        System.exit(0);
    }

    @ShowRequestPermissionRationale(2)
    public void registerOfflineReceiver() {
        ToastUtil.show(this, "请授予以上权限，进行更新操作");
        //执行下一次申请
        MPermissions.requestPermissions(this, 2,Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onUserCrowded() {

    }

    @Override
    public void onRestartService() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // errorDialog is null only if initViews never ran. Dismissing it here stops the dialog
        // from staying up after its activity is gone.
        if (errorDialog != null) {
            errorDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            // Returning false without calling super stops the default back action from closing the
            // screen on the first press.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // MPermissions passes the result to UpdateVersionActivity$$PermissionProxy, which calls
        // the methods for code 2.
        MPermissions.onRequestPermissionsResult(this,requestCode,permissions,grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
