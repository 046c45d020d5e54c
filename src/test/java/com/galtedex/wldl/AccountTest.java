/*
 * Robolectric tests that drive the app through AppDriver against stub servers. They cover
 * registration, login checks and server errors, forced login, the remembered password and
 * auto-login, logout, and the double-back exit. Each test launches a fresh app through start and
 * waits for the login screen. Helpers read view text, answer dialogs by their message, and run a
 * session task directly to read the ErrorNum it posts. System properties switch stub behaviour,
 * and resetStubs clears them after every test so they never carry into the next one.
 */
package com.galtedex.wldl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.widget.TextView;

import com.common.vpn.VpnImp.vpnms.thriftStruct.UserVerificationDataPacket;
import com.common.vpn.common.util.PrefUtil;
import com.common.vpn.ui.activities.HomeActivity;
import com.common.vpn.ui.activities.UserLoginActivity;
import com.common.vpn.ui.activities.UserRegisterActivity;
import com.common.vpn.ui.enumeration.UserLoginLinkModeEnum;
import com.common.vpn.ui.enumeration.UserLoginModeEnum;
import com.common.vpn.ui.task.NetworkCheckTask;
import com.common.vpn.ui.task.UserVerificationThread;
import com.galtedex.stubs.AppDriver;
import com.galtedex.stubs.WebStubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;
import java.util.function.Function;

