/*
 * Runs a sign-up screen that checks the typed name, passwords and phone number, confirms an SMS
 * code with a server, and then registers the user on a background thread. The code is sent through
 * the timer button's onTimeout callback. It fetches a URL list from an init endpoint, posts the
 * phone number to the send URL and keeps the returned identifier in smsNo. Pressing register
 * checks the form, fetches the URL list again and verifies the code against smsNo and the phone
 * number stored at send time. Only a successful check calls doRegister. The worker reports back
 * through RegisterHandler, whose error number picks either a failure message or the success dialog
 * that leads to login.
 */
package com.common.vpn.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.common.vpn.VpnImp.vpnms.thriftStruct.UserRegisterInfoStruct;
import com.common.vpn.helper.UserNameDecoder;
import com.common.vpn.common.util.Md5Util;
import com.common.vpn.common.util.PasswordEncryptor;
import com.common.vpn.common.util.StringUtils;
import com.common.vpn.common.util.ToastUtil;
import com.common.vpn.ui.control.TimerButton;
import com.common.vpn.ui.model.CodeMessage;
import com.common.vpn.ui.model.CodeResult;
import com.common.vpn.ui.model.VerfyUrl;
import com.common.vpn.ui.model.VerfyUrlData;
import com.common.vpn.ui.pay.BaseGenericActivity;
import com.common.vpn.ui.task.RegisterUserThread;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.galtedex.wldl.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.ref.WeakReference;
import java.util.Random;

import okhttp3.Call;

public class UserRegisterActivity extends BaseGenericActivity {

    @Bind(R.id.et_regist_name)
    EditText txtUserName;
    @Bind(R.id.et_regist_pass)
    EditText txtPassword;
    @Bind(R.id.et_regist_pass2)
    EditText txtConfirmPassword;

    @Bind(R.id.txtPhoneNumber)
    EditText txtPhoneNumber;
    @Bind(R.id.et_regist_phone_code)
    EditText txtVerfyNumber;

    @Bind(R.id.imgShowPassword)
    ImageView        frameShowPassword;
    @Bind(R.id.imgHidePassword)
    ImageView        frameHidePassword;
    @Bind(R.id.imgShowPassword2)
    ImageView        frameShowConfirmPassword;
    @Bind(R.id.imgHidePassword2)
    ImageView        frameHideConfirmPassword;
    @Bind(R.id.bt_bind_phone_code)
    TimerButton      timerBtn;

    /**
     * First holds the name as typed. doRegister then replaces it with the suffixed name sent to
     * the server, and the success dialog and the login intent decode that stored value.
     */
    private String userName;
    /**
     * Captured when a code is sent. verifySmsCode compares the phone field against it, so a code
     * cannot be checked for a number other than the one it was sent to.
     */
    private String phoneNumber;
    /**
     * Set only from a send response with code 0. Verification posts it together with the typed
     * code.
     */
    private String smsNo;

    /**
     * A Handler built without a Looper argument uses the looper of the thread that constructs it.
     * Because the activity is created on the UI thread, results posted by the worker thread are
     * handled there.
     */
    private RegisterHandler registerHandler = new RegisterHandler(this);

    /**
     * Holds the activity weakly, so a message still pending from the worker does not keep a
     * finished activity alive.
     */
    static class RegisterHandler extends Handler {

        WeakReference<UserRegisterActivity> activityRef;

