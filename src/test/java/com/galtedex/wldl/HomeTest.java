/*
 * Robolectric tests that log in through RouteTest.login, then drive the home screen against stub
 * servers, reading view text and dialogs and checking the engine level through VpnStatus. They
 * cover picking lines and regions, refused lines, traffic limits, the notification buttons, being
 * forced offline, a tun that cannot open, the connect timeout and the abnormal-drop policies. Some
 * tests call the management server directly over Thrift to register a user or force a login.
 * Several set preferences before logging in, to shorten the wait limit or pick a reconnect policy.
 */
package com.galtedex.wldl;

import static com.galtedex.wldl.RouteTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.vpn.VpnImp.vpnms.thrift.VpnManagerMainServer;
import com.common.vpn.VpnImp.vpnms.thriftStruct.UserLoginInfoStruct;
import com.common.vpn.VpnImp.vpnms.thriftStruct.UserRegisterInfoStruct;
import com.common.vpn.common.util.Md5Util;
import com.common.vpn.common.util.PrefUtil;
import com.common.vpn.ui.activities.HomeActivity;
import com.common.vpn.ui.activities.UserLoginActivity;
import com.common.vpn.ui.fragment.HomeFragment;
import com.common.vpn.ui.fragment.UserInfoFragment;
import com.common.vpn.ui.pay.PayListFragment;
import com.galtedex.stubs.AppDriver;
import com.galtedex.stubs.StubServers;

import de.blinkt.openvpn.core.VpnStatus;
import de.blinkt.openvpn.core.VpnStatus.ConnectionStatus;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.layered.TFramedTransport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVpnService;

import java.util.ArrayList;
import java.util.List;

