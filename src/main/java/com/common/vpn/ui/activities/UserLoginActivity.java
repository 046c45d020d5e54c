/*
 * Login screen that fills in saved credentials and flags from preferences, then uses the launching
 * intent to choose between filling a username, logging in at once, doing nothing, or starting a
 * four-second auto-login countdown. A login trims the inputs, validates them, builds a request
 * carrying an MD5 check code and sends it on a background thread. LoginHandler receives the result
 * on the main thread: success saves the session and opens the home screen, and each failure code
 * gets its own dialog. One SweetAlertDialog is reused for the progress, error and choice prompts.
 * The countdown state and the back-twice-to-exit flag are shared between the click handlers, the
 * timer callback and the handlers.
 */
package com.common.vpn.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.common.vpn.VpnImp.vpnms.thriftStruct.UserLoginInfoStruct;
import com.common.vpn.VpnImp.vpnms.thriftStruct.UserNoLinkLoginInfoStruct;
import com.common.vpn.common.util.Md5Util;
import com.common.vpn.common.util.NumberUtils;
import com.common.vpn.common.util.PrefUtil;
import com.common.vpn.common.util.StringUtils;
import com.common.vpn.common.util.TimeUtil;
import com.common.vpn.common.util.ToastUtil;
import com.common.vpn.common.util.VersionUtil;
import com.common.vpn.ui.control.CollapseLinearLayout;
import com.common.vpn.ui.control.CountdownTimer;
import com.common.vpn.ui.control.SpinnerPopup;
import com.common.vpn.ui.enumeration.UserLoginLinkModeEnum;
import com.common.vpn.ui.enumeration.UserLoginModeEnum;
import com.common.vpn.ui.enumeration.UserTypeEnum;
import com.common.vpn.ui.task.UserLoginThread;
import com.common.vpn.ui.task.UserLoginWithoutLinkThread;
import com.galtedex.wldl.R;
import com.galtedex.wldl.UpdateVersionActivity;
import com.galtedex.wldl.WLApplication;

import java.lang.ref.WeakReference;

public class UserLoginActivity extends BaseActivity implements CollapseLinearLayout.CollapseListener, SpinnerPopup.SelectionListener {

    /**
     * These fields are package-visible so the generated binder in the same package can assign them
     * after the layout is inflated.
     */
    @Bind(R.id.txtLoginName) EditText txtLoginName;
    @Bind(R.id.txtPassword) EditText txtPassword;
    @Bind(R.id.butLogin) Button butLogin;
    @Bind(R.id.imgCleanUsername) ImageView imgCleanUsername;
    @Bind(R.id.imgCleanPassword) ImageView imgCleanPassword;
    @Bind(R.id.txtRegister) TextView txtRegister;
    @Bind(R.id.chkSavePassword) CheckBox cb_login_pass;
    @Bind(R.id.cb_login_auto) CheckBox cb_login_auto;

    /**
     * One dialog, created the first time startLogin or startNoLinkLogin runs, and then reused. The
     * show* and showErrorDialog helpers call it without a null check, so they expect a login
     * attempt to have created it first.
     */
    private SweetAlertDialog dialog;

    /**
     * Trimmed snapshot of the inputs taken when a login starts. A forced retry from a dialog and
     * goToHome's credential save use these values, not whatever the text boxes hold at that
     * moment.
     */
    private String username = "";
    private String password = "";

    /**
     * 是否处于自动登录倒计时中
     */
    private boolean autoLoginPending = false;
    /**
     * Created in setupAdapter, started by autoLogin or checkAppVersion, and stopped by the login
     * or register click, by the timer's own finish callback and by onDestroy.
     */
    private CountdownTimer autoLoginTimer = null;

    /**
     * Static, so it is shared by every instance. confirmExit sets it and ExitHandler clears it two
     * seconds later.
     */
    private static boolean exitPending = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {

        // The auto-login key ends with a space. The same exact string is used in
        // chkAutoLogineCheckedChanged and autoLogin, and all three must match for the setting to
        // persist.
        cb_login_pass.setChecked(PrefUtil.getBoolean(this, "savePassSet"));
        cb_login_auto.setChecked(PrefUtil.getBoolean(this, "autoLoginSet "));

        String[] loginInfo = PrefUtil.getStrings(this, new String[]{"loginUsername", "loginUserPassword"});
        String loginUserName = loginInfo[0];
        String loginPassword = loginInfo[1];
        // Saved credentials are restored only when both the username and the password are
        // non-empty. goToHome writes empty strings when saving is off, so nothing is filled in
        // that case.
        if (!StringUtils.isEmpty(loginUserName) && !StringUtils.isEmpty(loginPassword)) {
            txtLoginName.setText(loginUserName);
            txtPassword.setText(loginPassword);
        }
    }