        RegisterHandler(UserRegisterActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            UserRegisterActivity activity = activityRef.get();
            // The activity has already been collected, so the result is dropped silently.
            if (activity == null) {
                return;
            }
            activity.resetState();
            // The countdown is stopped on every result, whether success or failure.
            activity.stopTimer();

            Bundle bundle = msg.getData();
            // Bundle.getByte returns 0 when the key is absent, so a message without ErrorNum
            // counts as success. Any non-zero value shows the failure dialog, and values outside
            // the cases below fall to the default text.
            byte error = bundle.getByte("ErrorNum");
            if (error != 0) {
                String errMsg = "";
                switch (error) {
                    case 1:
                        errMsg = "用户名不合法";
                        break;
                    case 2:
                        errMsg = "用户密码格式错误";
                        break;
                    case 3:
                        errMsg = "注册邮箱地址不是有效的邮箱格式";
                        break;
                    case 4:
                        errMsg = "用户名已存在";
                        break;
                    case 5:
                        errMsg = "注册邮箱地址已存在";
                        break;
                    case 6:
                        errMsg = "请输入正确格式的电话号码";
                        break;
                    case 7:
                        errMsg = "请输入正确格式的QQ号码";
                        break;
                    case 8:
                        errMsg = "推荐人用户不存在";
                        break;
                    case 9:
                        errMsg = "注册软件类型参数错误，必须为0或者1";
                        break;
                    case 10:
                        errMsg = "数据库更新数据时发生错误";
                        break;
                    case 11:
                        errMsg = "限制连接数参数错误";
                        break;
                    case 12:
                        errMsg = "每日注册用户数量超过最大上限";
                        break;
                    case 13:
                        errMsg = "不存在此名称的代理商";
                        break;
                    case 14:
                        errMsg = "不是代理商管理员类型";
                        break;
                    case 15:
                        errMsg = "该手机号注册用户数量超过最大上限";
                        break;
                    // -1 stands apart from the server codes 1 to 15 and is shown as a network
                    // problem.
                    case -1:
                        errMsg = "网络异常，请检查设备网络设置！";
                        break;
                    default:
                        errMsg = "未知错误";
                        break;
                }
                // showErrorDialog reconfigures progressDialog, the progress dialog that doRegister
                // opened, so the spinner turns into the error alert.
                activity.showErrorDialog("注册失败", errMsg);
                return;
            }

            //注册成功
            activity.showRegisterSuccess();
        }
    }

    /**
     * Masks the password and swaps which of the two icons is visible. The pair is always kept with
     * exactly one icon shown.
     */
    @OnClick(R.id.imgShowPassword)
    void onImgShowPasswordClicked() {
        frameShowPassword.setVisibility(View.GONE);
        frameHidePassword.setVisibility(View.VISIBLE);
        txtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        refreshPasswordCursor();
    }

    /**
     * Reverse of the toggle above: shows the password as plain text and restores the other icon.
     */
    @OnClick(R.id.imgHidePassword)
    void onImgHidePasswordClicked() {
        frameShowPassword.setVisibility(View.VISIBLE);
        frameHidePassword.setVisibility(View.GONE);
        txtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        refreshPasswordCursor();
    }

    /**
     * Same toggle as for the password, applied to the confirm field and its own icon pair.
     */
    @OnClick(R.id.imgShowPassword2)
    void onImgShowConfirmPasswordClicked() {
        frameShowConfirmPassword.setVisibility(View.GONE);
        frameHideConfirmPassword.setVisibility(View.VISIBLE);
        txtConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        refreshConfirmPasswordCursor();
    }

    @OnClick(R.id.imgHidePassword2)
    void onImgHideConfirmPasswordClicked() {
        frameShowConfirmPassword.setVisibility(View.VISIBLE);
        frameHideConfirmPassword.setVisibility(View.GONE);
        txtConfirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        refreshConfirmPasswordCursor();
    }

    private void resetState() {
    }

    /**
     * Requests a redraw and places the caret at the end of the text after the transformation
     * method changes. The instanceof check guards the cast to Spannable.
     */
    private void refreshPasswordCursor() {
        txtPassword.postInvalidate();
        CharSequence text = txtPassword.getText();
        if (text instanceof Spannable) {
            Selection.setSelection((Spannable) text, text.length());
        }
    }

    /**
     * Same as refreshPasswordCursor, for the confirm field.
     */
    private void refreshConfirmPasswordCursor() {
        txtConfirmPassword.postInvalidate();
        CharSequence text = txtConfirmPassword.getText();
        if (text instanceof Spannable) {
            Selection.setSelection((Spannable) text, text.length());
        }
    }

