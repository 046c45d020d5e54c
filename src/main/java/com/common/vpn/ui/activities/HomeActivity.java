/*
 * Hosts the main screen: a bottom bar of tabs that swap fragments into one content frame, plus the
 * glue between the VPN services, the broadcasts about them and the app-wide session in
 * WLApplication. currentTab and currentFragment record what is shown; every switch method checks
 * and updates them before replacing the fragment, and payment and pay-time callbacks are forwarded
 * to whatever currentFragment is. handleIntent binds the OpenVPN and status-check services and
 * reads goHomeDoAction to pick a tab, startVpnConnection builds a profile from the session and
 * hands it to VpnSdk, and disconnectVpn resets the shared state and stops the tunnel. Receivers
 * registered in setupAdapter turn broadcasts into calls on this class, and onDestroy undoes the
 * registrations and bindings.
 */
package com.common.vpn.ui.activities;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.common.vpn.VpnImp.vpnms.thriftStruct.UserVerificationDataPacket;
import com.common.vpn.common.payUtils.PayClient;
import com.common.vpn.common.util.PrefUtil;
import com.common.vpn.common.util.ToastUtil;
import com.common.vpn.ui.callback.PayTimeCallback;
import com.common.vpn.ui.bean.PayTime;
import com.common.vpn.ui.broadcast.UserCrowdedOfflineBcReceiver;
import com.common.vpn.ui.broadcast.VpnCanNotTunBcReceiver;
import com.common.vpn.ui.broadcast.VpnStatusChangedBcReceiver;
import com.common.vpn.ui.control.NotificationProvider;
import com.common.vpn.ui.enumeration.UserLoginLinkModeEnum;
import com.common.vpn.ui.fragment.ActivityChildBaseFragment;
import com.common.vpn.ui.fragment.HomeFragment;
import com.common.vpn.ui.fragment.SettingFragment;
import com.common.vpn.ui.fragment.UseServerLogFragment;
import com.common.vpn.ui.fragment.UserInfoFragment;
import com.common.vpn.ui.pay.PayListFragment;
import com.common.vpn.ui.service.AutoBkService;
import com.common.vpn.ui.service.BkCheckStatusService;
import com.common.vpn.ui.service.FloatWindowHelper;
import com.common.vpn.ui.service.FloatWindowListener;
import com.common.vpn.ui.task.UserVerificationThread;
import com.norvotro.zlsdk.VpnSdk;
import com.norvotro.zlsdk.proxy.callback.VpnConnectCallback;
import com.galtedex.wldl.R;
import com.galtedex.wldl.WLApplication;

import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.VpnStatus;
import de.blinkt.openvpn.core.ProfileManager;

import java.io.File;
import java.util.List;

/**
 * 主页
 */
public class HomeActivity extends HasFragmentChildBaseActivity implements PayClient.PayCallback, PayTimeCallback, UserCrowdedOfflineBcReceiver.UserCrowdedListener, VpnCanNotTunBcReceiver.CannotTunListener, VpnStatusChangedBcReceiver.StatusChangedListener, NotificationProvider, FloatWindowListener {

    //监听的广播接收者
    private VpnStatusChangedBcReceiver vpnStatusReceiver = null;        //VPN状态改变广播接收者
    /**
     * Registered for two actions in setupAdapter with this activity as listener; null until then,
     * which onDestroy checks.
     */
    private VpnCanNotTunBcReceiver vpnCanNotTunReceiver = null;
    private UserCrowdedOfflineBcReceiver userCrowdedReceiver = null;    //APP通知广播接收者

    @Override
    public int getLayoutId() {
        return R.layout.aai_main;
    }

    @Override
    protected void initViews() {
        instance = this;
    }

