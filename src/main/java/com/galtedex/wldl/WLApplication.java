/*
 * Holds app-wide purchase, login and VPN connection state on the Application object and sets up
 * libraries when the process starts. Purchase screens load goods with setGoodsTypes, narrow them
 * with filterGoodsTypes, record the choice through setSelection and setPayTimeLevel, and then ask
 * calculatePrice for a total built from those stored values. Connection and login flags are public
 * fields that other code reads and writes directly, with resetConnection and markLoggedIn as
 * helpers. onCreate sets up analytics, crash reporting, the shared HTTP client, a main-thread
 * Handler and the default exception handler.
 */
package com.galtedex.wldl;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.multidex.MultiDex;

import com.common.vpn.common.util.LogUtils;
import com.common.vpn.common.crash.CrashHandler;
import com.common.vpn.ui.adapter.GoodsPriceComparator;
import com.common.vpn.ui.bean.GoodsTypes;
import com.common.vpn.ui.bean.PayTimeLevel;
import com.common.vpn.ui.manager.PriceCalculator;
import com.common.vpn.ui.manager.VpnServerCache;
import com.common.vpn.ui.model.LoginAccount;
import com.common.vpn.ui.model.LoginSession;
import com.common.vpn.ui.model.AppVersionInfo;
import com.umeng.analytics.MobclickAgent;
import com.norvotro.zlsdk.ZlSdkManager;
import com.zhy.http.okhttp.OkHttpUtils;

import de.blinkt.openvpn.core.PRNGFixes;
import de.blinkt.openvpn.core.VpnStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class WLApplication extends Application {

    private static Context appContext;
    private static Handler handler;

    /**
     * Returns null until onCreate has run, because the Handler is created there.
     */
    public static Handler getHandler() {
        return handler;
    }

    private List<GoodsTypes> goodsTypes;
   
    /**
     * Requires setGoodsTypes to have been called first. With "连接数" it keeps only subjects
     * containing that word; any other name keeps subjects that contain the name but not "连接数", and
     * that list is sorted with GoodsPriceComparator. For example, goods "VIP月卡" and "VIP连接数"
     * filtered by "VIP" yield only "VIP月卡".
     */
    public List<GoodsTypes> filterGoodsTypes(String vipname) {
        List<GoodsTypes> list = new ArrayList<GoodsTypes>();

        for (GoodsTypes gt : goodsTypes) {
            String subject = gt.getSubject();
            if(vipname.equals("连接数")){
                if (subject.indexOf("连接数") != -1) {
                    list.add(gt);
                }
                // connection-count goods are collected without sorting
                continue;
            }
            else {
                if (subject.indexOf(vipname) != -1 && subject.indexOf("连接数") == -1) {
                    list.add(gt);
                }
            }
            // Only the branch that did not continue reaches this, and it runs once per visited
            // goods item, so the list is re-sorted each time it is checked.
            Collections.sort(list, new GoodsPriceComparator());
        }
        return list;
    }

    /**
     * Puts the app back into a fresh connecting attempt with status unknown, connecting set and
     * stopped cleared; retryCount and reconnecting keep their current values.
     */
    public void resetConnection() {
        connectionStatus = VpnStatus.ConnectionStatus.UNKNOWN_LEVEL;
        connecting = true;
        stopped = false;
    }

    public void setSelection(String name, int quantity, int duration) {
        this.selectedName = name;
        this.quantity = quantity;
        this.duration = duration;
    }

    public void setGoodsTypes(List<GoodsTypes> goodsTypes) {
        this.goodsTypes = goodsTypes;
    }


    public String getSelectedName() {
        return selectedName;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getDuration() {
        return duration;
    }

    private String selectedName;
    /**
     * These defaults feed calculatePrice until setSelection changes them.
     */
    private int quantity = 1;
    private int duration = 10;

    public LoginSession loginSession = new LoginSession();
    public LoginAccount userModel = new LoginAccount();
    public AppVersionInfo versionInfo = new AppVersionInfo();

    public VpnStatus.ConnectionStatus connectionStatus = VpnStatus.ConnectionStatus.UNKNOWN_LEVEL;
    public boolean connecting = false;
    public int retryCount = 0;

    public boolean needRefreshUserInfo = true;

    public boolean reconnecting = false;
    public boolean loggedIn = false;
    public boolean stopped = false;
    public boolean initialized = false;

    public void setSelectedName(String name) {
        this.selectedName = name;
    }

    private PayTimeLevel payTimeLevel;

    /**
     * Only flips the flag from false to true, so repeated calls have no further effect and nothing
     * here resets it.
     */
    public void markLoggedIn() {
        if (!loggedIn) {
            loggedIn = true;
        }
    }

    private String token = null;

    public VpnServerCache serverCache = VpnServerCache.getInstance();

    private int userLevel;


    // Logs uncaught exceptions, then hands them to CrashHandler, which it replaces as the default
    // handler in onCreate: the crash log gets the stack trace and the system's handler ends the app
    private Thread.UncaughtExceptionHandler uncaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            LogUtils.error("!!!!!! Application Exit With Uncaught Exception! Error Message:"
                    + ex.getMessage());
            CrashHandler.getInstance().uncaughtException(thread, ex);
        }
    };

    public NotificationManager getNotificationManager() {
        return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * True only for userLevel 1; any other value, including the default 0, counts as not VIP.
     */
    public boolean isVip() {
        return userLevel == 1;
    }

    /**
     * Requires setPayTimeLevel first. It picks the first price range whose second element exceeds
     * quantity: with ranges [1,5] and [5,10], quantity 3 picks [1,5] and quantity 7 picks [5,10].
     * If no range qualifies, an empty list is passed to the calculator.
     */
    public double calculatePrice() {
        List<Integer> range = new ArrayList<Integer>();
        for (List<Integer> item : payTimeLevel.getPrice_range()) {
            if (quantity < item.get(1)) {
                range = item;
                break;
            }
        }
        return PriceCalculator.calculatePrice(payTimeLevel.getCategoryid(), payTimeLevel.getPrice(), quantity, range, duration);
    }

    public void setPayTimeLevel(PayTimeLevel payTimeLevel) {
        this.payTimeLevel = payTimeLevel;
    }

    public PayTimeLevel getPayTimeLevel() {
        return payTimeLevel;
    }

    public void onCreate() {
        super.onCreate();

        appContext = getApplicationContext();

        ZlSdkManager.getInstance().init(this);

        CrashHandler.getInstance().init(this);
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, "UMENG_APPKEY_PLACEHOLDER", "ipjl_app", MobclickAgent.EScenarioType.E_UM_NORMAL));
        com.umeng.analytics.game.a_2.b(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            MobclickAgent.a(true);
        } else {
            com.umeng.analytics.a_2.h = true;
        }
        // Both connecting and reading give up after five seconds for requests sent through the
        // client that initClient registers with OkHttpUtils.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(5000L, TimeUnit.MILLISECONDS)
                .readTimeout(5000L, TimeUnit.MILLISECONDS).build();
        OkHttpUtils.initClient(okHttpClient);

        // Created on the main thread during onCreate, so posted work runs on the main looper.
        handler = new Handler();
        Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);
        PRNGFixes.apply();
    }

    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so the secondary dex files are installed before
        // any code in onCreate needs classes from them.
        MultiDex.install(this);
    }

    public void onTerminate() {
        super.onTerminate();
    }
}
