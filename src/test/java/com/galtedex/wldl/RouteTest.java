/*
 * Exercises the line choice screens after a login through AppDriver: the dynamic list with its
 * paging and search popups, the province and city page, the static search, the personal line page,
 * and the login log that records each connect. Most tests connect a line, then read tv_line_select
 * on the home screen and the first row of the log tab, which lists the newest connect first. One
 * test also talks to the Thrift server directly as a second device, first to hold a user's link
 * and later to end sessions. The app's answers in that test therefore depend on this shared server
 * state.
 */
package com.galtedex.wldl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.common.vpn.VpnImp.vpnms.thrift.VpnManagerMainServer;
import com.common.vpn.VpnImp.vpnms.thriftStruct.UserLoginInfoStruct;
import com.common.vpn.VpnImp.vpnms.thriftStruct.UserLoginReturnStruct;
import com.common.vpn.VpnImp.vpnms.thriftStruct.UserVerificationDataPacket;
import com.common.vpn.common.util.Md5Util;
import com.common.vpn.ui.activities.HomeActivity;
import com.galtedex.stubs.AppDriver;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.layered.TFramedTransport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Route choice (region, dynamic, static and personal lines), the line login log. */
@RunWith(RobolectricTestRunner.class)
public class RouteTest {

    /**
     * Launches, logs in and waits a second; the other tests in this file share it.
     */
    static AppDriver login(String name, String password) throws Exception {
        return new AppDriver().launch().login(name, password).idle(1);
    }

    static String text(AppDriver app, String id) {
        // Throws ClassCastException when the id names a view that is not a TextView.
        return ((TextView) app.find(id)).getText().toString();
    }

    @Test
    public void dynamicLinesFilterPageAndConnect() throws Exception {
        AppDriver app = login("alice", "alice123");
        app.click("tv_line_select").click("混拨线路").idle(1);
        assertEquals("共13条，当前第1页", text(app, "txtCurrentSearchInfo"));
        app.click("imgNextPage");
        assertEquals("共13条，当前第2页", text(app, "txtCurrentSearchInfo"));
        // Page 2 starting at number 11 means 10 lines to a page, so the 13 lines fill two pages.
        assertEquals("11.北京动态02", text(app, "txtServerName"));
        // the province popup narrows the list to that province's lines
        app.click("butShowSearchConditions").click("relaySpinnerProvinceHeader").item("listViewDisplay", 1);
        assertEquals("广东 - 5", text(app, "txtSpinnerProvince"));
        app.click("butSearchByConditions");
        assertEquals("共4条，当前第1页（广东）", text(app, "txtCurrentSearchInfo"));
        assertEquals("1.广州动态01", text(app, "txtServerName"));
        // Connecting returns to the home screen, where the line name drops its list number.
        app.click("butConnect").idle(1);
        assertTrue(app.top() instanceof HomeActivity);
        assertEquals("广州动态01", text(app, "tv_line_select"));
        // the stand-in recorded the connect: the log tab lists it first
        app.click("layoutServerLog");
        assertEquals("1.广州动态01", text(app, "txtServerName"));
    }

    @Test
    public void regionPageReturnsProvinceOrCity() throws Exception {
        AppDriver app = login("alice", "alice123");
        app.click("tv_line_select");
        // "中国混拨", then the five provinces of China's lines (the foreign lines' regions are not China's)
        assertEquals(6, ((ListView) app.find("listProvince")).getCount());
        // City position 0 stands for the whole province and gives the province name; position 1 is
        // the first city.
        app.item("listProvince", 2).item("listCity", 0).idle(1);
        assertEquals("浙江混拨", text(app, "tv_line_select"));
        app.click("tv_line_select").item("listProvince", 2).item("listCity", 1).idle(1);
        assertEquals("杭州混拨", text(app, "tv_line_select"));
        // the least loaded dynamic shared line of the city was connected
        app.click("layoutServerLog");
        assertEquals("1.杭州动态02", text(app, "txtServerName"));
        // the whole country, chosen and kept over a restart, is asked for as the whole country
        app.click("layoutHome").click("tv_line_select").item("listProvince", 0).idle(1);
        // After relaunching and logging in, the country choice is still kept; the status ball
        // connects, and the test waits up to 10 seconds for the status line to name 中国混拨.
        app.launch().login("alice", "alice123").idle(1).click("imgButStatusBall");
        assertTrue(app.waitFor(10, () -> text(app, "txtConnectStatus").equals("已成功连接[中国混拨]")));
    }

    @Test
    public void staticLinesSearchByPartOfName() throws Exception {
        AppDriver app = login("bobby", "bobby123");
        app.click("tv_line_select").click("静态线路").idle(1);
        // Opening the static list toasts how many lines it loaded.
        assertEquals("已加载线路数：4", app.toast());
        // The search dialog takes part of a name, and the list then starts with the first line
        // that matches.
        app.click("view_seach").type("dialog_et_num", "杭州").click("dialog_btn_submit").click("btn_staticlist_seach");
        app.item("route_choice_staticpage_lr_list", 0).idle(1);
        assertEquals("杭州静态01", text(app, "tv_line_select"));
    }