    @Override
    protected void setupAdapter() {
        // Cached for getNotificationManager, logoutAndExit and onDestroy; it stays null until this
        // method runs.
        notificationManager = getWLApplication().getNotificationManager();
        //添加Vpn连接对服务状态监听的广播接收者
        IntentFilter itFilter = new IntentFilter();
        itFilter.addAction("com.galtedex.wldl.VPN_STATUS_CHANGED");
        vpnStatusReceiver = new VpnStatusChangedBcReceiver();
        registerReceiver(vpnStatusReceiver, itFilter);
        vpnStatusReceiver.setListener(this);
        //添加用户在别处在线时的下线通知
        IntentFilter itUserCrowdedFilter = new IntentFilter();
        // These two actions share one receiver, and this activity is its only listener. The offline
        // action is already heard through BaseActivity's receiver.
        itUserCrowdedFilter.addAction("com.galtedex.wldl.USER_CROWDED_RESTART_SERVICE");
        itUserCrowdedFilter.addAction("com.galtedex.wldl.NOTIFY_VPN_DISCONNET");
        userCrowdedReceiver = new UserCrowdedOfflineBcReceiver();
        registerReceiver(userCrowdedReceiver, itUserCrowdedFilter);
        userCrowdedReceiver.setListener(this);

        // Two separate actions go to the same receiver, so the single unregister in onDestroy
        // removes both.
        IntentFilter vpnCanNotTunFilter = new IntentFilter();
        vpnCanNotTunFilter.addAction("com.galtedex.wldl.BC_USER_CANNOT_TUN");
        vpnCanNotTunFilter.addAction("com.galtedex.wldl.USER_CROWDED_CHECK_NETWORK");
        vpnCanNotTunReceiver = new VpnCanNotTunBcReceiver();
        registerReceiver(vpnCanNotTunReceiver, vpnCanNotTunFilter);
        vpnCanNotTunReceiver.setListener(this);
    }


    @Override
    protected void setupListeners() {
        // Handles the launching intent; later intents arrive through onNewIntent, which calls the
        // same method. handleIntent touches the bound views, so they must be bound before this
        // runs.
        handleIntent(getIntent());
    }

    /**
     * 判断当前登录的会话信息是否丢失
     * @return 已经丢失返回true，否则返回false
     */
    private boolean isSessionMissing() {
        // A null verification packet is what the session checks in this class treat as logged out.
        return getWLApplication().loginSession.getVerificationPacket() == null;
    }

    /**
     * 处理从其它组件启动此Activity时传递过来的意图对象
     * @param intent
     */
    private void handleIntent(Intent intent) {

        //绑定VPN服务
        Intent vpnService = new Intent(this, OpenVPNService.class);
        vpnService.setAction("de.blinkt.openvpn.START_SERVICE");
        // Both binds run on every call, including each onNewIntent and a null intent, before
        // anything else; BIND_AUTO_CREATE starts the service if it is not running.
        bindService(vpnService, vpnConnection, Context.BIND_AUTO_CREATE);

        //绑定VPN心跳检查服务
        bindBkCheckService();

        if (intent == null) return;

        // Set here as well as in initViews, so instance points at this activity whenever an intent
        // is handled.
        instance = this;

        // 清理文件目录
        clearFilesDir();

        // 0 when the extra is absent, which falls to the default branch and leaves the tab alone.
        // Example: NotificationActivity sends 2, so a logged-in user returns to the home tab and
        // reconnects, while a missing session disconnects and goes to relogin.
        int goHomeDoAction = intent.getIntExtra("goHomeDoAction", 0);
        switch (goHomeDoAction) {
            case 1:
                switchToHome(false);
                break;
            case 2:                 // 通知栏点击
                if (isSessionMissing()) {
                    disconnectVpnAndRelogin();
                } else {
                    switchToHome(true);
                }
                break;
            case 3:
                switchToPayList();
                break;
            default:
                break;
        }
    }

    /**
     * 刷新主页
     * @param shouldRefresh 如果需要刷新主页则检查是否需要重连，否则什么都不做
     */
    private void refreshHome(boolean shouldRefresh){
        // false is the plain tab switch; true asks the home fragment to reconnect.
        if (!shouldRefresh) return;

        //如果需要刷新主页则检查并且执行重连
        txtHome.post(new Runnable() {
            @Override
            public void run() {
                homeFragment.reconnect();
            }
        });
    }