    /**
     * Posts the phone number to the send URL from the init response. Every failure path calls
     * stopTimer: a missing URL, a network error, an empty body, a non-zero code or a parse error.
     * On code 0 the countdown keeps running and the success dialog shows the server's message.
     */
    private void sendSmsCode(final VerfyUrl verfyUrl) {

        if (verfyUrl == null || StringUtils.isBlank(verfyUrl.getSendsms_zhilian())) {
            stopTimer();
            ToastUtil.show(this, "发送验证码失败！数据异常,请重试");
            return;
        }

        // This value is the one verifySmsCode later compares against the phone field.
        phoneNumber = txtPhoneNumber.getText().toString();
        OkHttpUtils
                .post()
                .url(verfyUrl.getSendsms_zhilian())
                .addParams("phone", phoneNumber)
                .addParams("salt", "YOUR_SMS_SALT")
                .addParams("limit", "1")
                .addParams("send_pwd", "YOUR_SMS_SEND_PASSWORD")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        stopTimer();
                        ToastUtil.show(UserRegisterActivity.this, "发送验证码失败！若网络正常，请重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    public void handleResponse(String httpResult, int id) {
                        if (StringUtils.isEmpty(httpResult)) {
                            stopTimer();
                            ToastUtil.show(UserRegisterActivity.this, "发送验证码失败！数据获取异常,请重试");
                            return;
                        }

                        try {
                            // The body is parsed twice: first as CodeMessage to read the code,
                            // then, on code 0, as CodeResult to read data and msg. The catch takes
                            // any Exception, so a body that parses to null ends in the same toast
                            // as bad JSON.
                            CodeMessage message = new Gson().fromJson(httpResult, CodeMessage.class);
                            switch (message.getCode()) {
                                case 0:
                                    CodeResult codeResult = new Gson().fromJson(httpResult, CodeResult.class);
                                    smsNo = codeResult.getData();
                                    showSuccessDialog("发送成功", codeResult.getMsg());
                                    break;

                                default:
                                    stopTimer();
                                    showDialog("发送失败", message.getMessage());
                                    break;
                            }
                        } catch (Exception e) {
                            stopTimer();
                            ToastUtil.show(UserRegisterActivity.this, "发送验证码失败！数据异常,请重试");
                        }
                    }
                });
    }

    /**
     * Checks that the phone number matches, that a check URL is present, and then posts smsNo and
     * the typed code. Code 0 is the only route to doRegister. Unlike the send path, network and
     * empty-body failures here leave the timer running.
     */
    private void verifySmsCode(final VerfyUrl verfyUrl) {

        // Example: a code is sent to one number, then the field is edited, so the check fails
        // before any request is made. If no code was ever sent, phoneNumber is null and equals
        // also returns false.
        if (!txtPhoneNumber.getText().toString().equals(phoneNumber)) {
            ToastUtil.show(this, "验证失败！验证手机号前后不一致");
            return;
        }

        if (verfyUrl == null || StringUtils.isBlank(verfyUrl.getChecksms())) {
            ToastUtil.show(this, "验证失败！数据异常,请重新尝试");
            return;
        }

        OkHttpUtils
                .post()
                .url(verfyUrl.getChecksms())
                .addParams("sms_no", smsNo)
                .addParams("code", txtVerfyNumber.getText().toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.show(UserRegisterActivity.this, "验证失败！若网络正常，请重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    public void handleResponse(String httpResult, int id) {
                        if (StringUtils.isEmpty(httpResult)) {
                            ToastUtil.show(UserRegisterActivity.this, "验证失败！数据获取异常,请重试");
                            return;
                        }

                        CodeMessage message;
                        try {
                            message = new Gson().fromJson(httpResult, CodeMessage.class);
                        } catch (JsonSyntaxException e) {
                            ToastUtil.show(UserRegisterActivity.this, "验证失败！数据异常,请重试");
                            return;
                        }
                        switch (message.getCode()) {
                            case 0:
                                doRegister();
                                break;

                            default:
                                // A rejected code stops the countdown before the server's message
                                // is shown.
                                stopTimer();
                                resetState();
                                showDialog("提示", message.getMessage());
                                break;
                        }
                    }
                });
    }

    /**
     * Reconfigures the shared progressDialog in place instead of creating a new one. The cancel
     * button and its listener are cleared so that setup from an earlier success dialog does not
     * carry over, and confirm only dismisses.
     */
    private void showErrorDialog(String title, String message) {
        progressDialog
                .setTitleText(title)
                .setContentText(message)
                .setConfirmText("确定")
                .showCancelButton(false)
                .setCancelClickListener(null)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })
                // error style
                .changeAlertType(SweetAlertDialog.ERROR_TYPE);

        progressDialog.show();
    }

    /**
     * Same in-place reuse as showErrorDialog, in success style. It reports the result of sending a
     * code.
     */
    private void showSuccessDialog(String title, String message) {
        progressDialog
                .setTitleText(title)
                .setContentText(message)
                .setConfirmText("确定")
                .showCancelButton(false)
                .setCancelClickListener(null)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                // success style
                .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);

        progressDialog.show();
    }

    /**
     * Fetches the URL list fresh on each send and hands it to sendSmsCode, which handles a null
     * list itself. Any exception here, such as a null parse result, stops the timer.
     */
    private void requestVerifyUrlsForSend() {

        OkHttpUtils
                .get()
                .url("https://www.vpnservice.example/Wap/App/init")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        stopTimer();
                        ToastUtil.show(UserRegisterActivity.this, "发送验证码异常！若网络正常，请重新尝试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    public void handleResponse(String httpResult, int id) {
                        try {
                            VerfyUrlData verfyUrlData = new Gson().fromJson(httpResult, VerfyUrlData.class);
                            sendSmsCode(verfyUrlData.getUrl_list());
                        } catch (Exception e) {
                            stopTimer();
                            ToastUtil.show(UserRegisterActivity.this, "发送验证码失败！数据包格式异常,请重新尝试");
                        }
                    }
                });
    }

    /**
     * The same init request as the send path, followed by verifySmsCode. Failures here show a
     * toast but leave the timer as it is.
     */
    private void requestVerifyUrlsForRegister() {

        OkHttpUtils
                .get()
                .url("https://www.vpnservice.example/Wap/App/init")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.show(UserRegisterActivity.this, "验证异常！若网络正常，请重新尝试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    public void handleResponse(String httpResult, int id) {
                        try {
                            VerfyUrlData verfyUrlData = new Gson().fromJson(httpResult, VerfyUrlData.class);
                            verifySmsCode(verfyUrlData.getUrl_list());
                        } catch (Exception e) {
                            ToastUtil.show(UserRegisterActivity.this, "验证失败！数据包格式异常,请重新尝试");
                        }
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_regist;
    }

    @Override
    public void onUserCrowded() {
    }

    @Override
    public void onRestartService() {
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The initial label matches the one onReset restores.
        setTitleText("用户注册");
        resetState();
        timerBtn.setText("获取验证码");
    }

    @Override
    protected void setupAdapter() {
        // Sets the countdown length. Each tick replaces the label with the remaining seconds.
        timerBtn.setTimerDuration(180);
        timerBtn.setOnEverySecondListener(new TimerButton.OnEverySecondListener() {
            @Override
            public void onTick(int secondsInFuture) {
                timerBtn.setText(secondsInFuture + "s秒后重试");
            }

            @Override
            public boolean onTimeout() {
                timerBtn.requestFocus();
                requestVerifyUrlsForSend();

                return true;
            }

            @Override
            public void onReset() {
                timerBtn.setText("获取验证码");
            }
        });
    }

    /**
     * The isTiming check lets any failure path, and onDestroy, call this even when no countdown is
     * running.
     */
    private void stopTimer() {
        if (timerBtn.isTiming())
            timerBtn.stop();
    }

    private void doRegister() {
        // Example: a typed name alice becomes alice_wl, and authString is then MD5 of the password
        // followed by ALICE_WL.
        userName = txtUserName.getText().toString() + "_wl";
        String password = txtPassword.getText().toString();

        // progress style
        progressDialog = new SweetAlertDialog(UserRegisterActivity.this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("正在注册用户...");
        // This progress dialog is the one the handler later turns into the error or success alert,
        // since both reuse the progressDialog field. setCancelable(false) keeps the back key from
        // dismissing it while the thread runs.
        progressDialog.show();
        progressDialog.setCancelable(false);

        // The struct carries the password in four forms: as typed, its MD5, the PasswordEncryptor
        // output, and the MD5 of the password followed by the upper-cased suffixed name.
        UserRegisterInfoStruct userRegisterInfoStruct = new UserRegisterInfoStruct();
        final String passwordMd5 = Md5Util.md5(password);
        final String encryptedPassword = new PasswordEncryptor().encrypt(password);
        final String authString = Md5Util.md5(password + userName.toUpperCase());
        userRegisterInfoStruct.userName = userName;
        userRegisterInfoStruct.password = password;
        userRegisterInfoStruct.passwordMd5 = passwordMd5;
        userRegisterInfoStruct.authString = authString;
        userRegisterInfoStruct.encryptedPassword = encryptedPassword;
        userRegisterInfoStruct.phone = phoneNumber;
        userRegisterInfoStruct.agentName = "WangLianIP";

        int rangeNumber = new Random().nextInt(10000000);
        userRegisterInfoStruct.qq = "" + (rangeNumber + 10000);
        userRegisterInfoStruct.email = userRegisterInfoStruct.qq + "@106.com";
        userRegisterInfoStruct.referrer = "";
        userRegisterInfoStruct.j = null;
        userRegisterInfoStruct.k = 106;

        // The worker gets registerHandler, whose handleMessage reads ErrorNum from the message
        // data. Running on a separate thread keeps the request off the UI thread.
        RegisterUserThread registerUserThread = new RegisterUserThread(registerHandler, userRegisterInfoStruct);
        new Thread(registerUserThread).start();
    }

    @Override
    protected void onDestroy() {
        // The countdown is stopped before the base teardown so it does not outlive the screen.
        stopTimer();
        super.onDestroy();
    }

    @OnClick(R.id.butRegister)
    void onButRegisterClicked() {
        // Stored without the suffix. doRegister rebuilds it from the field with the suffix added.
        userName = txtUserName.getText().toString();
        String password = txtPassword.getText().toString();
        String confirmPassword = txtConfirmPassword.getText().toString();

        if (StringUtils.isEmpty(userName)) {
            showErrorDialog("参数错误", "请输入注册用户名！");
            return;
        }

        if (StringUtils.isEmpty(password)) {
            showErrorDialog("参数错误", "请输入用户密码！");
            return;
        }

        if (StringUtils.isEmpty(confirmPassword)) {
            showErrorDialog("参数错误", "请输入确认用户密码！");
            return;
        }

        if (txtPhoneNumber.getText().length() < 1) {
            showDialog("提示", "请输入手机号码");
            return;
        }

        if (!StringUtils.isValidUserName(userName)) {
            showErrorDialog("参数格式错误", "用户名格式不正确，用户名需由字母、数字或下划线组成，长度范围（4-15）！");
            return;
        }

        if (!password.equals(confirmPassword)) {
            showErrorDialog("参数错误", "两次输入的密码不一致！");
            return;
        }

        if (txtVerfyNumber.getText().length() < 1) {
            showDialog("提示", "短信验证码不能为空");
            return;
        }

        requestVerifyUrlsForRegister();
    }

    private void showRegisterSuccess() {
        // Reuses progressDialog for the result. Confirm goes to login with the decoded name.
        // Cancel stops the timer, clears the form and stays on this screen for another
        // registration.
        progressDialog.setTitleText("操作成功")
                .setContentText(String.format("【%s】用户注册成功", UserNameDecoder.decode(userName)))
                .setConfirmText("立即登录")
                .setCancelText("继续注册")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        goToLoginWithUserName();
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        timerBtn.stop();
                        clearInputs();
                        resetState();
                        sweetAlertDialog.dismiss();
                    }
                }).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);

        progressDialog.show();
    }

    private void goToLoginWithUserName() {
        // Passes the decoded name and an action flag of 1 to the login screen. finish removes this
        // screen, so back does not return to the form.
        Intent intent = new Intent(UserRegisterActivity.this, UserLoginActivity.class);
        intent.putExtra("goLoginDoAction", 1);
        intent.putExtra("loginUserName", UserNameDecoder.decode(userName));
        startActivity(intent);
        finish();
    }

    /**
     * Clears only the text fields. phoneNumber and smsNo keep the values from the last send.
     */
    private void clearInputs() {
        txtUserName.setText("");
        txtPassword.setText("");
        txtConfirmPassword.setText("");
        txtPhoneNumber.setText("");
        txtVerfyNumber.setText("");
    }

    @Override
    protected void handleBack() {
        // Back leaves through the base class's goToReLogin rather than the default back behaviour.
        goToReLogin();
    }
}
