package com.galtedex.wldl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.common.vpn.ui.activities.UserLoginActivity;
import com.galtedex.stubs.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** J1 launch and version check, J2 update download. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void resetVersion() {
        System.clearProperty("stub.newestVersion");
        System.clearProperty("stub.lowestVersion");
    }

    @Test
    public void launchShowsVersionThenLogin() throws Exception {
        AppDriver app = new AppDriver().launch();
        assertTrue(app.top() instanceof LoadingActivity);
        assertEquals("当前版本：1.0", ((TextView) app.find("txtCurrentVersion")).getText().toString());
        app.idle(1);
        assertTrue("the splash lasts 2 s", app.top() instanceof LoadingActivity);
        app.idle(2);
        assertTrue(app.top() instanceof UserLoginActivity);
        assertEquals("当前为最新版本！", app.toast());
    }

    @Test
    public void forcedUpdateCannotBeDismissed() throws Exception {
        System.setProperty("stub.lowestVersion", "5");
        AppDriver app = new AppDriver().launch().idle(3);
        assertTrue(app.top() instanceof LoadingActivity);
        app.find("当前版本过旧，请进行更新！");
        app.back();
        assertTrue(app.dialog() != null && app.top() instanceof LoadingActivity);
        app.click("立即更新");
        assertTrue(app.top() instanceof UpdateVersionActivity);
    }

    @Test
    public void optionalUpdateDownloadsAndInstalls() throws Exception {
        System.setProperty("stub.newestVersion", "2");
        System.setProperty("stub.newestVersionName", "1.1");
        AppDriver app = new AppDriver().launch().idle(3);
        app.click("更新");
        assertTrue(app.top() instanceof UpdateVersionActivity);
        assertEquals("发现最新版本：1.1", ((TextView) app.find("txtNewestVersionName")).getText().toString());
        assertTrue(app.waitFor(10, () -> !app.externalIntents().isEmpty()));
        Intent install = app.externalIntents().get(0);
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals(256 * 1024, apk.length());
        assertEquals("正在自动为您安装App新版本", ((TextView) app.find("txtUpdateInfo")).getText().toString());
    }

    @Test
    public void cancelOnOptionalUpdateGoesToLogin() throws Exception {
        System.setProperty("stub.newestVersion", "2");
        AppDriver app = new AppDriver().launch().idle(3);
        app.click("取消").idle(2);
        assertTrue(app.top() instanceof UserLoginActivity);
        assertFalse(app.top().isFinishing());
    }
}
