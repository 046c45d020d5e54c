/*
 * Covers the launch path: LoadingActivity shows the current version and asks the server for the
 * newest and lowest versions. It then either moves on to login or shows an update dialog. The
 * tests steer those answers with the stub.newestVersion, stub.newestVersionName and
 * stub.lowestVersion properties. A lowest version above the app's own forces the update, while a
 * newer newest version only offers it. The update screen downloads the package, reports progress
 * in txtUpdateInfo and hands the file to an installer intent, which AppDriver records among
 * externalIntents.
 */
package com.galtedex.wldl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.common.vpn.ui.activities.UserLoginActivity;
import com.galtedex.stubs.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Launch and version check, update download. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void resetVersion() {
        // These properties are process-wide, so a version left set would change the next test's
        // launch.
        System.clearProperty("stub.newestVersion");
        System.clearProperty("stub.lowestVersion");
    }

    @Test
    public void launchShowsVersionThenLogin() throws Exception {
        // Taken before launch, so the elapsed time covers the whole splash.
        long start = System.nanoTime();
        AppDriver app = new AppDriver().launch();
        assertTrue(app.top() instanceof LoadingActivity);
        assertEquals("当前版本：1.0", ((TextView) app.find("txtCurrentVersion")).getText().toString());
        // Waits up to 10 seconds for the login screen; app.screen() serves as the failure message.
        assertTrue(app.screen(), app.waitFor(10, () -> app.top() instanceof UserLoginActivity));
        // 2_000_000_000 ns is 2 seconds.
        assertTrue("the splash lasts 2 s", System.nanoTime() - start >= 2_000_000_000L);
        assertEquals("当前为最新版本！", app.toast());
    }

    @Test
    public void forcedUpdateCannotBeDismissed() throws Exception {
        // 5 is above the app's own version, so the dialog forces the update.
        System.setProperty("stub.lowestVersion", "5");
        AppDriver app = new AppDriver().launch();
        assertTrue(app.waitFor(10, () -> app.dialog() != null));
        app.find("当前版本过旧，请进行更新！");
        // Back leaves both the dialog and the splash in place.
        app.back();
        assertTrue(app.dialog() != null && app.top() instanceof LoadingActivity);
        app.click("立即更新");
        assertTrue(app.top() instanceof UpdateVersionActivity);
    }

    @Test
    public void optionalUpdateDownloadsAndInstalls() throws Exception {
        // A newest version of 2 named 1.1 offers an optional update.
        System.setProperty("stub.newestVersion", "2");
        System.setProperty("stub.newestVersionName", "1.1");
        AppDriver app = new AppDriver().launch();
        assertTrue(app.waitFor(10, () -> app.dialog() != null));
        List<String> shown = new ArrayList<>();
        // Registered before the tap on 更新, so the listener sits on txtUpdateInfo from the update
        // screen's creation. The progress text is overwritten as the download runs, so the
        // listener keeps every value in order to check both 50% and 100%.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new LifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
                ((TextView) activity.findViewById(R.id.txtUpdateInfo)).addTextChangedListener(new TextWatcher() {
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        shown.add(s.toString());
                    }

                    public void afterTextChanged(Editable s) {
                    }
                });
            }
        });
        app.click("更新");
        assertTrue(app.top() instanceof UpdateVersionActivity);
        assertEquals("发现最新版本：1.1", ((TextView) app.find("txtNewestVersionName")).getText().toString());
        // The installer intent appearing marks the end of the download.
        assertTrue(app.waitFor(10, () -> !app.externalIntents().isEmpty()));
        assertTrue(shown.toString(), shown.contains("正在下载wldl_app.apk文件，进度：50%"));
        assertTrue(shown.contains("正在下载wldl_app.apk文件，进度：100%"));
        Intent install = app.externalIntents().get(0);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded file must be 256 * 1024 = 262144 bytes.
        assertEquals(256 * 1024, new File(install.getData().getPath()).length());
        assertEquals("正在自动为您安装App新版本", ((TextView) app.find("txtUpdateInfo")).getText().toString());
    }

    /** Only onActivityCreated is of interest. */
    abstract static class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        public void onActivityStarted(Activity activity) {
        }

        public void onActivityResumed(Activity activity) {
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivityStopped(Activity activity) {
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle state) {
        }

        public void onActivityDestroyed(Activity activity) {
        }
    }

    @Test
    public void cancelOnOptionalUpdateGoesToLogin() throws Exception {
        // No version name is set; cancelling the dialog must still reach a login screen that is
        // not finishing.
        System.setProperty("stub.newestVersion", "2");
        AppDriver app = new AppDriver().launch();
        assertTrue(app.waitFor(10, () -> app.dialog() != null));
        app.click("取消");
        assertTrue(app.waitFor(3, () -> app.top() instanceof UserLoginActivity));
        assertFalse(app.top().isFinishing());
    }
}
