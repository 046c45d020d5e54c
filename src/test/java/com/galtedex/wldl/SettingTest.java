/*
 * Checks the settings tabs end to end: choices made there must survive leaving the tab. They must
 * also reach the VPN engine, the reconnect logic, boot handling and the desktop float window.
 * Logins reuse UserInfoTest's helpers, and pick drives popup lists through Robolectric's record of
 * the latest popup window.
 */
package com.galtedex.wldl;

import static com.galtedex.wldl.UserInfoTest.login;
import static com.galtedex.wldl.UserInfoTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CompoundButton;
import android.widget.ListView;

import com.common.vpn.ui.activities.HomeActivity;
import com.galtedex.stubs.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import de.blinkt.openvpn.core.VpnStatus;

/** Settings, boot start, the float window. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /** Picks item n of the settings popup list that the click on the given header opened. */
    private static void pick(AppDriver app, String header, int n) throws Exception {
        app.click(header);
        // The list lives in the popup that the click opened, read from Robolectric's latest popup
        // window rather than from the activity's views.
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.listViewDisplay);
        // The row view is built from the adapter, so the click does not depend on the popup's rows
        // having been laid out; position and id are both n.
        list.performItemClick(list.getAdapter().getView(n, null, list), n, n);
        app.idle(0.5);
    }

    @Test
    public void settingsPersistAndTheHomeScreenUsesThem() throws Exception {
        AppDriver app = login(new AppDriver().launch().idle(3), "alice", "alice123");
        app.click("layoutSetting").click("layoutLinkSetting").click("radioTcp");
        pick(app, "relaySpinnerAbnormalReconnectNumber", 1);
        app.click("layoutHome").click("layoutSetting");
        assertTrue(((CompoundButton) app.find("radioTcp")).isChecked());
        // Item 1 of the reconnect popup reads 5次.
        assertEquals("5次", text(app, "txtSpinnerAbnormalReconnectNum"));

        List<String> engine = new ArrayList<>();
        // Collects every state message the engine reports; after connecting, the last one must end
        // with " tcp", the protocol chosen above.
        VpnStatus.addStateListener((state, msg, res, level) -> engine.add(msg));
        app.click("layoutHome").click("imgButStatusBall").idle(3);
        assertTrue(engine.toString(), engine.get(engine.size() - 1).endsWith(" tcp"));
        // Simulates the engine dropping the connection, after which the app logs the reconnect
        // count it read from the settings, 5.
        VpnStatus.updateStateString("NOPROCESS", "dropped", 0, VpnStatus.ConnectionStatus.LEVEL_NOTCONNECTED);
        app.idle(3);
        assertTrue(ShadowLog.getLogsForTag("WLDL").stream().anyMatch(l -> l.msg.equals("用户的异常重连次数5")));
    }

    @Test
    public void disconnectLimitUnder15SecondsIsRefused() throws Exception {
        AppDriver app = login(new AppDriver().launch().idle(3), "alice", "alice123");
        app.click("layoutSetting").click("layoutLinkSetting").click("txtVpnDisconnectTimeLimit");
        app.type("edit", "10").click("确定");
        // 10 is refused with a toast, and the shown limit keeps its previous 15s.
        assertEquals("时长不能小于15秒", app.toast());
        assertEquals("15s", text(app, "txtVpnDisconnectTimeLimit"));
        app.click("txtVpnDisconnectTimeLimit").type("edit", "20").click("确定");
        app.click("layoutHome").click("layoutSetting");
        assertEquals("20s", text(app, "txtVpnDisconnectTimeLimit"));
    }

    @Test
    public void bootStartsTheAppOnlyWhenTheSettingIsOn() throws Exception {
        // Before any login has turned the setting on, a boot starts no activity.
        AppDriver app = new AppDriver().launch().idle(3).boot();
        assertNull(app.top());
        login(app.launch().idle(3), "alice", "alice123");
        app.click("layoutSetting").click("layoutSystemSetting").click("chkAutoOpenApp");
        // The setting is turned on while logged in as alice and holds for the next boot, which
        // opens LoadingActivity.
        assertTrue(app.boot().top() instanceof LoadingActivity);
    }

    @Test
    public void floatWindowShowsOnTheDesktop() throws Exception {
        AppDriver app = login(new AppDriver().launch().idle(3), "alice", "alice123");
        app.click("layoutAuto").idle(1);
        assertFalse(app.shows("small_window_layout"));
        app.home();
        // Leaving for the desktop shows the small float window within 20 seconds; it stays hidden
        // while the app is in front.
        assertTrue(app.waitFor(20, () -> app.shows("small_window_layout")));
        // Touching the small window replaces it with the bigger one, whose 返回 brings back the home
        // screen.
        app.touch(app.find("small_window_layout"));
        assertFalse(app.shows("small_window_layout"));
        app.click("返回");
        assertTrue(app.waitFor(5, () -> app.shows("layoutAuto") && !app.shows("small_window_layout")));
        assertTrue(app.top() instanceof HomeActivity);

        app.home();
        assertTrue(app.waitFor(20, () -> app.shows("small_window_layout")));
        app.touch(app.find("small_window_layout")).click("关闭");
        assertFalse(app.shows("big_window_layout") || app.shows("small_window_layout"));
        // and the service that would show it again is let go
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
    }
}
