package com.galtedex.wldl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.common.vpn.ui.activities.UserLoginActivity;
import com.galtedex.stubs.AppDriver;
import com.galtedex.stubs.WebStubServer;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;
import java.util.Map;

/** Goods in the pay tab, time packages by level, connection price, orders. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private AppDriver app;
    /**
     * Captured when the test object is built, so reset can undo the Locale.setDefault in the
     * connection price test.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void reset() {
        Locale.setDefault(locale);
        System.clearProperty("stub.goodsCode");
        PayTask.setPaidForTest(false);
        WXAPIFactory.setPaidForTest(false);
    }

    /** Logs the user in (forcing it when the user's links are taken) and opens the pay tab. */
    private void openPayTab(String user) throws Exception {
        app = new AppDriver().launch().idle(3);
        app.type("txtLoginName", user).type("txtPassword", user + "123").click("butLogin").idle(2);
        // Any dialog here is answered by forcing the login; without that, the click on layoutLog
        // below would not reach the home screen's tab.
        if (app.dialog() != null) {
            app.click("强制登录").idle(2);
        }
        app.click("layoutLog").idle(2);
    }

    /** The visible texts inside the view with this id, joined by "|". */
    private String texts(String id) {
        return texts(app.find(id));
    }

    /**
     * Walks the tree depth first, with children in order, and a hidden view skips its whole
     * subtree. Every shown TextView adds its text and a '|' even when it is empty, which is why
     * expected strings hold '||' where a blank label sits between a package name and its price.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.isShown()) {
            if (view instanceof TextView) {
                out.append(((TextView) view).getText()).append('|');
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Clicks the view with this id name or text inside the view with id listId, as AppDriver.click. */
    private void clickIn(String listId, String idOrText) throws Exception {
        // The match may be an unclickable label inside a row, so the loop climbs to the first
        // clickable ancestor and clicks that; the match must exist, and it or an ancestor must be
        // clickable.
        View view = find(app.find(listId), idOrText);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        app.idle(1);
    }

    /**
     * Depth first, and the first hit wins: a shown view matches when its id name equals idOrText
     * or it is a TextView whose text is exactly idOrText. Hidden views and everything under them
     * never match, so the same id on a hidden page is passed over.
     */
    private static View find(View view, String idOrText) {
        if (!view.isShown()) {
            return null;
        }
        if (idOrText.equals(AppDriver.idName(view))
                || (view instanceof TextView && idOrText.contentEquals(((TextView) view).getText()))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), idOrText);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Gives the newest order WebStubServer recorded, so a test must have submitted at least one
     * order before calling it.
     */
    private static Map<String, String> lastOrder() {
        return WebStubServer.orders.get(WebStubServer.orders.size() - 1);
    }

    @Test
    public void payTabShowsDefaultLevelPackagesWithPrices() throws Exception {
        openPayTab("alice");
        assertEquals("白金会员|钻石会员|", texts("main_pay_data_sgt"));
        String list = texts("main_pay_time_lr_list");
        // Each row reads package, blank label, price and then the original price; only the start
        // is checked, so the rows that follow don't matter.
        assertTrue(list, list.startsWith("白金会员30天||¥45.0|原价：60.0|白金会员90天||¥120.0|原价：180.0|"
                + "白金会员180天||¥228.0|原价：360.0|"));
        assertFalse("1-day goods are dropped", list.contains("1天"));
    }

    @Test
    public void levelTapShowsThatLevelsPackages() throws Exception {
        openPayTab("bobby");
        assertEquals("黄金会员|铂金会员|白金会员|钻石会员|", texts("main_pay_data_sgt"));
        clickIn("main_pay_data_sgt", "黄金会员");
        String list = texts("main_pay_time_lr_list");
        // The payment row text right after the 90-day entry shows that 黄金会员 has only these two
        // packages.
        assertTrue(list, list.startsWith("黄金会员30天||¥20.0|原价：25.0|黄金会员90天||¥54.0|原价：75.0|支付宝支付"));
        clickIn("main_pay_data_sgt", "钻石会员");
        assertTrue(texts("main_pay_time_lr_list").startsWith("钻石会员30天||¥68.0|"));
    }

    @Test
    public void connectionPriceFollowsTierQuantityAndDays() throws Exception {
        openPayTab("alice");
        app.click("连接数套餐");
        String list = texts("main_pay_num_lr_list");
        // Start values are quantity 1 and days 10, giving 45 / 30 * 1 * 10 = 15.0.
        assertTrue(list, list.startsWith("铂金会员||白金会员||钻石会员||连接数|-|1|+|天数|-|10|+|合计：¥|15.0|"));
        // quantity stays at least 1 and days at least 10
        clickIn("main_pay_num_lr_list", "tv_type_num_remove");
        clickIn("main_pay_num_lr_list", "tv_type_num_remove2");
        assertEquals("连接数|-|1|+|天数|-|10|+|合计：¥|15.0|", texts("ll_pay_item_select"));
        // 白金 (category 5, 45 a month): 45 / 30 * quantity * days
        clickIn("main_pay_num_lr_list", "tv_type_num_add");
        clickIn("main_pay_num_lr_list", "tv_type_num_add2");
        // 45 / 30 * 2 * 11 = 1.5 * 22 = 33.0.
        assertEquals("连接数|-|2|+|天数|-|11|+|合计：¥|33.0|", texts("ll_pay_item_select"));
        // 钻石 from 5 connections on costs 61 a month
        clickIn("main_pay_num_lr_list", "钻石会员");
        // Quantity 2 and days 11 are kept across the level tap; 49.9 fits 68 / 30 * 2 * 11 = 49.87
        // rounded to one place, 68 being the 30-day 钻石 price seen in the level test.
        assertEquals("49.9|", texts("tv_type_money"));
        app.type("tv_type_num", "4");
        clickIn("main_pay_num_lr_list", "tv_type_num_add");
        // Typing 4 and adding once gives 5 connections: 61 / 30 * 5 * 11 = 111.83, shown as 111.8.
        assertEquals("111.8|", texts("tv_type_money"));
        // a phone whose language writes a decimal comma
        Locale.setDefault(Locale.GERMANY);
        clickIn("main_pay_num_lr_list", "tv_type_num_add");
        // Six connections: 61 / 30 * 6 * 11 = 134.2, still written with a point under the German
        // locale.
        assertEquals("134.2|", texts("tv_type_money"));
    }

    @Test
    public void ordersReachServerAndShowUnpaid() throws Exception {
        openPayTab("alice");
        clickIn("main_pay_time_lr_list", "白金会员90天");
        clickIn("main_pay_time_lr_list", "tv_pay_submit");
        assertEquals("{goods_id=123, days=1, quantity=1, type=line, channel=alipay}", lastOrder().toString());
        assertEquals("支付失败!错误码6001", app.toast());

        app.click("连接数套餐");
        clickIn("main_pay_num_lr_list", "tv_type_num_add");
        clickIn("main_pay_num_lr_list", "tv_type_num_add2");
        // Switches to WeChat after quantity and days were raised to 2 and 11, which the order then
        // carries.
        clickIn("main_pay_num_lr_list", "rl_type_wx");
        clickIn("main_pay_num_lr_list", "tv_pay_submit");
        assertEquals("{goods_id=203, days=11, quantity=2, type=connections, channel=wechat}", lastOrder().toString());
        assertEquals("微信支付失败！--1", app.toast());
        // A failed payment leaves the user on the home screen.
        assertTrue(app.top() instanceof com.common.vpn.ui.activities.HomeActivity);
    }

    @Test
    public void paidOrdersShowThePaidOutcome() throws Exception {
        PayTask.setPaidForTest(true);
        WXAPIFactory.setPaidForTest(true);
        openPayTab("bobby");
        clickIn("main_pay_data_sgt", "黄金会员");
        clickIn("main_pay_time_lr_list", "tv_pay_submit");
        assertEquals("支付成功", app.toast());
        // after a paid order a traffic-mode user logs in again
        assertTrue(app.waitFor(5, () -> app.top() instanceof UserLoginActivity));
        // 确定 is tapped before logging in again, and the pay tab reopens on its default level, so
        // 黄金 has to be tapped again.
        app.click("确定").login("bobby", "bobby123").click("layoutLog").idle(2);
        clickIn("main_pay_data_sgt", "黄金会员");
        clickIn("main_pay_time_lr_list", "rl_type_wx");
        clickIn("main_pay_time_lr_list", "tv_pay_submit");
        assertEquals("{goods_id=102, days=1, quantity=1, type=line, channel=wechat}", lastOrder().toString());
        assertTrue(app.screen(), app.waitFor(5, () -> app.top() instanceof UserLoginActivity));
    }

    @Test
    public void goodsErrorCodeShowsMessage() throws Exception {
        // With the goods request answering code 7, the app toasts that code and lists no level or
        // package.
        System.setProperty("stub.goodsCode", "7");
        openPayTab("alice");
        assertEquals("获取套餐数据失败！7", app.toast());
        assertFalse(texts("vg_main_paylist").contains("会员"));
    }
}