    /**
     * 切换到主页
     * @param shouldRefresh 指示是否需要刷新主页
     */
    private void switchToHome(boolean shouldRefresh) {

        // Already on the home tab: no fragment change, only the optional reconnect.
        if (currentTab == 0) {
            refreshHome(shouldRefresh);
            return;
        }
        // currentTab is updated before the instanceof check, so even when the home fragment is
        // already shown the tab number is corrected to 0.
        currentTab = 0;
        if (currentFragment instanceof HomeFragment) {
            refreshHome(shouldRefresh);
            return;
        }

        resetBottomTabs();
        imgHome.setImageResource(R.drawable.main_bottom_home_check);
        txtHome.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.bottom_font_2));
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
            // Created with no arguments here; only switchToHomeWithServer supplies serverName and
            // deviceID, and only when it creates the fragment.
            homeFragment.setArguments(null);
        }
        currentFragment = homeFragment;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frameMainContent, homeFragment);
        ft.commit();
        // Marks the fragment visible right after commit, which itself is carried out later on the
        // main thread.
        homeFragment.setUserVisibleHint(true);
        refreshHome(shouldRefresh);
    }

    /**
     * 切换到充值列表
     */
    private void switchToPayList() {

        // Tab number 3 is the pay list, drawn with the imgLog and txtLog views and opened from
        // layoutLog.
        if (currentTab == 3) return;

        currentTab = 3;
        if (currentFragment instanceof PayListFragment) {
            return;
        }
        if (payListFragment == null) {
            payListFragment = new PayListFragment();
        }
        currentFragment = payListFragment;
        resetBottomTabs();
        imgLog.setImageResource(R.drawable.main_bottom_pay_check);
        txtLog.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.bottom_font_2));
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frameMainContent, payListFragment);
        ft.commit();
        payListFragment.setUserVisibleHint(true);
    }

    /**
     * This resets the four tabs to the unchecked look, and each switch method then checks its own
     * tab. imgAuto is never touched.
     */
    private void resetBottomTabs() {
        imgHome.setImageResource(R.drawable.main_bottom_home);
        txtHome.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.bottom_font_1));

        imgLog.setImageResource(R.drawable.main_bottom_pay);
        txtLog.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.bottom_font_1));

        imgUser.setImageResource(R.drawable.main_bottom_me);
        txtUser.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.bottom_font_1));

        imgSetting.setImageResource(R.drawable.main_bottom_setting);
        txtSetting.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.bottom_font_1));
    }

    /**
     * Same pattern as switchToPayList with tab number 4 and the user icon; the fragment is cached
     * and reused on later visits.
     */
    private void switchToUserInfo() {
        if (currentTab == 4) return;

        currentTab = 4;
        if (currentFragment instanceof UserInfoFragment) {
            return;
        }
        if (userInfoFragment == null) {
            userInfoFragment = new UserInfoFragment();
        }
        currentFragment = userInfoFragment;
        resetBottomTabs();
        imgUser.setImageResource(R.drawable.main_bottom_me_check);
        txtUser.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.bottom_font_2));
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frameMainContent, userInfoFragment);
        ft.commit();
        userInfoFragment.setUserVisibleHint(true);
    }

    /**
     * Unlike the other switches there is no instanceof check, so reaching tab 2 from any other tab
     * always replaces the content with the cached settings fragment.
     */
    private void switchToSetting() {
        if (currentTab == 2) return;

        currentTab = 2;
        if (settingFragment == null) {
            settingFragment = new SettingFragment();
        }
        currentFragment = settingFragment;
        resetBottomTabs();
        imgSetting.setImageResource(R.drawable.main_bottom_setting_check);
        txtSetting.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.bottom_font_2));
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frameMainContent, settingFragment);
        ft.commit();
        settingFragment.setUserVisibleHint(true);
    }

    private void clearFilesDir() {
        // getFilesDir().getParent() plus "/files" rebuilds, from its parent, the path of the app's
        // files directory.
        String parentname = getFilesDir().getParent();
        File dirPath = new File(parentname + "/files");
        if (dirPath.exists()) {
            File[] listFiles = dirPath.listFiles();
            // Only direct children are deleted; File.delete returns false for a non-empty
            // subdirectory, which is then left in place, and failed deletes are not reported.
            for (int i = 0; i < listFiles.length; i++) {
                File file = listFiles[i];
                file.delete();
            }
        }
    }

    private NotificationManager notificationManager;

    @Override
    public NotificationManager getNotificationManager(){
        return notificationManager;
    }

    /**
     * static, so the two-second window belongs to the class and survives a new instance of the
     * activity.
     */
    private static boolean exitPending = false;

    private void logoutAndExit() {
        // Only the notification with id 9 is cancelled here.
        notificationManager.cancel(9);
        // The three stored last-login values are overwritten with empty strings, one value per key
        // in the same order.
        PrefUtil.clearValues(this, new String[]{"lastLoginSuccUserID", "lastLoginSuccSessionID", "lastLoginSuccProcessID"}, new String[]{"", "", ""});
        // A Handler with no Looper argument uses the calling thread's Looper, so this must run on
        // a thread that has one; the process ends 500 ms later, and messages already queued on
        // that thread in the window still run.
        Handler h = new Handler(){
            @Override
            public void handleMessage (Message msg ) {
                System.exit(0);
            }
        };
        h.sendMessageDelayed(new Message(), 500);
    }

    /**
     * Clears exitPending when the delayed message from handleBackPress arrives; being a static
     * class it holds no reference to the activity.
     */
    private static class ExitHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            exitPending = false;
        }
    }
    private ExitHandler exitHandler = new ExitHandler();

    private void handleBackPress() {
        // First press arms the flag and schedules its reset after 2000 ms; a second press inside
        // that window falls through to the exit path. Example: presses at 0 s and 1.5 s exit,
        // presses at 0 s and 2.5 s only show the toast twice.
        if (!exitPending) {
            exitPending = true;
            ToastUtil.show(this, "再按一次退出程序");
            exitHandler.sendEmptyMessageDelayed(0, 2000);
            return;
        }

        UserVerificationDataPacket verp = getWLApplication().loginSession.getVerificationPacket();
        // With a session, exit waits for UserVerificationThread: the Handler is created here on
        // the calling thread, so whatever message reaches it runs disconnect and exit back on this
        // thread. Without a session the app exits without calling disconnectVpn.
        if (verp != null) {
            showProgressDialog("正在退出程序...");
            Handler h = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    disconnectVpn();
                    logoutAndExit();
                    // Returning false lets Handler.handleMessage run as well, which does nothing
                    // for a plain Handler.
                    return false;
                }
            });
            Thread th = new Thread(new UserVerificationThread(h, verp));
            th.start();
        } else {
            logoutAndExit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // super is not called for back, so Activity's own back tracking never starts and
            // onBackPressed is not reached for this key; returning false reports the event as not
            // handled.
            handleBackPress();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Valid only while currentFragment implements PayClient.PayCallback; with another fragment
     * shown the cast throws ClassCastException. The same holds for the other unguarded forwards in
     * this class.
     */
    @Override
    public void onAlipayResult(String result) {
        ((PayClient.PayCallback)currentFragment).onAlipayResult(result);
    }

    @Override
    public void onWechatResult(String result) {
        ((PayClient.PayCallback)currentFragment).onWechatResult(result);
    }

    @Override
    public void onMealList(String result) {
        ((PayClient.PayCallback)currentFragment).onMealList(result);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Gives intents delivered to this existing instance the same handling as the first launch.
        handleIntent(intent);
    }


    /**
     * Returns null once the start request is handed to VpnSdk, and an error text only for an
     * unsupported link mode; the connection result arrives later through the callback, not through
     * the return value.
     */
    public String startVpnConnection(boolean isPersonHonourLine, String serverAddress, String serverIp, String openvpnPort, String openvpnCa, String openvpnCert, String openvpnKey) {

        WLApplication app = getWLApplication();

        // Example: user name u1 on a traffic-mode login becomes u1_wl@VPN_0, on a monthly-time
        // login u1_wl@VPN_1, and on a personal line u1_wl@VPN_4. The password sent is the
        // session's server name.
        String userName = app.userModel.getUserName() + "_wl";
        String psw = app.loginSession.getServerName();

        // A personal line overrides the link mode and always uses the @VPN_4 suffix.
        if (isPersonHonourLine) {
            userName += "@VPN_4";
        } else {
            UserLoginLinkModeEnum linkMode = app.loginSession.getLinkMode();
            switch (linkMode) {
                case ConsumeTraffic:
                    userName += "@VPN_0";
                    break;
                case ConsumeMonthlyTime:
                    userName += "@VPN_1";
                    break;
                default:
                    // Any other link mode returns before files are cleared or app.connecting is
                    // set, so no connection state changes.
                    return "当前用户登录消耗模式类型错误！";
            }
        }

        clearFilesDir();

        // A stored connect mode of 0 gives true for the profile's UDP flag; every other value
        // gives false.
        boolean connectUdpType = PrefUtil.getInt(this, "settingVpnConnectMode") == 0;
        VpnProfile profile = new VpnProfile(
                serverAddress,
                openvpnCert,
                openvpnKey,
                openvpnCa,
                serverIp,
                openvpnPort,
                connectUdpType,
                userName,
                psw
        );

        // Set before startVpn; the failure callback sets it back to false, while the success
        // callback leaves it true.
        app.connecting = true;
        VpnSdk.getInstance().startVpn(profile, new VpnConnectCallback() {
            @Override
            public void onFailure(int code, Object msg) {
                showStartFailure(code, (String) msg);
            }

            // These two helpers are plain methods of the anonymous class, not overrides. Both
            // callbacks cast msg to String.
            public void showStartSuccess(int code, String msg){
                ToastUtil.show(HomeActivity.this, "启动VPN成功");
            }

            @Override
            public void onSuccess(int code, Object msg) {
                showStartSuccess(code, (String)msg);
            }

            public void showStartFailure(int code, String msg){
                ToastUtil.show(HomeActivity.this, "启动VPN失败");
                getWLApplication().connecting = false;
            }
        });

        return null;
    }

    @Override
    public void onItemChanged(int quantity, int duration) {
        ((PayTimeCallback)currentFragment).onItemChanged(quantity, duration);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Only a fresh start switches to home; after a recreation the fragment manager restores
        // the shown fragment while currentTab stays -1 and the cached fragment fields stay null.
        if (savedInstanceState == null) {
            switchToHome(false);
        }
    }

    @Override
    public void onPayTimeSelected(PayTime newPayTime) {
        //在HomeFragment中实现PayTimeCallback
        ((PayTimeCallback)currentFragment).onPayTimeSelected(newPayTime);
    }

    @Override
    public void showMessage(String msg) {
        // Unlike the other forwards this one checks the type first, so messages are dropped while
        // any other fragment is shown.
        if (currentFragment instanceof PayListFragment) {
            ((PayClient.PayCallback)currentFragment).showMessage(msg);
        }
    }

    @Override
    public void showPayTimes(List<PayTime> list) {
        ((PayTimeCallback)currentFragment).showPayTimes(list);
    }

    @Override
    public void showPayTimesAt(List<PayTime> list, int payMethod) {
        ((PayTimeCallback) currentFragment).showPayTimesAt(list, payMethod);
    }

    @Override
    public void onDisconnect() {
        // With a live session only the VPN is stopped; without one the app goes straight to
        // logoutAndExit, which does not call disconnectVpn.
        if(!isSessionMissing()) {
            disconnectVpn();
        } else {
            logoutAndExit();
        }
    }

    /**
     * A home switch that carries a server name and device id instead of a reconnect. It returns
     * early, storing neither value, when the home tab or home fragment is already shown; an
     * existing homeFragment keeps its old arguments and only the public fields get the new values.
     */
    public void switchToHomeWithServer(String serverName, String deviceId) {
        if (currentTab == 0) return;
        currentTab = 0;
        if (currentFragment instanceof HomeFragment) {
            return;
        }

        resetBottomTabs();
        imgHome.setImageResource(R.drawable.main_bottom_home_check);
        txtHome.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.bottom_font_2));
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
            Bundle args = new Bundle();
            args.putString("serverName", serverName);
            args.putString("deviceID", deviceId);
            homeFragment.setArguments(args);
        }
        currentFragment = homeFragment;
        this.serverName = serverName;
        this.deviceId = deviceId;
        ft.replace(R.id.frameMainContent, homeFragment);
        ft.commit();
        homeFragment.setUserVisibleHint(true);
    }

    @OnClick(R.id.layoutHome)
    void onLayoutHomeClicked() {
        switchToHome(false);
    }

    /** Tab 1: the line login log. */
    @OnClick(R.id.layoutServerLog)
    void onLayoutServerLogClicked() {
        // The server log fragment is created anew on each visit instead of cached, and after
        // resetBottomTabs no tab icon is set to its checked look.
        if (currentTab == 1) return;
        currentTab = 1;
        resetBottomTabs();
        currentFragment = new UseServerLogFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.frameMainContent, currentFragment).commit();
        currentFragment.setUserVisibleHint(true);
    }

    @OnClick(R.id.layoutLog)
    void onLayoutLogClicked() {
        switchToPayList();
    }

    @OnClick(R.id.layoutUser)
    void onLayoutUserClicked() {
        switchToUserInfo();
    }

    @OnClick(R.id.layoutSetting)
    void onLayoutSettingClicked() {
        switchToSetting();
    }

    /** Turns the float window on: it shows while the desktop is in front. */
    @OnClick(R.id.layoutAuto)
    void onLayoutAutoClicked() {
        // The connection's onServiceConnected passes this activity to the service through its
        // binder; onClose unbinds it again.
        bindService(new Intent(this, AutoBkService.class), autoBkConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Package-private so the ViewBinder in this package can assign them; null until binding and
     * again after unbind.
     */
    @Bind(R.id.imgHome) ImageView imgHome;
    @Bind(R.id.txtHome) TextView txtHome;
    @Bind(R.id.imgAuto) ImageView imgAuto;
    @Bind(R.id.txtAuto) TextView txtAuto;
    @Bind(R.id.imgSetting) ImageView imgSetting;
    @Bind(R.id.txtSetting) TextView txtSetting;
    @Bind(R.id.imgLog) ImageView imgLog;
    @Bind(R.id.txtLog) TextView txtLog;
    @Bind(R.id.imgUser) ImageView imgUser;
    @Bind(R.id.txtUser) TextView txtUser;

    private HomeFragment homeFragment;
    private UserInfoFragment userInfoFragment;
    private SettingFragment settingFragment;
    private PayListFragment payListFragment;
    private ActivityChildBaseFragment currentFragment = null;
    /**
     * Tab numbers: 0 home, 1 server log, 2 settings, 3 pay list, 4 user info. Starts at -1 so the
     * first switch to any tab is never skipped.
     */
    private int currentTab = -1;

    /**
     * Set in initViews and handleIntent, cleared in onDestroy.
     */
    private static HomeActivity instance = null;

    /**
     * Written only by switchToHomeWithServer, and only when it actually switches tabs.
     */
    public String serverName = "";
    public String deviceId = "";

    /**
     * Each service reference is filled in by its ServiceConnection and is null before the service
     * connects and after it disconnects; disconnectVpn checks vpnService for null.
     */
    public OpenVPNService vpnService;
    public BkCheckStatusService bkCheckService;
    public AutoBkService autoBkService;

    /**
     * 绑定VPN服务的连接，获取VPN服务实例
     */
    private ServiceConnection vpnConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast requires the service to hand back its LocalBinder, so it must run in this
            // process.
            OpenVPNService.LocalBinder binder = (OpenVPNService.LocalBinder) service;
            vpnService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            vpnService = null;
        }
    };

    /**
     * 获取内部服务BkCheckStatusService的接口，主要用于控制BkCheckStatusService
     */
    private ServiceConnection bkCheckConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            BkCheckStatusService.LocalBinder binder = (BkCheckStatusService.LocalBinder) service;
            bkCheckService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            bkCheckService = null;
        }
    };

    @Override
    public void onCannotTun() {
        // null after a recreation until the home tab is switched to
        if (homeFragment != null) {
            homeFragment.onCannotTun();
        }
        // The dialog is shown even when homeFragment is null.
        showNetworkErrorDialog();
    }

    /**
     * 绑定内部服务BkCheckStatusService
     */
    private void bindBkCheckService(){
        Intent intent = new Intent();
        intent.setClass(HomeActivity.this, BkCheckStatusService.class);
        bindService(intent, bkCheckConnection, Context.BIND_AUTO_CREATE);
    }

    private ServiceConnection autoBkConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName name, IBinder service) {
            AutoBkService.LocalBinder binder = (AutoBkService.LocalBinder) service;
            autoBkService = binder.bind(HomeActivity.this);
        }

        public void onServiceDisconnected(ComponentName name) {
            autoBkService = null;
        }
    };

    @Override
    public void onClose() {
        unbindService(autoBkConnection);
    }

    @Override
    public void onBack() {
        // Brings HomeActivity forward with FLAG_ACTIVITY_NEW_TASK; the intent carries no
        // goHomeDoAction, so when handleIntent reads it the switch takes the default branch and no
        // tab changes.
        startActivity(new Intent(this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onUserCrowded() {
        // The VPN is stopped and any progress dialog removed before the alert shows; its only way
        // out is the confirm button, which disconnects again and opens relogin.
        disconnectVpn();
        dismissProgressDialog();
        SweetAlertDialog dlgAlert  = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("用户下线通知")
                .setContentText("当前用户会话信息已过期或被用户其他连接挤下线！")
                .setConfirmText("重新登录")
                .showCancelButton(false)
                .setCancelClickListener(null)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog yDialog) {
                        yDialog.dismiss();
                        disconnectVpnAndRelogin();
                    }
                });
        dlgAlert.show();
        // Called after show so back presses and outside touches cannot close the dialog.
        dlgAlert.setCancelable(false);
    }

    @Override
    public void onRestartService() {
        // 重新绑定服务
        bindBkCheckService();
    }

    @Override
    public void onStatusChanged(int resultCode) {
        // resultCode is taken as an ordinal of VpnStatus.ConnectionStatus; a value outside 0 to
        // values().length - 1 throws ArrayIndexOutOfBoundsException. Example: 0 stores the enum's
        // first constant.
        getWLApplication().connectionStatus = VpnStatus.ConnectionStatus.values()[resultCode];
    }

    public void disconnectVpnAndRelogin() {
        disconnectVpn();
        goToReLogin();
    }

    public void disconnectVpn() {
        // Shared state and the stored profile are marked disconnected first; the tunnel itself is
        // stopped only when the OpenVPN service is bound and has a management interface, otherwise
        // only local state changes.
        getWLApplication().resetConnection();
        ProfileManager.setConnectedVpnProfileDisconnected(this);
        if (vpnService != null && vpnService.getManagement() != null) {
            vpnService.getManagement().stopVPN();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        notificationManager.cancelAll();

        // The null checks cover receivers that were never created, since only setupAdapter makes
        // them.
        if (vpnStatusReceiver != null) {
            unregisterReceiver(vpnStatusReceiver);
        }
        if (userCrowdedReceiver != null) {
            unregisterReceiver(userCrowdedReceiver);
        }
        if (vpnCanNotTunReceiver != null) {
            unregisterReceiver(vpnCanNotTunReceiver);
        }
        // disconnectVpn runs before unbindService because stopping the tunnel goes through the
        // bound vpnService.
        disconnectVpn();
        unbindService(vpnConnection);
        getWLApplication().markLoggedIn();
        unbindService(bkCheckConnection);

        FloatWindowHelper.stopFloatService(this);
        instance = null;
    }

    /**
     * Only the confirm button closes this dialog, and it merely dismisses it; no state is reset.
     */
    private void showNetworkErrorDialog() {
        SweetAlertDialog dlgAlert  = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("VPN连接异常")
                .setContentText("请重启设备！")
                .setConfirmText("确定")
                .showCancelButton(false)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog yDialog) {
                        yDialog.dismiss();
                    }
                });
        dlgAlert.show();
        dlgAlert.setCancelable(false);
    }

}
