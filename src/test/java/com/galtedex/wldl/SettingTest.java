package com.galtedex.wldl;

import static com.galtedex.wldl.UserInfoTest.login;
import static com.galtedex.wldl.UserInfoTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.common.vpn.ui.activities.HomeActivity;
import com.common.vpn.ui.service.FloatWindowBigView;
import com.common.vpn.ui.service.FloatWindowSmallView;
import com.galtedex.stubs.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.blinkt.openvpn.core.VpnStatus;

/** J15 settings, J17 boot start, J18 the float window. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /** Picks item n of the settings popup list that the click on the given header opened. */
    private static void pick(AppDriver app, String header, int n) throws Exception {
        app.click(header);
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.listViewDisplay);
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
        assertEquals("5次", text(app, "txtSpinnerAbnormalReconnectNum"));

        List<String> engine = new ArrayList<>();
        VpnStatus.addStateListener((state, msg, res, level) -> engine.add(msg));
        app.click("layoutHome").click("imgButStatusBall").idle(3);
        assertTrue(engine.toString(), engine.get(engine.size() - 1).endsWith(" tcp"));
        VpnStatus.updateStateString("NOPROCESS", "dropped", 0, VpnStatus.ConnectionStatus.LEVEL_NOTCONNECTED);
        app.idle(3);
        assertTrue(ShadowLog.getLogsForTag("WLDL").stream().anyMatch(l -> l.msg.equals("用户的异常重连次数5")));
    }

    @Test
    public void disconnectLimitUnder15SecondsIsRefused() throws Exception {
        AppDriver app = login(new AppDriver().launch().idle(3), "alice", "alice123");
        app.click("layoutSetting").click("layoutLinkSetting").click("txtVpnDisconnectTimeLimit");
        app.type("edit", "10").click("确定");
        assertEquals("时长不能小于15秒", app.toast());
        assertEquals("15s", text(app, "txtVpnDisconnectTimeLimit"));
        app.click("txtVpnDisconnectTimeLimit").type("edit", "20").click("确定");
        app.click("layoutHome").click("layoutSetting");
        assertEquals("20s", text(app, "txtVpnDisconnectTimeLimit"));
    }

    @Test
    public void bootStartsTheAppOnlyWhenTheSettingIsOn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppDriver app = login(new AppDriver().launch().idle(3), "alice", "alice123");
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        app.click("layoutSetting").click("layoutSystemSetting").click("chkAutoOpenApp");
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        app.idle(0.5);
        assertTrue(app.top() instanceof LoadingActivity);
    }

    @Test
    public void floatWindowShowsOnTheDesktop() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppDriver app = login(new AppDriver().launch().idle(3), "alice", "alice123");
        // the phone's part: the app's task is in front, and a launcher is installed
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(context, HomeActivity.class);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.launcher";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), launcher);

        app.click("layoutAuto").idle(1);
        assertNull(floatView(context, View.class));
        task.topActivity = new ComponentName("com.example.launcher", "Launcher"); // the user goes to the desktop
        assertTrue(app.waitFor(20, () -> floatView(context, FloatWindowSmallView.class) != null));
        tap(floatView(context, FloatWindowSmallView.class));
        View big = floatView(context, FloatWindowBigView.class);
        assertNull(floatView(context, FloatWindowSmallView.class));

        big.findViewById(R.id.back).performClick();
        Intent back = null;
        for (int i = 0; i < 50 && back == null; i++) {
            Thread.sleep(100); // the service acts on it at its next tick
            back = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        }
        assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
        tap(floatView(context, FloatWindowSmallView.class));
        floatView(context, FloatWindowBigView.class).findViewById(R.id.close).performClick();
        assertNull(floatView(context, View.class));
        // and the service that would show it again is let go
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** The float window of this class on the screen, or null. */
    private static View floatView(Context context, Class<? extends View> type) {
        ShadowWindowManagerImpl windows = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
        for (View v : windows.getViews()) {
            if ((v instanceof FloatWindowSmallView || v instanceof FloatWindowBigView) && type.isInstance(v)) {
                return v;
            }
        }
        return null;
    }
}
