/*
 * Reads the user tab after logging in: the account's level, link mode, dates, phone and version
 * status. It also follows the tab's buttons to the vendor page, the recharge page, the update
 * screen and the FAQ. SettingTest also uses login and text from here. Version answers come from
 * the stub.newestVersion properties, which the @After method clears.
 */
package com.galtedex.wldl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;
import android.widget.TextView;

import com.common.vpn.ui.activities.FaqActivity;
import com.common.vpn.ui.activities.HomeActivity;
import com.galtedex.stubs.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user tab, the FAQ reached from it. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    @After
    public void resetVersion() {
        System.clearProperty("stub.newestVersion");
        System.clearProperty("stub.newestVersionName");
    }

    static AppDriver login(AppDriver app, String name, String password) throws Exception {
        // Types and submits on an app already at the login screen, then waits a second for the
        // home screen.
        return app.login(name, password).idle(1);
    }

    static String text(AppDriver app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    @Test
    public void userTabShowsTheUsersRecord() throws Exception {
        AppDriver app = login(new AppDriver().launch().idle(3), "alice", "alice123");
        app.click("layoutUser").idle(1);
        assertEquals("alice", text(app, "txtUserName"));
        assertEquals("白金会员", text(app, "txtVipName"));
        assertEquals("【消耗包月时间模式】", text(app, "txtLinkMode"));
        assertEquals("结束时间\n2030-12-31 23:59:59", text(app, "txtExpireTime"));
        assertEquals("注册时间：2023-03-15 10:20:00", text(app, "txtRegisterTime"));
        assertEquals("电话：13800000001", text(app, "txtPhoneNumber"));
        assertEquals("当前已是最新版本", text(app, "txtCurrentVersionStatus"));

        app.click("butContactUs");
        // Contact us fires a browser intent, checked as the newest one recorded.
        assertEquals("http://www.vpnvendor.example/Wap/IndexApp/about.html",
                app.externalIntents().get(app.externalIntents().size() - 1).getDataString());
        app.click("butGoRechargePage");
        // The recharge button switches to the pay list fragment, as seen in the screen dump.
        assertTrue(app.screen(), app.screen().contains("fragment: PayListFragment"));
    }

    /** Traffic users: the used traffic is recharged minus remaining, an empty phone hides its row; a newer version offers the update. */
    @Test
    public void trafficUserAndNewerVersion() throws Exception {
        System.setProperty("stub.newestVersion", "2");
        System.setProperty("stub.newestVersionName", "1.1");
        // The optional update dialog comes up at launch and is cancelled before logging in.
        AppDriver app = new AppDriver().launch().idle(3).click("取消").idle(2);
        login(app, "bobby", "bobby123").click("layoutUser").idle(1);
        assertEquals("黄金会员", text(app, "txtVipName"));
        assertEquals("【消耗流量模式】", text(app, "txtLinkMode"));
        // 1024.00M is bobby's recharged traffic minus what remains, written to two places.
        assertEquals("总消耗流量值：1024.00M", text(app, "txtTotalUseTraffic"));
        // An empty phone hides its row, so the id is absent from the screen dump.
        assertFalse(app.screen().contains("txtPhoneNumber"));
        assertEquals("存在更新版本：V1.1，请升级", text(app, "txtCurrentVersionStatus"));
        app.click("butUpdateNewVersion");
        assertTrue(app.top() instanceof UpdateVersionActivity);
    }

    /** The FAQ opens from the user tab; one question is open at a time. */
    @Test
    public void faqExpandsOneQuestionAtATime() throws Exception {
        AppDriver app = login(new AppDriver().launch().idle(3), "alice", "alice123");
        app.click("layoutUser").click("butFaq");
        assertTrue(app.top() instanceof FaqActivity);
        // Position 0 opens the first question, whose answer then takes position 1.
        app.item("exlistHelp", 0);
        assertTrue(app.screen().contains("1.通过点击“启动连接”按钮,来连接服务。"));
        ExpandableListView list = (ExpandableListView) app.find("exlistHelp");
        // The flat positions are group 0, its answer, group 1 and group 2, so position 3 is group
        // 2.
        app.item("exlistHelp", 3); // the third question, below the open answer
        assertTrue(list.isGroupExpanded(2));
        // Opening another group closed the first one.
        assertFalse(list.isGroupExpanded(0));
        assertFalse(app.screen().contains("1.通过点击“启动连接”按钮"));
        app.click("layoutBack");
        assertTrue(app.top() instanceof HomeActivity);
    }
}