    @Test
    public void loginLogListsConnectsAndReconnects() throws Exception {
        AppDriver app = login("bobby", "bobby123");
        // Connects a static line and then the first dynamic line, so the log holds two connects,
        // newest first.
        app.click("tv_line_select").click("静态线路").idle(1).item("route_choice_staticpage_lr_list", 0).idle(1);
        app.click("tv_line_select").click("混拨线路").idle(1).click("butConnect").idle(1);
        app.click("layoutServerLog");
        assertEquals("1.广州动态01", text(app, "txtServerName"));
        // Row 1 is the older static connect, and touching it asks to reconnect that line.
        app.touch(((ListView) app.find("listLoginServerLog")).getChildAt(1));
        assertEquals("确定连接线路【深圳静态01】？", text(app, "content_text"));
        // Confirming reconnects the line and puts it back at the top of the log.
        app.click("确定").idle(1);
        assertEquals("深圳静态01", text(app, "tv_line_select"));
        app.click("layoutServerLog");
        assertEquals("1.深圳静态01", text(app, "txtServerName"));
    }

    @Test
    public void personalLinesForLoginWithoutLink() throws Exception {
        AppDriver app = new AppDriver().launch().idle(3);
        // another device holds carol's only link, so the login offers her personal lines
        TFramedTransport transport = new TFramedTransport(new TSocket("www.vpnservice.example", 3334));
        transport.open();
        VpnManagerMainServer.Client server = new VpnManagerMainServer.Client(new TBinaryProtocol(transport));
        UserLoginInfoStruct info = new UserLoginInfoStruct();
        info.loginName = "carol_wl";
        info.timeCode = "t";
        // The check code is the MD5 of the password's MD5 followed by the time code, here "t".
        info.checkCode = Md5Util.md5(Md5Util.md5("carol123") + "t");
        info.clientVersion = "1";
        info.forceLogin = true;
        UserLoginReturnStruct other = server.userLogin(info);
        app.type("txtLoginName", "carol").type("txtPassword", "carol123").click("butLogin").idle(2);
        // With the link held elsewhere, the app offers the personal lines.
        app.click("进入个人尊享线路").idle(2);
        app.click("tv_line_select").idle(1);
        app.find("个人尊享线路");
        app.item("route_choice_staticpage_lr_list", 1).idle(2);
        assertEquals("carol尊享广州", text(app, "tv_line_select"));
        // The app's own packet is read from WLApplication.loginSession, so the test can query the
        // server's login log as that session.
        UserVerificationDataPacket mine = ((WLApplication) app.top().getApplication()).loginSession.getVerificationPacket();
        assertEquals("carol尊享广州", server.getUserLoginServerLog(mine, 10, 1).logs.get(0).vpnServerName);
        // an ended session: the personal page closes without a choice
        server.userVerification(mine);
        // Once the session has ended, the personal page closes at once and the previous line stays
        // selected.
        app.click("tv_line_select").idle(1);
        assertTrue(app.top() instanceof HomeActivity);
        assertEquals("carol尊享广州", text(app, "tv_line_select"));
        // the other device logs out with its packet built as the app builds it
        server.userVerification(new UserVerificationDataPacket(other.userId, Md5Util.md5(other.sessionId + "x"),
                "", "", "", "x"));
        transport.close();
    }

    @Test
    public void filterRulesAndEmptyPages() throws Exception {
        AppDriver app = login("erin", "erin123");
        // a user without line logins sees the empty log
        app.click("layoutServerLog");
        // erin has no line logins, so the log tab shows its no-record view.
        assertEquals(View.VISIBLE, app.find("relayoutNoRecord").getVisibility());
        app.click("layoutHome").click("tv_line_select").click("混拨线路").idle(1).click("butShowSearchConditions");
        // Server type item 2 with idle status item 2 gives the filter shown as 独享-无人在线; idle item
        // 1 below gives 有人在线.
        app.click("relaySpinnerServerTypeHeader").item("listViewDisplay", 2);
        app.click("relaySpinnerIdleStatusHeader").item("listViewDisplay", 2).click("butSearchByConditions");
        assertEquals("共2条，当前第1页（独享-无人在线）", text(app, "txtCurrentSearchInfo"));
        assertEquals("1.广州独享01", text(app, "txtServerName"));
        app.click("relaySpinnerIdleStatusHeader").item("listViewDisplay", 1).click("butSearchByConditions");
        assertEquals("共1条，当前第1页（独享-有人在线）", text(app, "txtCurrentSearchInfo"));
        assertEquals("1.宁波独享01", text(app, "txtServerName"));
        // no line matches: the empty page
        app.click("relaySpinnerProvinceHeader").item("listViewDisplay", 4).click("butSearchByConditions");
        // When nothing matches, txtCurrentSearchInfo drops the count and page and shows only the
        // filters joined by '-', province first.
        assertEquals("北京-独享-有人在线", text(app, "txtCurrentSearchInfo"));
        assertEquals(View.VISIBLE, app.find("relayoutNoRecord").getVisibility());
    }
}