/** Home tabs, connect, disconnect, usage figures, notification, status service and heartbeat. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void pickedLineConnectsWithUsageAndOneKeyDisconnects() throws Exception {
        AppDriver app = login("alice", "alice123");
        app.click("tv_line_select").click("混拨线路").click("butConnect");
        // The test waits for the usage line to appear before checking the status and line labels.
        assertTrue(app.waitFor(10, () -> text(app, R.id.txtServerIPConnectNum).startsWith("已使用")));
        assertEquals("已成功连接[广州动态01]", text(app, R.id.txtConnectStatus));
        assertEquals("线路IP：203.0.113.11", text(app, R.id.txtConnectedServerIP));
        // Each count must be a positive integer with no leading zero.
        assertTrue(text(app, R.id.txtServerIPConnectNum).matches("已使用[1-9]\\d*次，共出现过[1-9]\\d*次，[1-9]\\d*个用户使用过"));
        assertEquals(ConnectionStatus.LEVEL_CONNECTED, VpnStatus.getLastLevel());

        app.click("butAkeyToDisconnect").idle(2);
        assertEquals(ConnectionStatus.LEVEL_NOTCONNECTED, VpnStatus.getLastLevel());
        assertEquals("", text(app, R.id.txtConnectStatus));
        // After disconnecting, the line picker still shows the line last used.
        assertEquals("广州动态01", text(app, R.id.tv_line_select));
    }

    @Test
    public void regionConnectsAndTheBallDisconnectsAndRetries() throws Exception {
        AppDriver app = login("alice", "alice123");
        // Choosing province row 1 and then city row 0 starts the connection without pressing
        // connect.
        app.click("tv_line_select").item("listProvince", 1).item("listCity", 0);
        assertTrue(app.waitFor(10, () -> text(app, R.id.txtConnectStatus).equals("已成功连接[广东混拨]")));
        assertTrue(text(app, R.id.txtConnectedServerIP).matches("线路IP：[\\d.]+"));

        // Tapping the ball while connected asks for confirmation, and confirming disconnects.
        app.click("imgButStatusBall").click("确定").idle(2);
        assertEquals(ConnectionStatus.LEVEL_NOTCONNECTED, VpnStatus.getLastLevel());
        assertEquals("", text(app, R.id.txtConnectStatus));

        app.click("imgButStatusBall");
        assertTrue(app.waitFor(10, () -> text(app, R.id.txtConnectStatus).equals("已成功连接[广东混拨]")));
    }

    @Test
    public void linesTheUserMayNotUseShowTheirError() throws Exception {
        AppDriver app = login("alice", "alice123");
        // Each case holds a line name, a device ID, and the message the refusal dialog must show.
        String[][] cases = {{"广州独享01", "gd-gz-03", "白金会员用户不能连接独享类型线路"},
                {"carol尊享上海", "hn-carol-01", "抱歉，当前连接线路不是我的尊享线路，不可连接！"},
                {"无此线路", "xx-00", "未找到此设备ID相关的服务信息"}};
        for (String[] c : cases) {
            pick(app, c[0], c[1]);
            assertTrue(c[2], app.waitFor(5, () -> app.dialog() != null && hasText(app.dialog(), c[2])));
            // Every refusal also leaves a failed status that names the line.
            assertEquals("连接[" + c[0] + "]失败!", text(app, R.id.txtConnectStatus));
            app.click("确定");
        }
        // None of the refused lines ever got the engine connected.
        assertEquals(ConnectionStatus.LEVEL_NOTCONNECTED, VpnStatus.getLastLevel());
    }

    @Test
    public void goldMonthlyUserGetsStaticAndOwnLinesOnly() throws Exception {
        List<String> engineLog = new ArrayList<>();
        // Collects every engine state message so the test can check which account name
        // authenticated.
        VpnStatus.addStateListener((state, msg, id, level) -> engineLog.add(msg));
        AppDriver app = login("carol", "carol123");
        app.click("imgButStatusBall");
        // The ball starts a mixed-dial connection, which this account type may not use.
        assertTrue(hasText(app.dialog(), "抱歉，个人尊享线路模式或者黄金用户，暂时限制使用混拨连接！"));
        app.click("确定");
        pick(app, "广州动态01", "gd-gz-01");
        assertTrue(app.waitFor(5, () -> app.dialog() != null && hasText(app.dialog(), "黄金会员用户只能连接静态类型线路")));
        app.click("确定");
        pick(app, "carol尊享上海", "hn-carol-01");
        assertTrue(app.waitFor(10, () -> text(app, R.id.txtConnectStatus).equals("已成功连接[carol尊享上海]")));
        // The engine authenticates with the server-side account name, which carries the _wl suffix
        // that the direct Thrift calls in this class also add.
        assertTrue(engineLog.contains("Authenticating as carol_wl@VPN_4"));
    }

    @Test
    public void noTrafficLeftOffersRechargeThenTabsSwitch() throws Exception {
        // The nanoTime remainder gives a fresh user on each run, for example h12345 for a
        // remainder of 12345.
        String name = "h" + System.nanoTime() % 100000000;
        UserRegisterInfoStruct info = new UserRegisterInfoStruct();
        // Direct registration uses the server-side name: the app login name plus _wl.
        info.userName = name + "_wl";
        info.password = "pass1234";
        TTransport t = thrift();
        // registerUser answers 0 when the account was created.
        assertEquals(0, new VpnManagerMainServer.Client(new TBinaryProtocol(t)).registerUser(info));
        t.close();
        AppDriver app = login(name, "pass1234");
        // A newly registered user has no traffic, so connecting offers the recharge page instead.
        app.click("imgButStatusBall").idle(2);
        assertTrue(hasText(app.dialog(), "抱歉，消耗流量模式登录时，当前用户已经没有可用流量！"));
        app.click("转至充值页面").idle(1);
        assertTrue(shown(app) instanceof PayListFragment);
        app.click("layoutUser");
        assertTrue(shown(app) instanceof UserInfoFragment);
        app.click("layoutHome");
        assertTrue(shown(app) instanceof HomeFragment);
        // Switching back to the home tab keeps the failed status from the refused attempt.
        assertEquals("连接[中国混拨]失败!", text(app, R.id.txtConnectStatus));
    }

    @Test
    public void notificationDisconnectsAndReconnects() throws Exception {
        AppDriver app = login("alice", "alice123");
        app.click("imgButStatusBall");
        assertTrue(app.waitFor(10, () -> text(app, R.id.txtConnectStatus).equals("已成功连接[中国混拨]")));
        // The type label carries the app's name string.
        assertEquals(context.getString(R.string.app), ((TextView) app.find("layout_home_tv_type")).getText().toString());

        // Disconnecting from this control clears the status and drops the engine to not connected.
        app.click("layout_home_iv_disconnet");
        assertTrue(app.waitFor(5, () -> text(app, R.id.txtConnectStatus).isEmpty()));
        assertEquals(ConnectionStatus.LEVEL_NOTCONNECTED, VpnStatus.getLastLevel());

        app.click("layout_home_iv_connet");
        assertTrue(app.waitFor(10, () -> VpnStatus.getLastLevel() == ConnectionStatus.LEVEL_CONNECTED));
        assertTrue(app.top() instanceof HomeActivity);
        assertTrue(app.waitFor(3, () -> text(app, R.id.txtConnectStatus).equals("已成功连接[中国混拨]")));
    }

    @Test
    public void forcedLoginElsewhereEndsTheSessionWithOneOfflineDialog() throws Exception {
        AppDriver app = login("bobby", "bobby123");
        app.click("imgButStatusBall");
        assertTrue(app.waitFor(10, () -> text(app, R.id.txtServerIPConnectNum).startsWith("已使用")));

        UserLoginInfoStruct info = new UserLoginInfoStruct();
        info.loginName = "bobby_wl";
        info.timeCode = "t1";
        // The check code hashes the hashed password joined with the time code. forceLogin asks the
        // server to push out the session the app holds.
        info.checkCode = Md5Util.md5(Md5Util.md5("bobby123") + "t1");
        info.forceLogin = true;
        info.clientVersion = "1";
        TTransport t = thrift();
        // errorNum 0 means the forced login was accepted.
        assertEquals(0, new VpnManagerMainServer.Client(new TBinaryProtocol(t)).userLogin(info).errorNum);
        t.close();

        // Up to 21 seconds are allowed for the app to notice that its session was taken.
        assertTrue(app.waitFor(21, () -> app.dialog() != null && hasText(app.dialog(), "用户下线通知")));
        app.idle(3);
        // Three more seconds pass before counting, so a repeated detection would have had time to
        // show a second dialog. Exactly one offline dialog may be showing.
        int offline = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            offline += d.isShowing() && hasText(d, "用户下线通知") ? 1 : 0;
        }
        assertEquals(1, offline);
        app.click("重新登录");
        // Relogging from the dialog opens the login screen with the engine disconnected.
        assertTrue(app.top() instanceof UserLoginActivity);
        assertEquals(ConnectionStatus.LEVEL_NOTCONNECTED, VpnStatus.getLastLevel());
    }

    @Test
    public void tunThatCannotOpenGivesItsDialog() throws Exception {
        AppDriver app = login("alice", "alice123");
        // A non-null prepare result means VPN permission would have to be asked for; the app
        // answers with its connection-error dialog rather than connecting.
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.SETUP_VPN"));
        app.click("imgButStatusBall");
        assertTrue(app.waitFor(5, () -> app.dialog() != null && hasText(app.dialog(), "请重启设备！")));
        assertTrue(hasText(app.dialog(), "VPN连接异常"));
        app.click("确定").idle(1);
        assertEquals("", text(app, R.id.txtConnectStatus));
    }

    @Test
    public void cancelStopsTheAttemptAndTimeoutRetries() throws Exception {
        PrefUtil.putInt(context, "settingWaitVpnResultTimeLimit", 1);      // 15 s
        AppDriver app = login("alice", "alice123");
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // Without an active network the attempt cannot finish, so the countdown stays visible.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.click("imgButStatusBall").idle(2);
        // Two idle seconds into the 15 s window leave about 13; the pattern allows 10 to 14 for
        // timing slack.
        assertTrue(text(app, R.id.txtConnectStatus).matches("正在连接\\[中国混拨]...剩余1[0-4]秒"));
        // Sixteen idle seconds pass the 15 s limit, so an attempt that was not really cancelled
        // would have shown up by now.
        app.click("取消连接").idle(16);
        assertEquals("", text(app, R.id.txtConnectStatus));
        assertEquals(ConnectionStatus.LEVEL_NOTCONNECTED, VpnStatus.getLastLevel());

        // Twenty seconds pass the first 15 s window, so the countdown shown belongs to a retry,
        // about 5 seconds in with 10 left.
        app.click("imgButStatusBall").idle(20);
        assertTrue(text(app, R.id.txtConnectStatus).matches("正在连接\\[中国混拨]...剩余1[0-3]秒"));
        shadowOf(cm).setActiveNetworkInfo(network);
        assertTrue(app.waitFor(20, () -> text(app, R.id.txtConnectStatus).equals("已成功连接[中国混拨]")));
    }

    @Test
    public void abnormalDropFollowsThePolicyAndCount() throws Exception {
        PrefUtil.putInt(context, "settingWaitVpnResultTimeLimit", 1);
        AppDriver app = login("alice", "alice123");
        app.click("imgButStatusBall");
        assertTrue(app.waitFor(10, () -> text(app, R.id.txtConnectStatus).equals("已成功连接[中国混拨]")));

        PrefUtil.putInt(context, "settingAbnormalReconnectPolicy", 1);     // do nothing
        drop(app);
        app.idle(5);
        // With the do-nothing policy, the status just reports the broken connection and stays
        // there.
        assertEquals("连接异常中断", text(app, R.id.txtConnectStatus));
        app.click("imgButStatusBall");
        assertTrue(app.waitFor(10, () -> text(app, R.id.txtConnectStatus).equals("已成功连接[中国混拨]")));

        PrefUtil.putInt(context, "settingAbnormalReconnectPolicy", 2);     // Wi-Fi off
        drop(app);
        // With the Wi-Fi policy, the drop turns Wi-Fi off and tells the user in a toast.
        assertEquals("设备Wifi功能已被自动关闭！", app.toast());
        assertFalse(((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
        app.click("imgButStatusBall");
        assertTrue(app.waitFor(10, () -> text(app, R.id.txtConnectStatus).equals("已成功连接[中国混拨]")));

        PrefUtil.putInt(context, "settingAbnormalReconnectPolicy", 0);     // reconnect ...
        PrefUtil.putInt(context, "settingAbnormalReconnectTimes", 1);      // ... 5 times
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no network every reconnect fails, so the app runs through all five and then shows
        // the give-up dialog.
        shadowOf(cm).setActiveNetworkInfo(null);
        drop(app);
        assertTrue(app.waitFor(100, () -> app.dialog() != null && hasText(app.dialog(), "线路异常重连失败,请重新选择")));
        List<String> log = new ArrayList<>();
        ShadowLog.getLogsForTag("WLDL").forEach(l -> log.add(l.msg));
        // The WLDL log must record both the first and the fifth reconnect.
        assertTrue(log.contains("第5次异常重连") && log.contains("第1次异常重连"));
    }

    /** The engine loses the connection. */
    private static void drop(AppDriver app) throws Exception {
        // A NOPROCESS state at the not-connected level, arriving while connected, is what the app
        // treats as an abnormal drop.
        VpnStatus.updateStateString("NOPROCESS", "Connection lost", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
        app.idle(2);
    }

    /** Opens the line choice and returns a line the way its rows do. */
    private static void pick(AppDriver app, String name, String deviceId) throws Exception {
        app.click("tv_line_select");
        Activity choice = app.top();
        // The extras must match a row's result: action as a byte 1, the line name, and its device
        // ID.
        choice.setResult(Activity.RESULT_OK, new Intent().putExtra("action", (byte) 1)
                .putExtra("serverName", name).putExtra("serverDeviceID", deviceId));
        choice.finish();
        // Three idle seconds let the home screen take the result and begin connecting.
        app.idle(3);
    }

    private static TTransport thrift() throws Exception {
        // The stub servers must be running before the socket opens.
        StubServers.startAll();
        // Frames a plain socket with a 5000 ms timeout and puts the binary protocol on top; the
        // caller closes the transport.
        TTransport t = new TFramedTransport(new TSocket("www.vpnservice.example", 3334, 5000));
        t.open();
        return t;
    }

    private static String text(AppDriver app, int id) {
        // Reads from the top activity, so it only works while the home screen is in front.
        return ((TextView) app.top().findViewById(id)).getText().toString();
    }

    private static Object shown(AppDriver app) {
        // Returns the first visible fragment, or null when none is visible.
        for (android.support.v4.app.Fragment f : ((HomeActivity) app.top()).getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    private static boolean hasText(Dialog dialog, String text) {
        return dialog != null && hasText(dialog.getWindow().getDecorView(), text);
    }

    private static boolean hasText(View view, String text) {
        // Matches the whole text exactly, then searches the children depth first.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