    @OnCheckedChanged(R.id.chkSavePassword)
    void chkSavePassCheckedChanged() {
        // The flag is saved as soon as the box changes, even without a login. goToHome reads the
        // checkbox itself to decide whether to store the credentials.
        PrefUtil.putBoolean(this, "savePassSet", cb_login_pass.isChecked());
    }

    @OnCheckedChanged(R.id.cb_login_auto)
    void chkAutoLogineCheckedChanged() {
        PrefUtil.putBoolean(this, "autoLoginSet ", cb_login_auto.isChecked());
    }

    @Override
    protected void setupAdapter() {
        //显示清除账号按钮
        txtLoginName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear icon shows only while the field has focus and holds text. Losing focus
                // always hides it.
                if (hasFocus) {
                    if (txtLoginName.getText().length() > 0) {
                        imgCleanUsername.setVisibility(View.VISIBLE);
                    } else {
                        imgCleanUsername.setVisibility(View.GONE);
                    }
                } else {
                    imgCleanUsername.setVisibility(View.GONE);
                }
            }
        });
        txtLoginName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit shows the icon for non-empty text and hides it for empty text,
                // without checking focus. Clearing through the icon therefore hides it straight
                // away.
                if (txtLoginName.getText().length() > 0) {
                    imgCleanUsername.setVisibility(View.VISIBLE);
                } else {
                    imgCleanUsername.setVisibility(View.GONE);
                }
            }
        });
        txtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (txtPassword.getText().length() > 0) {
                        imgCleanPassword.setVisibility(View.VISIBLE);
                    } else {
                        imgCleanPassword.setVisibility(View.GONE);
                    }
                } else {
                    imgCleanPassword.setVisibility(View.GONE);
                }
            }
        });
        txtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (txtPassword.getText().length() > 0) {
                    imgCleanPassword.setVisibility(View.VISIBLE);
                } else {
                    imgCleanPassword.setVisibility(View.GONE);
                }
            }
        });
        // 禁止长按密码框
        txtPassword.setLongClickable(false);

        autoLoginTimer = new CountdownTimer();
        // The timer drives the countdown. Its ticks rewrite the login button's label, and its
        // finish starts a login with the current inputs.
        autoLoginTimer.setListener(new AutoLoginCallback());

    }

    private class AutoLoginCallback implements CountdownTimer.CountdownListener {

        @Override
        public void onFinish() {
            // The pending flag is cleared and the label reset before the login starts. A later tap
            // on the button then counts as a normal login, not as a cancel.
            autoLoginPending = false;
            autoLoginTimer.stop();
            butLogin.setText("登录");
            beginLogin();
        }

        @Override
        public void onTick() {
            // Each tick shows the remaining seconds on the login button. While the countdown runs,
            // the button acts as its cancel control.
            butLogin.setText("(" + autoLoginTimer.getRemainingSeconds() + "秒)后自动登录");
        }

    }

    @Override
    protected void setupListeners() {
        // Handles the intent that started this activity. Intents delivered later arrive through
        // onNewIntent.
        handleIntent(getIntent());
    }

    @OnClick(R.id.butLogin)
    void onButLogin() {
        // During a countdown this tap only cancels it and restores the label; it does not log in.
        // A second tap then calls beginLogin.
        if (autoLoginPending) {
            autoLoginPending = false;
            autoLoginTimer.stop();
            butLogin.setText("登录");
        } else {
            beginLogin();
        }
    }

    @OnClick(R.id.txtRegister)
    void onFrameRegisterClicked() {
        // A pending countdown is cancelled before leaving so the timer cannot start a login behind
        // the register screen. This screen then finishes.
        if (autoLoginPending) {
            autoLoginPending = false;
            autoLoginTimer.stop();
            butLogin.setText("登录");
        }
        startActivity(new Intent(UserLoginActivity.this, UserRegisterActivity.class));
        this.finish();
    }

    @OnClick(R.id.imgCleanUsername)
    void onImgCleanUsernameClicked() {
        // Setting empty text fires the text watcher, which hides this clear icon again.
        txtLoginName.setText("");
    }

    @OnClick(R.id.imgCleanPassword)
    void onImgCleanPasswordClicked() {
        txtPassword.setText("");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to confirmExit, and super is skipped for this key, so the default back
        // handling in onKeyDown does not run. Every other key uses the normal path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.confirmExit();
            return false;
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取版本信息结果处理
     */
    private VersionHandler versionHandler = new VersionHandler(this);

    /**
     * 登录结果处理
     */
    private LoginHandler loginHandler = new LoginHandler(this);

    /**
     * 退出处理
     */
    private ExitHandler exitHandler = new ExitHandler();

    /**
     * Created on the activity's thread, so the delayed message from confirmExit is handled there.
     * That message ends the two-second window by clearing exitPending.
     */
    private static class ExitHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            exitPending = false;
        }
    }

    /**
     * Empty implementations of the listener callbacks this activity declares. Selection, collapse,
     * crowding and restart events have no effect on this screen.
     */
    @Override
    public void onItemSelected(String viewType, int position, String itemString) {

    }

    @Override
    public void collapseEnd(View view) {

    }

    @Override
    public void onUserCrowded() {

    }

    @Override
    public void onRestartService() {

    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            // A missing extra reads as 0 and falls to default, for example when the app is
            // launched normally. 1 fills the given username and clears the password. 2 logs in
            // immediately with the current fields. 3 leaves the screen as it is with no countdown.
            int goLoginDoAction = intent.getIntExtra("goLoginDoAction", 0);
            switch (goLoginDoAction) {
                case 1: // 填入传入的用户名并清空密码
                    String loginUserNameStr = intent.getStringExtra("loginUserName");
                    if (!StringUtils.isEmpty(loginUserNameStr)) {
                        txtLoginName.setText(loginUserNameStr);
                        txtPassword.setText("");
                    }
                    break;
                case 2: // 收到登录请求时直接进行登录
                    beginLogin();
                    break;
                case 3:

                    break;
                default:
                    autoLogin();
                    break;
            }
        } else {
            // A null intent is treated like the default case and may start the countdown.
            autoLogin();
        }
    }

    private void autoLogin() {
        // 分别获取登录账号和密码
        if (StringUtils.isEmpty(txtLoginName.getText().toString()) || StringUtils.isEmpty(txtPassword.getText().toString())) {
            // With either field empty, any running countdown is cancelled and the button returns
            // to its plain label.
            autoLoginPending = false;
            butLogin.setText("登录");
            autoLoginTimer.stop();
            return;
        }
        // With both fields filled but the auto-login setting off, this returns without touching
        // the flag or the timer.
        if (!PrefUtil.getBoolean(this, "autoLoginSet ")) return;
        autoLoginPending = true;
        // The label is set right away rather than left for the first onTick, so the countdown text
        // appears as soon as it starts.
        butLogin.setText("(" + String.valueOf(4) + "秒)后自动登录");
        autoLoginTimer.start(4);
    }

    private void beginLogin() {
        // Inputs are trimmed before validation, so "  bob " is sent as "bob", and a password of
        // only spaces becomes empty and fails the check below.
        username = txtLoginName.getText().toString().trim();
        password = txtPassword.getText().toString().trim();
        startLogin(false);
    }

    /**
     * Login variant reached only from the "connections full" options dialog. It repeats
     * startLogin's validation but sends UserNoLinkLoginInfoStruct with an empty password field,
     * records PersonHonourList mode and uses UserLoginWithoutLinkThread. Unlike startLogin it
     * reads the text boxes again instead of reusing the stored snapshot.
     */
    private void startNoLinkLogin() {
        username = txtLoginName.getText().toString().trim();
        password = txtPassword.getText().toString().trim();
        // The progress dialog is shown before validation. A validation failure then turns the same
        // dialog into an error, so the user never sees two dialogs.
        if (dialog == null) {
            dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("用户正在登录...");
            dialog.show();
            dialog.setCancelable(false);// 设置不可按返回键取消
        } else {
            // Reusing the dialog means every leftover from an earlier prompt must be reset:
            // content text, cancel button and both click listeners, before switching back to
            // progress type.
            dialog.setTitleText("用户正在登录...").showContentText(false).showCancelButton(false).setCancelClickListener(null)
                    .setConfirmClickListener(null).changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
            dialog.show();
            dialog.setCancelable(false);// 设置不可按返回键取消
        }
        // 如果登录名称或密码有一个为空，提示输入
        if (StringUtils.isEmpty(username)) {
            showErrorDialog("参数错误", "请输入登录用户名！");
            return;
        }
        if (StringUtils.isEmpty(password)) {
            showErrorDialog("参数错误", "请输入用户密码！");
            return;
        }
        // 检测登录用户名是否合法，不合法则弹出提示，不发送登录信息
        if (!StringUtils.isValidUserName(username)) {
            showErrorDialog("参数格式错误", "登录用户名格式不正确，用户名需由字母、数字或下划线组成，长度范围（4-15）！");
            return;
        }
        // 发送登录进程的登录信息
        // 校验码为 MD5(MD5(密码) + MD5(当前时间))
        String passwordMd5 = Md5Util.md5(password);
        String timeMd5 = Md5Util.md5(String.valueOf(TimeUtil.currentTime()));
        String sign = Md5Util.md5(passwordMd5 + timeMd5);
        UserNoLinkLoginInfoStruct userInfo = new UserNoLinkLoginInfoStruct();
        // The "_wl" suffix is added only to the name that is sent. The stored username stays
        // without it, so goToHome saves what the user typed.
        userInfo.loginName = username + "_wl";// 登录帐号
        userInfo.checkCode = sign;
        userInfo.timeCode = timeMd5;
        userInfo.operationType = 2;
        userInfo.password = "";
        userInfo.loginIp = "VendorIP";
        userInfo.clientVersion = String.valueOf(VersionUtil.getVersionCode(this));// 登录客户端版本号
        // The user model gets the credentials before the server answers, so it holds them even
        // when this login later fails.
        getWLApplication().userModel.setLoginUser(username, password, UserLoginModeEnum.PersonHonourList);
        // 使用线程发送登录消息
        UserLoginWithoutLinkThread thread = new UserLoginWithoutLinkThread(loginHandler, userInfo);
        // The network call runs on a plain thread, and its result comes back as a message to
        // loginHandler. That handler was created with the activity, so it runs on the main thread.
        new Thread(thread).start();
    }

    /**
     * Uses the username and password fields rather than the text boxes, so a forced retry from a
     * dialog resends exactly the credentials of the failed attempt. beginLogin must fill those
     * fields before a first attempt.
     */
    private void startLogin(boolean isForceLogin) {
        if (dialog == null) {
            dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("用户正在登录...");
            dialog.show();
            dialog.setCancelable(false);// 设置不可按返回键取消
        } else {
            dialog.setTitleText("用户正在登录...").showContentText(false).showCancelButton(false).setCancelClickListener(null)
                    .setConfirmClickListener(null).changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
            dialog.show();
            dialog.setCancelable(false);// 设置不可按返回键取消
        }
        // 如果登录名称或密码有一个为空，提示输入
        if (StringUtils.isEmpty(username)) {
            showErrorDialog("参数错误", "请输入登录用户名！");
            return;
        }
        if (StringUtils.isEmpty(password)) {
            showErrorDialog("参数错误", "请输入用户密码！");
            return;
        }
        // 检测登录用户名是否合法，不合法则弹出提示，不发送登录信息
        if (!StringUtils.isValidUserName(username)) {
            showErrorDialog("参数格式错误", "登录用户名格式不正确，用户名需由字母、数字或下划线组成，长度范围（4-15）！");
            return;
        }
        // 发送登录进程的登录信息
        // 校验码为 MD5(MD5(密码) + MD5(当前时间))
        String passwordMd5 = Md5Util.md5(password);
        String timeMd5 = Md5Util.md5(String.valueOf(TimeUtil.currentTime()));
        String sign = Md5Util.md5(passwordMd5 + timeMd5);
        UserLoginInfoStruct userInfo = new UserLoginInfoStruct();
        userInfo.loginName = username + "_wl";// 登录帐号
        // Unlike the no-link request, this one carries the plain password as well as the check
        // code.
        userInfo.password = password;// 用户密码
        userInfo.checkCode = sign;
        userInfo.timeCode = timeMd5;
        userInfo.operationType = 2;
        // True only when called from the connection-full dialogs. beginLogin always passes false.
        userInfo.forceLogin = isForceLogin;// 是否强制登录
        userInfo.loginIp = "VendorIP";
        userInfo.lineType = 2;
        userInfo.checkInfo = "";
        userInfo.clientVersion = String.valueOf(VersionUtil.getVersionCode(this));// 登录客户端版本号
        userInfo.channelCode = "0";
        getWLApplication().userModel.setLoginUser(username, password, UserLoginModeEnum.Normal);
        // 使用线程发送登录消息
        UserLoginThread thread = new UserLoginThread(loginHandler, userInfo);
        new Thread(thread).start();
    }

    private void showErrorDialog(String title, String message) {
        // Turns the shared dialog into an error with a single confirm button that just dismisses
        // it. Any earlier cancel listener is removed first. The dialog must already exist.
        dialog.setTitleText(title).setContentText(message).setConfirmText("确定").showCancelButton(false).setCancelClickListener(null)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        }).changeAlertType(SweetAlertDialog.ERROR_TYPE);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The dialog may never have been created if no login was attempted, hence the null check.
        // The countdown is cleared so the pending flag and timer stop together.
        if (dialog != null) dialog.dismiss();
        autoLoginPending = false;
        autoLoginTimer.stop();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Reruns the intent dispatch for a new intent delivered to this existing screen. For
        // example, goLoginDoAction=2 logs in at once with whatever the fields hold.
        handleIntent(intent);

    }

    static class VersionHandler extends Handler {

        WeakReference<UserLoginActivity> activityRef;

        VersionHandler(UserLoginActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            UserLoginActivity activity = activityRef.get();

            // 从消息中获取消息内容
            Bundle data = msg.getData();
            // A non-zero ErrorNum means the version query failed. 1 and -1 have their own
            // messages, and any other code shows the generic unknown-error text.
            byte errCode = data.getByte("ErrorNum");
            if (errCode != 0) {
                // 获取版本时与服务器通信中的错误显示
                String errMessage = "未知错误";
                switch (errCode) {
                    case 1: // 当前软件不存在版本信息
                        errMessage = "当前软件不存在版本信息";
                        break;
                    case -1: // 网络异常
                        errMessage = "网络异常，请检查设备网络设置！";
                        break;

                }
                activity.showErrorDialog("获取版本信息失败", errMessage);
            } else {
                int newestVersion = data.getInt("AppNewestVersion");
                String newestVersionName = data.getString("AppNewestVersionName");
                String minLimitStr = data.getString("LowestVersionLimit");
                // The minimum version and update time arrive as strings and are converted here.
                // The newest version arrives directly as an int.
                int minLimit = NumberUtils.parseInt(minLimitStr);
                String downloadUrl = data.getString("AppDownloadURL");
                String backupDownloadUrl = data.getString("WB_AppDownloadURL");
                long updateTime = NumberUtils.parseLong(data.getString("UpdateTime"));
                // 获取成功时，保存此次最新版本信息
                activity.getWLApplication().versionInfo.saveVersionInfo(newestVersion, newestVersionName, minLimit, updateTime, downloadUrl,backupDownloadUrl);
                activity.checkAppVersion(newestVersion, newestVersionName, minLimit);
            }
        }

    }

    /**
     * 软件内部版本校验和升级提示，如需升级，直接跳转升级页面
     */
    private void checkAppVersion(int newestVersion, String newestVersionName, int minLimit) {
        // 首先获取当前版本号
        int versionCode = VersionUtil.getVersionCode(this);
        // 当前版本低于最低限制版本时，直接进入升级界面
        if (versionCode < minLimit) {
            // Example: installed version 5 with minimum 6 goes straight to the update screen with
            // no choice offered. With minimum 3 and newest 7, the user gets the optional prompt
            // below. With newest 5 or lower, there is no prompt.
            Intent it = new Intent(UserLoginActivity.this, UpdateVersionActivity.class);
            startActivity(it);
            UserLoginActivity.this.finish();
        } else {
            if (versionCode < newestVersion) {
                dialog.setTitleText("版本升级").setContentText(String.format("当前软件存在新版本[%s]，是否立即更新至最新版本？", newestVersionName)).setConfirmText("立即更新").setCancelText("暂不更新")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetDialog) {
                                sweetDialog.dismiss();
                                // 跳转升级页面
                                Intent it = new Intent(UserLoginActivity.this, UpdateVersionActivity.class);
                                startActivity(it);
                                UserLoginActivity.this.finish();
                            }
                        }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                }).changeAlertType(SweetAlertDialog.WARNING_TYPE);
                dialog.show();
            } else {
                // With no update needed, the countdown starts when both fields are filled. Unlike
                // autoLogin, this path does not check the auto-login preference.
                dialog.dismiss();
                // 获取输入的账号密码，如果两者不为空，则开始自动登录倒计时
                if (!StringUtils.isEmpty(txtLoginName.getText().toString()) && !StringUtils.isEmpty(txtPassword.getText().toString())) {
                    autoLoginPending = true;
                    butLogin.setText("(" + String.valueOf(4) + "秒)后自动登录");
                    autoLoginTimer.start(4);
                } else {
                    autoLoginPending = false;
                    butLogin.setText("登录");
                    autoLoginTimer.stop();
                }
            }
        }
    }

    static class LoginHandler extends Handler {

        WeakReference<UserLoginActivity> activityRef;

        LoginHandler(UserLoginActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            UserLoginActivity activity = activityRef.get();
            // The weak reference is empty once the activity has been collected, and the result is
            // then dropped.
            if (activity == null) {
                return;
            }
            // 从消息中获取消息内容
            Bundle data = msg.getData();
            byte errCode = data.getByte("ErrorNum");
            // 0 和 14 均视为登录成功
            if ((errCode == 0) || (errCode == 14)) {
                String userId = data.getString("UserID");
                String sessionId = data.getString("SessionID");
                String processId = data.getString("ProcessID");
                String linkModeStr = data.getString("LinkMode");
                String userTypeStr = data.getString("UserType");
                WLApplication app = activity.getWLApplication();
                // A missing or non-numeric value becomes -1. The byte cast keeps small values as
                // they are, so "3" becomes 3 and -1 stays -1 before the enum lookup.
                int linkMode = NumberUtils.parseIntOrDefault(linkModeStr, -1);
                int userType = NumberUtils.parseIntOrDefault(userTypeStr, -1);
                app.loginSession.setLoginInfo(userId, sessionId, processId, UserLoginLinkModeEnum.fromValue((byte) linkMode),
                        UserTypeEnum.fromValue((byte) userType));
                // The raw user-type string is stored as well as the enum, so later readers can see
                // the server's text even when parsing gave -1.
                app.loginSession.setUserType(userTypeStr);
                // 保存本次登录成功的会话信息
                PrefUtil.putStrings(activity,
                        new String[]{"lastLoginSuccUserID", "lastLoginSuccSessionID", "lastLoginSuccProcessID"},
                        new String[]{userId, sessionId, processId});
                PrefUtil.putInts(activity,
                        new String[]{"lastLoginSuccLinkModeValue", "lastLoginSuccUserTypeValue"},
                        new int[]{linkMode, userType});
                // 跳转到首页
                activity.goToHome();
            } else {
                // 登录时与服务器通信中的错误显示
                String errMessage = "未知错误" + errCode;
                switch (errCode) {
                    case 1:
                        errMessage = "用户名不合法";
                        break;
                    case 2:
                        errMessage = "验证密码为空字符串";
                        break;
                    case 3:
                        errMessage = "用户名不存在";
                        break;
                    case 4:
                        errMessage = "密码不正确";
                        break;
                    case 5:
                        errMessage = "读取数据库用户信息发生错误";
                        break;
                    case 6:
                        errMessage = "用户未激活，请先激活此用户再登录";
                        break;
                    case 7:
                        errMessage = "用户未激活，并已经过期，请重新注册此用户";
                        break;
                    case 8:
                        // Codes 8, 10, 32 and 13 open their own dialogs and return early, skipping
                        // the generic error dialog at the end.
                        activity.showConnectionFullDialog();
                        return;
                    case 9:
                        errMessage = "当前用户的连接数为0";
                        break;
                    case 10:
                        activity.showConnectionFullOptions();
                        return;
                    case 12:
                        errMessage = "登录IP不是有效的IP格式";
                        break;
                    case 20:
                        errMessage = "用户类型错误";
                        break;
                    case 21:
                        errMessage = "非包月用户不能以“消耗包月时间模式”登录";
                        break;
                    case 32:
                        activity.showForeignIpDialog();
                        return;
                    case -1:
                        errMessage = "网络异常，请检查设备网络设置！";
                        break;
                    case 13:
                        activity.showVersionTooOld();
                        return;
                }
                activity.showErrorDialog("登录失败", errMessage);
            }
        }

    }

    /**
     * 国外IP需实名认证的提示窗口
     */
    private void showForeignIpDialog() {
        // The only action is confirm, which dismisses the dialog and opens the real-name
        // verification page in a browser.
        dialog.setTitleText("登录错误").setContentText("国外IP需要实名认证才可使用").setConfirmText("确定").showCancelButton(false)
                .setCancelClickListener(null)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        openUrl("http://www.vendor-site.example/Users-smyz.html");
                    }
                }).changeAlertType(SweetAlertDialog.ERROR_TYPE);
        dialog.show();
    }

    /**
     * 连接达到上限提示，加入按钮
     */
    private void showConnectionFullDialog() {
        dialog.setTitleText("登录失败").setContentText("用户连接数已满，请先登出之前已登录的连接，或选择强制登录！").setConfirmText("强制登录")
                .setCancelText("放弃登录").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                // A forced login resends the stored username and password with forceLogin set to
                // true.
                startLogin(true);
            }
        }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        }).changeAlertType(SweetAlertDialog.ERROR_TYPE);
        dialog.show();
    }

    private void showConnectionFullOptions() {
        // Confirm opens the personal-line login without a connection, and cancel does a forced
        // login. The two choices use different request types and different threads.
        dialog.setTitleText("登录失败").setContentText("用户连接数已满，选择强制登录或直接进入用户个人尊享线路列表！").setConfirmText("进入个人尊享线路").setCancelText("强制登录")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        startNoLinkLogin();
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        startLogin(true);
                    }
                }).changeAlertType(SweetAlertDialog.ERROR_TYPE);
        dialog.show();
    }

    /**
     * 用户版本过低，限制登录
     */
    private void showVersionTooOld() {
        dialog.setTitleText("登录失败").setContentText("此客户端版本过旧，已限制登录！").showCancelButton(false).setConfirmText("立即更新")
                .setCancelClickListener(null).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                // 跳转升级页面
                Intent it = new Intent(UserLoginActivity.this, UpdateVersionActivity.class);
                startActivity(it);
                UserLoginActivity.this.finish();
            }
        }).changeAlertType(SweetAlertDialog.ERROR_TYPE);
        dialog.show();
    }

    private void goToHome() {
        // With the save box ticked, the trimmed credentials are stored. Otherwise both keys are
        // overwritten with empty strings, and initViews then fills in nothing next time.
        if (cb_login_pass.isChecked()) {
            PrefUtil.putStrings(UserLoginActivity.this,
                    new String[]{"loginUsername", "loginUserPassword"},
                    new String[]{username, password});
        } else {
            PrefUtil.putStrings(UserLoginActivity.this,
                    new String[]{"loginUsername", "loginUserPassword"},
                    new String[]{"", ""});
        }
        // Every successful login resets the saved link-mode selection to 2 before the home screen
        // opens.
        PrefUtil.putInt(UserLoginActivity.this, "loginSelectedLinkModeIndex", 2);

        Intent intent = new Intent(UserLoginActivity.this, HomeActivity.class);

        startActivity(intent);
        UserLoginActivity.this.finish();
    }

    /**
     * 跳转到指定的URL 地址
     */
    private void openUrl(String url) {
        Intent intent = new Intent();
        // This is a standard VIEW intent. startActivity throws ActivityNotFoundException when no
        // app can open the address.
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    private void confirmExit() {
        // Example: a back press at 0s shows the toast, and another at 1.5s exits. A second press
        // at 2.5s comes after ExitHandler has cleared the flag, so it just shows the toast again.
        if (!exitPending) {
            exitPending = true;
            ToastUtil.show(UserLoginActivity.this, "再按一次退出程序");
            exitHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            // 退出程序
            System.exit(0);
        }
    }

}