/** Login, register, logout and exit. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @After
    public void resetStubs() {
        System.clearProperty("stub.lowestVersion");
        System.clearProperty("stub.htmlPath");
    }

    /** Launches the app and waits for the login screen. */
    private static AppDriver start() throws Exception {
        AppDriver app = new AppDriver().launch();
        // Ten seconds is the wait limit. A false result fails here instead of letting later clicks
        // land on the wrong screen.
        assertTrue(app.waitFor(10, () -> app.top() instanceof UserLoginActivity));
        return app;
    }

    private static String text(AppDriver app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    /** Waits for the dialog's message, checks it and closes the dialog. */
    private static void expectDialog(AppDriver app, String message) throws Exception {
        // The failure message includes a dump of the current screen, showing what appeared
        // instead.
        assertTrue(message + "\n" + app.screen(), app.waitFor(10, () -> app.shows(message)));
        app.click("确定");
    }

    /** Runs a session task on the test thread and gives its ErrorNum. */
    private static byte errorNum(AppDriver app, Function<Handler, Runnable> task) throws Exception {
        // Byte.MIN_VALUE marks that no message arrived, so it can never be mistaken for the 0 or 1
        // codes the tests expect.
        byte[] code = {Byte.MIN_VALUE};
        // run() is called directly on the test thread, and idle(0.1) gives the message posted to
        // this handler time to be handled before the code is read.
        task.apply(new Handler(msg -> {
            code[0] = msg.getData().getByte("ErrorNum");
            return true;
        })).run();
        app.idle(0.1);
        return code[0];
    }

    private static WLApplication application() {
        return (WLApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void registerThenLogin() throws Exception {
        // The timestamp remainder keeps names apart across runs: a remainder of 12345 gives
        // nu12345, seven characters.
        String name = "nu" + System.currentTimeMillis() % 100000000;
        AppDriver app = start();
        app.click("txtRegister");
        assertTrue(app.top() instanceof UserRegisterActivity);
        app.type("et_regist_name", name).type("et_regist_pass", "pw1234").type("et_regist_pass2", "pw1234")
                .type("txtPhoneNumber", "13900000001").click("bt_bind_phone_code");
        expectDialog(app, "验证码已发送至13900000001");
        // While the code countdown runs, the button shows the remaining seconds instead of its
        // normal label.
        assertTrue(text(app, "bt_bind_phone_code").endsWith("s秒后重试"));
        // The SMS code is read from what the web stub last sent.
        app.type("et_regist_phone_code", WebStubServer.lastSmsCode).click("butRegister");
        assertTrue(app.waitFor(10, () -> app.shows("【" + name + "】用户注册成功")));
        app.click("立即登录");
        assertTrue(app.top() instanceof UserLoginActivity);
        assertEquals(name, text(app, "txtLoginName"));
        // After registering, the login screen holds the new name but leaves the password blank.
        assertEquals("", text(app, "txtPassword"));
        app.login(name, "pw1234");
    }

    @Test
    public void registerErrors() throws Exception {
        AppDriver app = start();
        app.click("txtRegister");
        // The passwords differ and the phone number is too short. The mismatch is reported first,
        // then the empty SMS code, and the phone format is only checked when a code is requested.
        app.type("et_regist_name", "alice").type("et_regist_pass", "pw1234").type("et_regist_pass2", "pw12345")
                .type("txtPhoneNumber", "139").click("butRegister");
        expectDialog(app, "两次输入的密码不一致！");
        app.type("et_regist_pass2", "pw1234").click("butRegister");
        expectDialog(app, "短信验证码不能为空");
        app.click("bt_bind_phone_code");
        expectDialog(app, "手机号码格式不正确");
        assertEquals("获取验证码", text(app, "bt_bind_phone_code"));
        // an HTML page where JSON is expected gives a toast, not a crash
        System.setProperty("stub.htmlPath", "/Wap/App/init");
        app.type("txtPhoneNumber", "13900000002").click("bt_bind_phone_code");
        assertEquals("发送验证码失败！数据包格式异常,请重新尝试", app.toast());
        assertEquals("获取验证码", text(app, "bt_bind_phone_code"));
        // Now only the code-check path answers with HTML, so sending succeeds but registering
        // fails with the data error toast.
        System.setProperty("stub.htmlPath", "/Wap/Sms/check");
        app.click("bt_bind_phone_code");
        expectDialog(app, "验证码已发送至13900000002");
        app.type("et_regist_phone_code", "x").click("butRegister");
        assertEquals("验证失败！数据异常,请重试", app.toast());
        // With normal answers again, the code x is refused by the server.
        System.clearProperty("stub.htmlPath");
        app.click("butRegister");
        expectDialog(app, "验证码错误");
        app.click("bt_bind_phone_code");
        expectDialog(app, "验证码已发送至13900000002");
        app.type("et_regist_phone_code", WebStubServer.lastSmsCode).click("butRegister");
        // A valid code gets past verification, and the server then refuses the name as taken.
        expectDialog(app, "用户名已存在");
        app.click("返回");
        assertTrue(app.top() instanceof UserLoginActivity);
        assertEquals("登录", text(app, "butLogin"));
    }

    @Test
    public void loginErrors() throws Exception {
        AppDriver app = start();
        app.click("butLogin");
        expectDialog(app, "请输入登录用户名！");
        app.type("txtLoginName", "alice").click("butLogin");
        expectDialog(app, "请输入用户密码！");
        app.type("txtLoginName", "al").type("txtPassword", "alice123").click("butLogin");
        // A two-letter name breaks the 4 to 15 character rule stated in the message.
        expectDialog(app, "登录用户名格式不正确，用户名需由字母、数字或下划线组成，长度范围（4-15）！");
        app.type("txtLoginName", "nobody").click("butLogin");
        expectDialog(app, "用户名不存在");
        app.type("txtLoginName", "alice").type("txtPassword", "alice124").click("butLogin");
        expectDialog(app, "密码不正确");
        // david's monthly time is used up
        app.type("txtLoginName", "david").type("txtPassword", "david123").click("butLogin");
        expectDialog(app, "非包月用户不能以“消耗包月时间模式”登录");
        app.type("txtLoginName", "alice");
        // Raising the lowest allowed version means a correct password now meets the forced-update
        // dialog.
        System.setProperty("stub.lowestVersion", "5");
        app.type("txtPassword", "alice123").click("butLogin");
        assertTrue(app.waitFor(10, () -> app.shows("此客户端版本过旧，已限制登录！")));
        app.click("立即更新");
        assertTrue(app.top() instanceof UpdateVersionActivity);
    }

    @Test
    public void forcedLoginAndLoginWithoutLink() throws Exception {
        AppDriver first = start();
        // The first launch logs in with a saved password and keeps its connection, so the second
        // launch finds the account's connections full.
        first.click("chkSavePassword");
        first.login("bobby", "bobby123");
        AppDriver app = start();
        app.type("txtLoginName", "bobby").type("txtPassword", "bobby123").click("butLogin");
        assertTrue(app.waitFor(10, () -> app.shows("用户连接数已满，请先登出之前已登录的连接，或选择强制登录！")));
        app.click("强制登录");
        assertTrue(app.waitFor(10, () -> app.top() instanceof HomeActivity));
        // the session ends elsewhere: the user tab sends the app to a login at once (goLoginDoAction 2)
        WLApplication wl = application();
        String session = wl.loginSession.getServerName();
        // A verification round runs with the current packet. Its code is not checked; only the tab
        // tap that follows matters.
        errorNum(app, h -> new UserVerificationThread(h, wl.loginSession.getVerificationPacket()));
        app.click("txtUser");
        // A different server name on the home screen shows that a new login took place.
        assertTrue(app.waitFor(10,
                () -> app.top() instanceof HomeActivity && !session.equals(wl.loginSession.getServerName())));

        start().login("carol", "carol123");
        AppDriver again = start();
        again.type("txtLoginName", "carol").type("txtPassword", "carol123").click("butLogin");
        // For this account, the full-connections dialog offers the personal line list instead of a
        // second forced login.
        assertTrue(again.waitFor(10, () -> again.shows("用户连接数已满，选择强制登录或直接进入用户个人尊享线路列表！")));
        again.click("进入个人尊享线路");
        assertTrue(again.waitFor(10, () -> again.top() instanceof HomeActivity));
        assertEquals(UserLoginModeEnum.PersonHonourList, wl.userModel.getLoginMode());
        // Entering that way logs in with the personal list mode and no link.
        assertEquals(UserLoginLinkModeEnum.None, wl.loginSession.getLinkMode());
    }

    @Test
    public void rememberedPasswordAndAutoLogin() throws Exception {
        AppDriver app = start();
        // Ticking both boxes saves the password and turns on auto-login for later launches.
        app.click("chkSavePassword").click("cb_login_auto");
        app.login("alice", "alice123");
        app.click("txtUser").click("butLogout");
        assertTrue(app.waitFor(10, () -> app.top() instanceof UserLoginActivity));
        assertEquals("alice", text(app, "txtLoginName"));
        assertEquals("alice123", text(app, "txtPassword"));
        assertEquals("after logout no auto-login", "登录", text(app, "butLogin"));

        AppDriver again = start();
        // A new launch starts the auto-login countdown at four seconds.
        assertEquals("(4秒)后自动登录", text(again, "butLogin"));
        again.click("butLogin").idle(4);
        // Idling four seconds after the tap would have finished the countdown, so staying on the
        // login screen shows that the tap stopped it.
        assertEquals("a tap stops the countdown", "登录", text(again, "butLogin"));
        assertTrue(again.top() instanceof UserLoginActivity);

        AppDriver third = start();
        third.idle(2);
        // Two idle seconds take the count from four down to two.
        assertEquals("(2秒)后自动登录", text(third, "butLogin"));
        assertTrue(third.waitFor(10, () -> third.top() instanceof HomeActivity));
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        AppDriver app = start();
        app.login("bobby", "bobby123");
        UserVerificationDataPacket packet = application().loginSession.getVerificationPacket();
        // While logged in, the session check reports 0.
        assertEquals(0, errorNum(app, h -> new NetworkCheckTask(h, packet)));
        app.click("txtUser").click("butLogout");
        assertTrue(app.waitFor(10, () -> app.top() instanceof UserLoginActivity));
        // After logout the same packet is refused with 1, so the server session really ended.
        assertEquals("the stand-in refuses the old packet", 1,
                errorNum(app, h -> new UserVerificationThread(h, packet)));
    }

    @Test
    public void doubleBackExitEndsTheSession() throws Exception {
        AppDriver app = start();
        app.login("alice", "alice123");
        UserVerificationDataPacket packet = application().loginSession.getVerificationPacket();
        app.back();
        assertEquals("再按一次退出程序", app.toast());
        // This security manager allows everything except System.exit, which it turns into an
        // exception so the app's exit cannot stop the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            app.back().idle(10);
            throw new AssertionError("no exit");
        } catch (SecurityException e) {
            assertEquals("exit", e.getMessage());
        } finally {
            // The manager is removed whatever happens, so it has no effect on later tests.
            System.setSecurityManager(null);
        }
        app.idle(2);
        // After exit the stored session ID is empty, and the server refuses the old packet.
        assertEquals("", PrefUtil.getString(application(), "lastLoginSuccSessionID"));
        assertEquals(1, errorNum(app, h -> new NetworkCheckTask(h, packet)));
    }
}
