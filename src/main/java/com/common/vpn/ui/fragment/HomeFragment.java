/*
 * Drives the main VPN screen. The last line choice is restored from preferences, and an attempt
 * then targets either a named server or a mix-dial region. A background task fetches the server
 * details and posts them back through a weakly held Handler, after which the activity starts the
 * OpenVPN tunnel. A 500 ms periodic timer polls the application-wide connection level and maps
 * each change onto the screen status, whose setter drives texts, colors, dialogs and the connect
 * timeout. Abnormal disconnects spend a reconnect budget in reconnectRemaining, and preferences
 * plus WLApplication flags such as stopped and connecting are shared by all these paths.
 */
package com.common.vpn.ui.fragment;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.common.vpn.VpnImp.vpnms.thriftStruct.UserVerificationDataPacket;
import com.common.vpn.common.util.ContextUtils;
import com.common.vpn.common.util.LogUtils;
import com.common.vpn.common.util.PrefUtil;
import com.common.vpn.common.util.StringUtils;
import com.common.vpn.common.util.ToastUtil;
import com.common.vpn.ui.activities.HomeActivity;
import com.common.vpn.ui.activities.NotificationActivity;
import com.common.vpn.ui.broadcast.VpnCanNotTunBcReceiver;
import com.common.vpn.ui.control.CountdownTimer;
import com.common.vpn.ui.control.NotificationProvider;
import com.common.vpn.ui.control.PeriodicTimer;
import com.common.vpn.ui.enumeration.ConnectionStatusText;
import com.common.vpn.ui.enumeration.UserLoginLinkModeEnum;
import com.common.vpn.ui.enumeration.UserLoginModeEnum;
import com.common.vpn.ui.enumeration.UserTypeEnum;
import com.common.vpn.ui.enumeration.VpnConnectStatusTypeEnum;
import com.common.vpn.ui.model.PhoneNeedVpnServerParcelableInfo;
import com.common.vpn.ui.pay.RouteChoiceActivity;
import com.common.vpn.ui.task.MixDialConnectTask;
import com.common.vpn.ui.task.ServerConnectTask;
import com.common.vpn.ui.task.ServerIpQueryTask;
import com.umeng.analytics.MobclickAgent;
import com.galtedex.wldl.R;
import com.galtedex.wldl.WLApplication;

import de.blinkt.openvpn.core.VpnStatus;

import java.lang.ref.WeakReference;

/**
 * 界面： 主界面
 */
public class HomeFragment extends ActivityChildBaseFragment implements VpnCanNotTunBcReceiver.CannotTunListener {

    /**
     * Assigned by the generated view binder, so these fields must stay non-private and are null
     * before binding and after unbind.
     */
    @Bind(R.id.relayoutMainWindowBk)
    LinearLayout relayoutMainWindowBk;

    @Bind(R.id.txtConnectStatus)
    TextView txtConnectStatus;

    @Bind(R.id.tv_line_select)
    TextView tv_line_select;

    @Bind(R.id.layoutConnectedServerDetailInfo)
    LinearLayout layoutConnectedServerDetailInfo;

    @Bind(R.id.txtConnectedServerAddress)
    TextView txtConnectedServerAddress;

    @Bind(R.id.txtConnectedServerIP)
    TextView txtConnectedServerIP;

    @Bind(R.id.txtServerIPConnectNum)
    TextView txtServerIPConnectNum;

    /**
     * Rebuilt on each showNotification(true); the manager comes from the hosting activity, which
     * must implement NotificationProvider.
     */
    private Notification notification;
    private NotificationManager notificationManager;
    private RemoteViews notificationViews;

    /**
     * A stored 0 becomes 2 in restoreLastSelection; the value is written back to preferences only
     * when a delayed connect actually starts.
     */
    private int connectType = 1;   // 当前连接类型（1普通连接 | 2混拨连接）
    private String serverName;
    private String serverDeviceId;
    /**
     * retryConnect reuses the region only when this is 1 or 2 and the region name is non-empty.
     */
    private int mixDialRegionType = 1; // 混拨区域类型（1省|2市）
    private String mixDialRegionName;  // 混拨区域名称
    private String displayName;        // 当前显示的名称

    private int autoDisconnectTimeLimit; // 自动断开VPN时长
    /**
     * Changed only through setConnectStatus, which ignores a repeat of the current value; the
     * status ball's click handler dispatches on it.
     */
    private VpnConnectStatusTypeEnum connectStatus = VpnConnectStatusTypeEnum.NoneStatus; // 当前连接状态

    private PeriodicTimer statusTimer = null;
    /**
     * Last application level seen by the poll; ticks do nothing while it is unchanged, and
     * resetConnection sets it back to UNKNOWN_LEVEL so the next tick reprocesses whatever level
     * follows.
     */
    private VpnStatus.ConnectionStatus lastVpnStatus = VpnStatus.ConnectionStatus.UNKNOWN_LEVEL;
    private CountdownTimer connectingCountdown = null;
    private CountdownTimer disconnectCountdown = null;
    /**
     * Mirrors the colored-background setting: onStart repaints only when the stored setting
     * differs from this flag, and setConnectStatus paints a per-status color only while it is
     * true.
     */
    public boolean showColorBackground = false;

    /**
     * Bound to the looper of the thread that builds the fragment; it is only used to send the task
     * to the back one second after a success when the one-shot setting is on.
     */
    Handler moveTaskToBackHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            activity.moveTaskToBack(true);

        }
    };

    /**
     * 异常中断的重连剩余次数（-1时表示正常重连）
     */
    private int reconnectRemaining = -1;

    /**
     * 为false时表示界面控件不可用，恢复时需重新获取服务信息
     */
    public boolean needRefreshServerInfo = true;

    /**
     * 线路检测器（用于获取使用中的服务信息）
     */
    private IpCheckHandler ipCheckHandler = new IpCheckHandler(this);

    /**
     * 服务信息接收器
     */
    private ServerInfoHandler serverInfoHandler = new ServerInfoHandler(this);

    /**
     * 混拨连接的服务信息接收器
     */
    private ReturnServerHandler returnServerHandler = new ReturnServerHandler(this);

    /**
     * A pending server choice on the activity starts a normal connection, and both fields are then
     * cleared so the same choice is not connected again on a later call.
     */
    @Override
    protected void initArguments(Bundle savedInstanceState) {
        // The host must be a HomeActivity, otherwise this cast throws.
        HomeActivity home = (HomeActivity) activity;
        if (!StringUtils.isEmpty(home.serverName) && !StringUtils.isEmpty(home.deviceId)) {
            connectToServer((byte) 1, home.serverName, home.deviceId);
            home.serverName = "";
            home.deviceId = "";
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.aai_fragment_home;
    }

    @Override
    protected void initViews() {
        restoreLastSelection(); // 重新还原上次连接的选择结果
    }

    /**
     * The three timers must exist before onStart starts statusTimer and before setConnectStatus
     * starts or stops connectingCountdown.
     */
    @Override
    protected void initEvents() {
        statusTimer = new PeriodicTimer();
        statusTimer.setListener(new VpnStatusListener());

        connectingCountdown = new CountdownTimer();
        connectingCountdown.setListener(new ConnectCountdownListener());

        disconnectCountdown = new CountdownTimer();
        disconnectCountdown.setListener(new DisconnectCountdownListener());
    }

    /**
     * On a fresh fragment connectStatus already equals NoneStatus, so this call returns without
     * touching the views; it also does nothing while application.stopped is set.
     */
    @Override
    public void loadData() {
        setConnectStatus(VpnConnectStatusTypeEnum.NoneStatus);
    }

    /**
     * An automatic retry of the last choice starts only when the auto-connect setting is on, and
     * the notification is posted in every case.
     */
    @Override
    protected void initData() {
        if (connectType == 1) { // 普通连接
            new Handler().postDelayed(new Runnable() {
                public void run() {
                }
            }, 300);
        } else if (connectType == 2) { // 混拨连接
            if (canUseVpn()) { // 如果用户能联VPN
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                    }
                }, 300);
            }
        }

        // 设置了自动连接上次线路时，开始连接
        if (PrefUtil.getBoolean(context, "settingIsAutoConnectLastLine"))
            retryConnect();

        // 刷新通知栏
        refreshNotification();
    }

    /**
     * 刷新通知栏
     */
    public void refreshNotification() {
        // Always passes true, so the notification is rebuilt and reposted under the same id,
        // replacing the earlier one.
        showNotification(true);
    }

    /**
     * 外部：异常重连
     */
    public void reconnect() {
        // Goes through retryConnect, so an active abnormal-reconnect budget is spent here too.
        retryConnect();
    }

    /**
     * With a network present, the login screen opens and no new attempt starts here.
     * Without one, the status becomes ConnectFail with a dialog.
     */
    public void connectIfNetworkAvailable() {
        if (!isNetworkAvailable(getActivity())) {
            LogUtils.warn("The network is not available");
            // showConnectFailed sets ConnectFail first, which clears application.stopped and stops
            // the connect countdown before the dialog appears.
            showConnectFailed("网络异常，请检查设备网络设置！");
        } else
            goToLogin();
    }

    /**
     * 处理上个界面返回的数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are read, and data must then be non-null. Request code 0 is the
        // line picker opened by onButSelectServerClicked. There, a type byte of 1 means a mix-dial
        // region, with a province name winning over a city name; if both names are empty, nothing
        // happens. Any other type means a named server.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            Bundle b = data.getExtras();
            switch (requestCode) {
                case 0: { // 界面：RouteChoiceActivity
                    // action is passed to connectToServer, which starts a connection only when it
                    // is 1; other values only save and display the server.
                    byte action = b.getByte("action");
                    byte type = b.getByte("type");
                    if (type == 1) {
                        String provinceName = b.getString("provinceName");
                        String cityName = b.getString("cityName");
                        if (!StringUtils.isEmpty(provinceName))
                            selectMixDialRegion(1, provinceName);
                        else if (!StringUtils.isEmpty(cityName))
                            selectMixDialRegion(2, cityName);
                    } else {
                        String serverName = b.getString("serverName");
                        String serverDeviceID = b.getString("serverDeviceID");
                        connectToServer(action, serverName, serverDeviceID);
                    }
                    break;
                }
                // Request code 1 always carries a named server.
                case 1: {
                    byte action = b.getByte("action");
                    String serverName = b.getString("serverName");
                    String serverDeviceID = b.getString("serverDeviceID");
                    connectToServer(action, serverName, serverDeviceID);
                    break;
                }
                // Request code 2 always carries a region, with the same province-first rule as
                // code 0.
                case 2: {
                    String provinceName = b.getString("provinceName");
                    String cityName = b.getString("cityName");
                    if (!StringUtils.isEmpty(provinceName))
                        selectMixDialRegion(1, provinceName);
                    else if (!StringUtils.isEmpty(cityName))
                        selectMixDialRegion(2, cityName);
                    break;
                }
            }
        }
    }

    /**
     * Tears the connection down with no confirmation, unlike the status ball in the connected
     * state.
     */
    @OnClick(R.id.butAkeyToDisconnect)
    void onButAkeyToDisconnectClicked() {
        resetConnection();
    }

    // 选择线路
    @OnClick(R.id.tv_line_select)
    void onButSelectServerClicked() {
        // Request code 0 routes the picker's answer to the first case of onActivityResult.
        Intent intent = new Intent();
        intent.setClass(context, RouteChoiceActivity.class);
        startActivityForResult(intent, 0);
    }

    @OnClick(R.id.imgButStatusBall)
    void onImgButStatusBall() {
        // Idle, failed and abnormally disconnected states retry the last choice, Connecting
        // cancels at once, and a live connection asks for confirmation first; a status not listed
        // does nothing.
        switch (connectStatus) {
            case NoneStatus:
                retryConnect();
                break;

            case Connecting:
                resetConnection();
                break;

            case ConnectSuccess:
                // The shared dialog is reconfigured in place, so the texts and both listeners are
                // set again on every use; only the confirm button resets the connection.
                dialog.setTitleText("确认操作").setContentText("确定要断开当前的VPN连接？").setConfirmText("确定").setCancelText("取消")
                        .showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        resetConnection();
                        sweetAlertDialog.dismiss();
                    }
                }).changeAlertType(SweetAlertDialog.WARNING_TYPE);
                dialog.show();
                break;

            case ConnectFail:
                retryConnect();
                break;

            case AbnormalDisconnect:
                retryConnect();
                break;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        //统计页面 友盟统计
        MobclickAgent.onPageEnd("HomeFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart("HomeFragment");

        // The flag is false when an earlier update found the views gone; it is set back first,
        // then the stats are fetched again for the IP shown in txtConnectedServerIP.
        if (!needRefreshServerInfo) {
            needRefreshServerInfo = true;
            requestServerInfo(txtConnectedServerIP.getText().toString());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Example: turning the setting on while connected flips showColorBackground from false to
        // true, and the background is painted mwb_connect_success at once; an unchanged setting
        // repaints nothing here.
        boolean showColor = PrefUtil.getBoolean(context, "settingIsMainViewShowColorBg");
        if (showColorBackground != showColor) {
            showColorBackground = showColor;
            if (showColorBackground) {
                switch (connectStatus) {
                    case NoneStatus:
                        relayoutMainWindowBk.setBackgroundResource(R.color.mwb_none_status);
                        break;
                    case Connecting:
                        relayoutMainWindowBk.setBackgroundResource(R.color.mwb_connecting);
                        break;
                    case ConnectSuccess:
                        relayoutMainWindowBk.setBackgroundResource(R.color.mwb_connect_success);
                        break;
                    case ConnectFail:
                        relayoutMainWindowBk.setBackgroundResource(R.color.mwb_connect_fail);
                        break;
                    case AbnormalDisconnect:
                        relayoutMainWindowBk.setBackgroundResource(R.color.mwb_abnormal_disconnect);
                        break;
                }
            }
        }

        // Polling restarts on every start and stops in onStop, so a level change during the stop
        // is picked up by the first tick afterwards.
        statusTimer.start(500);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (statusTimer != null)
            statusTimer.stop();
        if (connectingCountdown != null)
            connectingCountdown.stop();
    }

    /**
     * The receiver's callback resets the connection, leaving the screen idle rather than failed.
     */
    @Override
    public void onCannotTun() {
        resetConnection();
    }

    // --------------------------------------------------------------------------------

    public static boolean isNetworkAvailable(Context context) {
        // Returns true only for an active network that reports both isConnected and state
        // CONNECTED; a missing ConnectivityManager or no active network gives false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                return (info.getState() == NetworkInfo.State.CONNECTED);
            }
        }
        return false;
    }

    /**
     * An attempt still awaiting a server reply counts as connected here, so a drop right after it
     * is treated as abnormal by the poll while application.connecting is false.
     */
    private boolean isConnectedStatus(VpnStatus.ConnectionStatus status) {
        return status == VpnStatus.ConnectionStatus.LEVEL_CONNECTED
                || status == VpnStatus.ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET;
    }

    /**
     * With show false it only refreshes the manager reference and posts nothing. The flags field
     * is overwritten with FLAG_ONLY_ALERT_ONCE alone, and the same RemoteViews serve as the
     * content view and, from Jelly Bean on, the expanded view.
     */
    private void showNotification(boolean show) {
        notificationManager = ((NotificationProvider) activity).getNotificationManager();
        if (show) {
            notificationViews = buildNotificationViews(getResources().getString(R.string.app));
            notification = new NotificationCompat.Builder(activity).build();
            notification.icon = R.drawable.nt_icon;
            notification.tickerText = "登录成功";
            notification.when = System.currentTimeMillis();
            notification.flags = Notification.FLAG_ONLY_ALERT_ONCE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notification.bigContentView = notificationViews;
            }
            notification.contentView = notificationViews;
            notificationManager.notify(9, notification);
        }
    }

    /**
     * The connect button opens NotificationActivity with NEW_TASK so it can start from outside any
     * task; the disconnect button sends a broadcast with a custom action that reaches whatever
     * receiver registers for it.
     */
    private RemoteViews buildNotificationViews(String text) {
        RemoteViews v = new RemoteViews(
                activity.getPackageName(), R.layout.layout_home_msg);
        v.setTextViewText(R.id.layout_home_tv_type, text);

        Intent connectIntent = new Intent(activity, NotificationActivity.class);
        connectIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent connetPendingIntent = PendingIntent.getActivity(activity, 11, connectIntent, 0);
        Intent disconnectIntent = new Intent("com.galtedex.wldl.NOTIFY_VPN_DISCONNET");
        PendingIntent disconnetPendingIntent = PendingIntent.getBroadcast(activity, 10, disconnectIntent, 0);
        v.setOnClickPendingIntent(R.id.layout_home_iv_connet, connetPendingIntent);
        v.setOnClickPendingIntent(R.id.layout_home_iv_disconnet, disconnetPendingIntent);
        return v;
    }

    /**
     * Mix dial is denied for the PersonHonourList login mode, and for Gold users under the
     * ConsumeMonthlyTime link mode; every other combination is allowed. Example: a Gold user in
     * another link mode still passes.
     */
    private boolean canUseVpn() {
        boolean canUse = true;
        WLApplication application = getWlApplication();
        if (application.userModel.getLoginMode() == UserLoginModeEnum.PersonHonourList
                || (application.loginSession.getLinkMode() == UserLoginLinkModeEnum.ConsumeMonthlyTime
                && application.loginSession.getUserType() == UserTypeEnum.Gold))
            canUse = false;
        return canUse;
    }

    /**
     * Type 0 falls back to the whole-country mix-dial entry, without saving it. Type 1 restores
     * the named server and device id. Any other type is handled as mix dial but keeps connectType
     * as read, and retryConnect acts only on 1 and 2.
     */
    private void restoreLastSelection() {
        // 加载设置：自动断开时长
        loadAutoDisconnectLimit();

        // 获取上次的连接的服务信息
        connectType = PrefUtil.getInt(activity, "lastSelectedVpnServerConnectType");
        if (connectType == 0) { // 默认中国混拨
            connectType = 2;
            mixDialRegionType = 1;
            tv_line_select.setText("中国混拨");
            mixDialRegionName = "中国混拨";
            displayName = "中国混拨";
        } else if (connectType == 1) { // 如果上次是普通连接
            String serverName = PrefUtil.getString(activity, "lastSelectedServerName");
            if (!StringUtils.isEmpty(serverName)) { // 线路名称可用
                tv_line_select.setText(serverName);
                this.serverName = serverName;

                String serverDeviceID = PrefUtil.getString(activity, "lastSelectedServerDeviceID");
                this.serverDeviceId = serverDeviceID;

                displayName = serverName;
            } else {   // 找不到上次连接的线路名称
                tv_line_select.setText("未选择线路");
            }
        } else { // 如果上次是混拨连接
            int type = PrefUtil.getInt(activity, "lastSelectedMixDialRegionType");
            // A region type other than 1 or 2 leaves mixDialRegionType at its default and only
            // shows the unselected hint.
            if (type == 1 || type == 2) { // 混拨类型可用
                mixDialRegionType = type;
                String regionName = PrefUtil.getString(activity, "lastSelectedMixDialRegionName");
                if (!StringUtils.isEmpty(regionName)) { // 区域名称可用
                    // The suffix is stripped so it is not doubled: a saved "中国混拨" is shown as
                    // "中国混拨", and kept whole as the region name, the whole-country entry.
                    String mixDialRegionNameDisp = regionName.replace("混拨", "");

                    // Province and city differ only in the stored name: a province keeps the saved
                    // name, while a city keeps the stripped one. Example: a saved city 杭州 shows as
                    // 杭州混拨 and is stored as 杭州.
                    if (type == 1) { // 如果上次混拨的是 省
                        tv_line_select.setText(String.format("%s混拨", mixDialRegionNameDisp));
                        mixDialRegionName = regionName;
                        displayName = mixDialRegionNameDisp + "混拨";
                    } else { // 如果上次混拨的是 市
                        tv_line_select.setText(String.format("%s混拨", mixDialRegionNameDisp));
                        mixDialRegionName = mixDialRegionNameDisp;
                        displayName = mixDialRegionNameDisp + "混拨";
                    }
                } else { // 找不到上次选择的区域名称
                    tv_line_select.setText("未选择混拨区域");
                }
            } else { // 找不到上次使用的混拨类型
                tv_line_select.setText("未选择混拨区域");
            }
        }
        // The status line starts empty until the next status change fills it.
        txtConnectStatus.setText("");
    }

    /**
     * application.stopped is set on entering Connecting and cleared on ConnectFail or when the
     * poll sees LEVEL_CONNECTED. While it is set, any switch to NoneStatus is blocked, but the
     * other statuses still apply. Each accepted change first hides the server details and shows
     * the status panel.
     */
    public void setConnectStatus(VpnConnectStatusTypeEnum status) {
        WLApplication application = getWlApplication();
        if (application.stopped && status == VpnConnectStatusTypeEnum.NoneStatus) { // 标记为真时不再切换到空闲状态
            return;
        } else if (connectStatus == status) {
            return;
        }

        connectStatus = status;
        layoutConnectedServerDetailInfo.setVisibility(View.GONE);
        relayoutMainWindowBk.setVisibility(View.VISIBLE);

        // -1 means no timeout; it stays -1 outside Connecting.
        int connectTimeLimit = -1;
        switch (status) {
            case NoneStatus:
                if (showColorBackground) {
                    relayoutMainWindowBk.setBackgroundResource(R.color.mwb_none_status);
                }
                txtConnectStatus.setText("");
                dismissProgressDialog();
                break;
            case Connecting:
                if (showColorBackground) {
                    relayoutMainWindowBk.setBackgroundResource(R.color.mwb_connecting);
                }
                if (!StringUtils.isEmpty(displayName)) {
                    txtConnectStatus.setText(String.format("正在连接[%s]...", displayName));
                } else {
                    txtConnectStatus.setText("正在连接...");
                }
                // Marks an attempt in progress, so idle reports from the poll cannot clear the
                // Connecting screen until a result arrives.
                application.stopped = true;

                // The setting is an index, not seconds. 0 gives 30, 1 gives 15, 2 to 5 give 20,
                // 40, 50 and 60, 6 gives -1, and any other value gives 0. Only a positive limit
                // starts the countdown. Example: index 3 starts a 40-second countdown, and when it
                // expires ConnectCountdownListener retries.
                switch (PrefUtil.getInt(activity, "settingWaitVpnResultTimeLimit")) {
                    case 0:
                        connectTimeLimit = 30;
                        break;
                    case 1:
                        connectTimeLimit = 15;
                        break;
                    case 2:
                        connectTimeLimit = 20;
                        break;
                    case 3:
                        connectTimeLimit = 40;
                        break;
                    case 4:
                        connectTimeLimit = 50;
                        break;
                    case 5:
                        connectTimeLimit = 60;
                        break;
                    case 6:
                        connectTimeLimit = -1;
                        break;
                    default:
                        connectTimeLimit = 0;
                        break;
                }
                if (connectTimeLimit > 0)
                    connectingCountdown.start(connectTimeLimit);
                // The progress dialog's button resets the connection and clears the one-shot
                // background setting.
                showCancelConnectDialog("正在连接线路...");
                break;

            case ConnectSuccess:
                if (showColorBackground) {
                    relayoutMainWindowBk.setBackgroundResource(R.color.mwb_connect_success);
                }
                if (!StringUtils.isEmpty(displayName)) {
                    txtConnectStatus.setText(String.format("已成功连接[%s]", displayName));
                } else {
                    txtConnectStatus.setText("已连接成功");
                }

                // Only the success state swaps the details panel in for the status panel; every
                // later change swaps them back at the top of this method.
                layoutConnectedServerDetailInfo.setVisibility(View.VISIBLE);
                relayoutMainWindowBk.setVisibility(View.GONE);
                dismissProgressDialog();

                // This setting moves the task back at once, separately from the delayed one-shot
                // move below.
                if (PrefUtil.getBoolean(context, "settingIsConnectSuccReturnHome"))
                    activity.moveTaskToBack(true);

                // 重置异常重连次数
                reconnectRemaining = -1;

                // 请求服务信息
                requestServerInfo(txtConnectedServerIP.getText().toString());

                // 设置了连接成功后转入后台时，延时转入后台
                // One-shot flag: it is cleared before posting, so only this success moves the task
                // to the back, one second later.
                if (PrefUtil.getBoolean(activity, "settingBkDisConnet")) {
                    PrefUtil.putBoolean(activity, "settingBkDisConnet", false);
                    moveTaskToBackHandler.sendEmptyMessageDelayed(0, 1000);
                }
                break;

            case ConnectFail:
                if (showColorBackground) {
                    relayoutMainWindowBk.setBackgroundResource(R.color.mwb_connect_fail);
                }
                if (!StringUtils.isEmpty(displayName)) {
                    txtConnectStatus.setText(String.format("连接[%s]失败!", displayName));
                } else {
                    txtConnectStatus.setText("连接失败!");
                }
                // Clearing stopped lets a later NoneStatus apply again, and the connect countdown
                // is stopped because the attempt has ended.
                application.stopped = false;
                connectingCountdown.stop();
                break;

            case AbnormalDisconnect:
                if (showColorBackground) {
                    relayoutMainWindowBk.setBackgroundResource(R.color.mwb_abnormal_disconnect);
                }
                txtConnectStatus.setText("连接异常中断");
                // No flags are cleared for an abnormal drop; handleAbnormalDisconnect decides
                // whether a retry follows.
                dismissProgressDialog();
                // 异常中断之后的动作处理
                handleAbnormalDisconnect();
                break;
        }
    }

    /**
     * Text after a '#' in name is cut off, and for a province, 中国混拨 stands for the whole country
     * and is sent to the task as an empty province. The choice is saved and shown, and the current
     * connection is reset. A second later the status becomes Connecting and MixDialConnectTask
     * runs on a new thread, replying through returnServerHandler. Example: type 2 with "成都#A"
     * connects city 成都 and shows 成都混拨.
     */
    private void selectMixDialRegion(int type, String name) {
        // Restricted accounts get a dialog, and nothing is saved or reset.
        if (!canUseVpn()) {
            showDialog("操作受限", "抱歉，个人尊享线路模式或者黄金用户，暂时限制使用混拨连接！");
            return;
        }

        String provinceName = "";
        String cityName = "";

        if (type == 1) { // 如果是省
            provinceName = StringUtils.substringBefore(name, "#");
            if (provinceName.equals("中国混拨")) {
                provinceName = "";
                displayName = "中国混拨";
                PrefUtil.putString(activity, "lastSelectedMixDialRegionName", "中国混拨");
                this.mixDialRegionName = "中国混拨";
            } else {
                displayName = provinceName + "混拨";
                PrefUtil.putString(activity, "lastSelectedMixDialRegionName", provinceName);
                this.mixDialRegionName = provinceName;
            }
            this.mixDialRegionType = 1;
            PrefUtil.putInt(activity, "lastSelectedMixDialRegionType", 1);
        } else if (type == 2) { // 如果是市
            cityName = StringUtils.substringBefore(name, "#");
            this.mixDialRegionType = 2;
            this.mixDialRegionName = cityName;
            displayName = cityName + "混拨";
            PrefUtil.putInt(activity, "lastSelectedMixDialRegionType", 2);
            PrefUtil.putString(activity, "lastSelectedMixDialRegionName", cityName);
        }
        tv_line_select.setText(displayName);

        resetConnection();

        // Copied into finals so the posted Runnable can capture them.
        final String province = provinceName;
        final String city = cityName;
        new Handler().postDelayed(new Runnable() {
            public void run() {
                setConnectStatus(VpnConnectStatusTypeEnum.Connecting);
                connectType = 2;
                // The connect type is persisted only once the delayed attempt actually starts.
                PrefUtil.putInt(activity, "lastSelectedVpnServerConnectType", connectType);
                UserVerificationDataPacket userVertify = getWlApplication().loginSession.getVerificationPacket();
                MixDialConnectTask task = new MixDialConnectTask(returnServerHandler, userVertify, province, city);
                new Thread(task).start();
            }
        }, 1000);
    }

    /**
     * With reconnectRemaining at -1 it connects without counting. During an abnormal-reconnect run
     * each call spends one attempt, and at 0 the run ends with a reset and an alert instead of a
     * connection. Example: a budget of 3 retries at 3, 2 and 1, and the fourth call shows the
     * alert.
     */
    private void retryConnect() {
        // 异常重连控制
        if (reconnectRemaining > -1) {
            switch (reconnectRemaining) {
                case 0:
                    reconnectRemaining = -1;
                    resetConnection();
                    showAlertDialog("线路异常重连失败,请重新选择", "确定");
                    return;
                default:
                    LogUtils.info("第" + reconnectRemaining + "次异常重连");
                    reconnectRemaining--;
            }
        }

        // A normal retry needs both the server name and the device id, and it reconnects through
        // connectToServer with action 1.
        if (connectType == 1) { // 如果上次是普通连接
            if (!StringUtils.isEmpty(serverName) && !StringUtils.isEmpty(serverDeviceId)) {
                connectToServer((byte) 1, serverName, serverDeviceId);
            } else {
                showDialog("连接信息未指定", "未选择一个可连接的线路！");
            }
        } else if (connectType == 2) { // 如果上次是混拨连接
            if ((mixDialRegionType == 1 || mixDialRegionType == 2) && !StringUtils.isEmpty(mixDialRegionName)) {
                selectMixDialRegion(mixDialRegionType, mixDialRegionName);
            } else {
                showDialog("连接信息未指定", "未选择一个可连接的混拨区域！");
            }
        }
    }

    /**
     * lastVpnStatus is cleared before disconnecting so the poll treats the following level as new.
     * The panel visibility is set here as well because setConnectStatus skips it when the status
     * is already NoneStatus.
     */
    private void resetConnection() {
        connectingCountdown.stop();
        layoutConnectedServerDetailInfo.setVisibility(View.GONE);
        relayoutMainWindowBk.setVisibility(View.VISIBLE);
        lastVpnStatus = VpnStatus.ConnectionStatus.UNKNOWN_LEVEL;
        ((HomeActivity) activity).disconnectVpn();
        setConnectStatus(VpnConnectStatusTypeEnum.NoneStatus);
    }

    /**
     * 显示：正在连接线路对话框
     */
    private void showCancelConnectDialog(String msg) {
        // The shared dialog is dismissed and then reconfigured; setCancelable(false) after show
        // leaves the confirm button, labelled as cancelling the connection, as the only way to
        // close it.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog.setTitleText(msg).showContentText(false).setConfirmText("取消连接").showCancelButton(false)
                .setCancelClickListener(null).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                resetConnection();
                // Clearing this setting keeps a later success from sending the task to the back
                // after the user cancelled.
                PrefUtil.putBoolean(activity, "settingBkDisConnet", false);
                dialog.dismiss();
            }
        }).setCustomImage(R.drawable.loading_list_marker).changeAlertType(SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        dialog.show();
        dialog.setCancelable(false);
    }

    // 提示弹窗
    private void showAlertDialog(String msg, String btnText) {
        // Uses the same shared dialog, but its only button just dismisses; the false cancel button
        // and null cancel listener clear what an earlier prompt set.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog.setTitleText(msg).showContentText(false).setConfirmText(btnText).showCancelButton(false)
                .setCancelClickListener(null).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                dialog.dismiss();
            }
        }).setCustomImage(R.drawable.loading_list_marker).changeAlertType(SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        dialog.show();
        dialog.setCancelable(false);
    }

    /**
     * The status is set before the dialog so the screen already reads as failed behind it.
     */
    private void showConnectFailed(String msg) {
        setConnectStatus(VpnConnectStatusTypeEnum.ConnectFail);
        showDialog("连接失败", msg);
    }

    /**
     * Besides failing the attempt, it clears the one-shot background setting and sets the
     * application's initialized flag before offering the recharge screen.
     */
    private void showInsufficientTrafficDialog() {
        setConnectStatus(VpnConnectStatusTypeEnum.ConnectFail);
        PrefUtil.putBoolean(activity, "settingBkDisConnet", false);
        getWlApplication().initialized = true;
        dialog.setTitleText("连接失败")
                .setContentText("抱歉，消耗流量模式登录时，当前用户已经没有可用流量！")
                .setConfirmText("转至充值页面").setCancelText("知道了")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        goToRecharge();
                        sweetAlertDialog.dismiss();
                    }
                }).changeAlertType(SweetAlertDialog.ERROR_TYPE);
        dialog.show();
    }

    /**
     * 跳转：充值页面
     */
    private void goToRecharge() {
        activity.goToPayList();
    }

    /**
     * A stored value of 0 or less becomes 15, and the result is also copied into the application's
     * retryCount.
     */
    private void loadAutoDisconnectLimit() {
        autoDisconnectTimeLimit = PrefUtil.getInt(activity, "settingAutoVpnDisconnectTimeLimit");
        if (autoDisconnectTimeLimit <= 0) {
            autoDisconnectTimeLimit = 15;
        }
        getWlApplication().retryCount = autoDisconnectTimeLimit;
    }

    /**
     * 异常中断之后的动作处理
     */
    private void handleAbnormalDisconnect() {
        // 获取用户的重连策略
        int policy = PrefUtil.getInt(context, "settingAbnormalReconnectPolicy");

        // The label is only logged. For any value other than 0 and 1 it names the Wi-Fi option,
        // but only policy 2 actually switches Wi-Fi off below.
        String disconnectName = "不重连，并关闭设备网络";
        switch (policy) {
            case 0:
                disconnectName = "强制重新连接";
                break;
            case 1:
                disconnectName = "不连接，无动作";
                break;
            default:
                disconnectName = "不重连，并关闭设备网络";
                break;
        }

        LogUtils.warn("--------异常中断，执行重新连接操作！断线之后的处理：" + disconnectName);

        //提供选择依据，执行执行对应操作
        //0代表强制重连；1代表什么都不做；2代表不重连，并关闭设备网络
        if (policy == 0) {
            // 获取重连次数
            switch (PrefUtil.getInt(context, "settingAbnormalReconnectTimes")) {
                // The reconnect-times setting is an index: 0, 1 and 2 give 3, 5 and 7 attempts,
                // and any other value gives 10.
                case 0:
                    reconnectRemaining = 3;
                    break;
                case 1:
                    reconnectRemaining = 5;
                    break;
                case 2:
                    reconnectRemaining = 7;
                    break;
                default:
                    reconnectRemaining = 10;
                    break;
            }
            LogUtils.info("用户的异常重连次数" + reconnectRemaining);
            // The first retry runs at once and already spends one attempt, so a budget of 3 leaves
            // 2.
            retryConnect();
        } else if (policy == 2) {
            // Only Wi-Fi is switched off; other networks are not touched here.
            ContextUtils.setWifiEnabled(context, false);
            ToastUtil.showLong(context, "设备Wifi功能已被自动关闭！");
        }
    }

    /**
     * The server is saved and shown whatever type is. For type 1 the old connection is reset, and
     * a second later the status becomes Connecting and ServerConnectTask runs on a new thread,
     * replying through serverInfoHandler.
     */
    public void connectToServer(byte type, String serverName, String serverDeviceID) {
        tv_line_select.setText(String.format("%s", serverName));
        PrefUtil.putStrings(
                this.activity,
                new String[]{"lastSelectedServerName", "lastSelectedServerDeviceID"},
                new String[]{serverName, serverDeviceID});
        this.serverName = serverName;
        this.serverDeviceId = serverDeviceID;
        displayName = serverName;

        if (type == 1) { // 如果是普通连接
            resetConnection();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    setConnectStatus(VpnConnectStatusTypeEnum.Connecting);
                    connectType = 1;
                    PrefUtil.putInt(activity, "lastSelectedVpnServerConnectType", connectType);
                    UserVerificationDataPacket userVertify = getWlApplication().loginSession.getVerificationPacket();
                    ServerConnectTask task = new ServerConnectTask(serverInfoHandler, userVertify, serverDeviceID);
                    new Thread(task).start();
                }
            }, 1000);
        }
    }

    /**
     * A null count view means the views are gone, so the flag is cleared and onResume repeats the
     * request. The loading text shows only while the fragment is visible to the user. The IP label
     * text goes through StringUtils.extractValue before ServerIpQueryTask runs on a new thread,
     * replying through ipCheckHandler.
     */
    private void requestServerInfo(String ipAddress) {
        if (txtServerIPConnectNum == null) {
            needRefreshServerInfo = false;
            return;
        }

        if (getUserVisibleHint()) {
            txtServerIPConnectNum.setText("获取连接信息...");
        }
        UserVerificationDataPacket userVertify = getWlApplication().loginSession.getVerificationPacket();
        ServerIpQueryTask task = new ServerIpQueryTask(ipCheckHandler, userVertify, StringUtils.extractValue(ipAddress, null));
        new Thread(task).start();
    }

    /**
     * 服务信息接收器
     */
    static class ServerInfoHandler extends Handler {
        /**
         * Held weakly so a pending reply does not keep a destroyed fragment alive; once the
         * reference is cleared, messages are dropped.
         */
        WeakReference<HomeFragment> fragmentRef;

        ServerInfoHandler(HomeFragment fragment) {
            fragmentRef = new WeakReference<HomeFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            HomeFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            Bundle data = msg.getData();
            // ErrorNum 0 is success. Codes 1 and 111 only go to the login screen and 5 opens the
            // traffic dialog; every other code ends in showConnectFailed.
            byte errorNum = data.getByte("ErrorNum");
            if (errorNum == 0) { // 执行成功
                PhoneNeedVpnServerParcelableInfo serverInfo = data.getParcelable("ServerInfo");
                boolean isPersonHonourLine = data.getBoolean("IsPersonHonourLine");
                fragment.onServerInfoReceived(isPersonHonourLine, serverInfo);
            } else { // 执行失败
                String errorMessage = "";
                switch (errorNum) {
                    case -1:
                        fragment.connectIfNetworkAvailable();
                        break;
                    case 1:
                    case 111:
                        fragment.goToLogin();
                        return;
                    case 2:
                        errorMessage = "传入服务设备ID为空";
                        break;
                    case 3:
                        errorMessage = "未找到此设备ID相关的服务信息";
                        break;
                    case 4:
                        errorMessage = "VPN服务类型错误";
                        break;
                    case 5:
                        fragment.showInsufficientTrafficDialog();
                        return;
                    case 6:
                        errorMessage = "用户类型错误";
                        break;
                    case 7:
                        errorMessage = "非包月用户不能连接此服务";
                        break;
                    case 8:
                        errorMessage = "黄金会员用户只能连接静态类型线路";
                        break;
                    case 9:
                        errorMessage = "白金会员用户不能连接独享类型线路";
                        break;
                    case 10:
                        errorMessage = "抱歉，当前连接线路不是我的尊享线路，不可连接！";
                        break;
                    default:
                        errorMessage = "未知错误";
                        break;
                }

                fragment.showConnectFailed(errorMessage);
                return;
            }

        }
    }

    /**
     * Receives MixDialConnectTask's reply. Unlike ServerInfoHandler it reads ReturnServerInfo and
     * always passes false as the honour-line flag. Codes 1 and 111 open login and 5 opens the
     * traffic dialog, while every other code, -1 included, ends in showConnectFailed.
     */
    static class ReturnServerHandler extends Handler {
        WeakReference<HomeFragment> fragmentRef;

        ReturnServerHandler(HomeFragment fragment) {
            fragmentRef = new WeakReference<HomeFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            HomeFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            Bundle data = msg.getData();
            byte errorNum = data.getByte("ErrorNum");
            if (errorNum == 0) { // 执行成功
                PhoneNeedVpnServerParcelableInfo serverInfo = data.getParcelable("ReturnServerInfo");
                fragment.onServerInfoReceived(false, serverInfo);
            } else { // 执行失败
                String errorMessage = "";
                switch (errorNum) {
                    case -1:
                        fragment.connectIfNetworkAvailable();
                        break;
                    case 1:
                    case 111:
                        fragment.goToLogin();
                        return;
                    case 2:
                    case 3:
                        errorMessage = "抱歉，个人尊享线路模式或者黄金用户，暂时限制使用混拨连接！";
                        break;
                    case 5:
                        fragment.showInsufficientTrafficDialog();
                        return;
                    case 6:
                        errorMessage = "未找到可以连接的服务线路";
                        break;
                    default:
                        errorMessage = "未知错误";
                        break;
                }
                fragment.showConnectFailed(errorMessage);
            }
        }
    }

    /**
     * Receives ServerIpQueryTask's reply. Success needs all three counts and a non-empty ip;
     * otherwise a fresh query is requested. Codes 1 and 111 open login, and any other error shows
     * a toast and a failure text without retrying.
     */
    static class IpCheckHandler extends Handler {
        WeakReference<HomeFragment> fragmentRef;

        IpCheckHandler(HomeFragment fragment) {
            fragmentRef = new WeakReference<HomeFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            HomeFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            Bundle data = msg.getData();
            byte errorNum = data.getByte("ErrorNum");
            if (errorNum == 0) {
                // 更新连接成功的服务端信息
                int currentUserUseNum = data.getInt("CurrentUserUseNum", -1);
                int appearNum = data.getInt("AppearNum", -1);
                int howManyUserUseit = data.getInt("HowManyUserUseit", -1);
                String ip = data.getString("ip", "");

                // Example: a missing AppearNum reads as -1, so the reply is treated as incomplete
                // and handleServerInfoFailure queries again with refresh true.
                if (currentUserUseNum == -1 || appearNum == -1 || howManyUserUseit == -1 || StringUtils.isEmpty(ip)) {
                    fragment.handleServerInfoFailure("获取线路连接信息异常！即将重新获取", true);
                } else {
                    fragment.showServerStats(ip, currentUserUseNum, appearNum, howManyUserUseit);
                }
            } else { // 获取线路信息失败
                String errorMessage = "";
                switch (errorNum) {
                    case -1:
                        errorMessage = "网络异常，请检查设备网络设置！";
                        break;
                    case 1:
                    case 111:
                        fragment.goToLogin();
                        return;
                    case 2:
                        errorMessage = "检测ip为空";
                        break;
                    case 3:
                        errorMessage = "检测ip格式不正确";
                        break;
                    case 4:
                        errorMessage = "检测ip类型错误";
                        break;
                    default:
                        errorMessage = "未知错误";
                        break;
                }
                fragment.handleServerInfoFailure(errorMessage, false);
            }
        }
    }

    /**
     * The toast always shows. refresh true queries again with the IP text on screen; false only
     * shows the failure text, or, when the views are gone, clears needRefreshServerInfo so
     * onResume queries again.
     */
    private void handleServerInfoFailure(String errorMessage, boolean refresh) {
        ToastUtil.show(activity, errorMessage);
        if (refresh) {
            requestServerInfo(txtConnectedServerIP.getText().toString());
        } else {
            if (txtServerIPConnectNum == null) {
                needRefreshServerInfo = false;
                return;
            }

            if (getUserVisibleHint()) {
                txtServerIPConnectNum.setText("获取线路连接信息失败！");
            }
        }
    }

    /**
     * The IP label is filled before the tunnel starts, so the success status can later read it to
     * request stats. startVpnConnection returns an error text, and a non-empty one turns into
     * ConnectFail.
     */
    private void onServerInfoReceived(boolean isPersonHonourLine, PhoneNeedVpnServerParcelableInfo serverInfo) {
        if (serverInfo == null) {
            showConnectFailed("未正确获得连接VPN服务信息");
            return;
        }

        txtConnectedServerIP.setText(String.format("线路IP：%s", serverInfo.getCurrentIp()));
        txtConnectedServerAddress.setText(String.format("区域：%s", StringUtils.valueOrDefault(serverInfo.getServerName(), "-"))
                + "  [" + serverInfo.getCurrentIp() + "]");

        String error = ((HomeActivity) activity).startVpnConnection(isPersonHonourLine,
                serverInfo.getAddress(),
                serverInfo.getCurrentIp(),
                serverInfo.getOpenvpnPort(),
                serverInfo.getOpenvpnCa(),
                serverInfo.getOpenvpnCert(),
                serverInfo.getOpenvpnKey());
        if (!StringUtils.isEmpty(error)) {
            showConnectFailed(error);
        }
    }

    /**
     * 显示：服务状态信息
     */
    private void showServerStats(String ip, int currentUserUseNum, int appearNum, int howManyUserUseit) {
        // Stats show only while the fragment is visible and only when the reply's ip equals the
        // value taken from the IP label, so a late reply for an earlier line is ignored.
        if (txtServerIPConnectNum == null) {
            needRefreshServerInfo = false;
            return;
        }

        if (!getUserVisibleHint())
            return;
        String currentIP = StringUtils.extractValue(txtConnectedServerIP.getText().toString(), null);
        if (currentIP.equals(ip)) {
            txtServerIPConnectNum.setText("已使用" + currentUserUseNum + "次，共出现过" + appearNum + "次，"
                    + howManyUserUseit + "个用户使用过");
        }
    }

    /**
     * Each tick compares the application-wide level with lastVpnStatus, acts only on a change,
     * then records it. Paused, not-connected and auth-failed levels count as abnormal only while
     * application.connecting is false. The latter two also need a previous level that
     * isConnectedStatus accepts. Example: CONNECTED then NOTCONNECTED gives AbnormalDisconnect,
     * while UNKNOWN then NOTCONNECTED gives NoneStatus.
     */
    private class VpnStatusListener implements PeriodicTimer.TickListener {
        @Override
        public void onTick() {
            WLApplication application = getWlApplication();
            if (lastVpnStatus == application.connectionStatus)
                return;

            switch (application.connectionStatus) {
                case UNKNOWN_LEVEL:
                    setConnectStatus(VpnConnectStatusTypeEnum.NoneStatus);
                    break;

                // Both connecting levels map to Connecting; setConnectStatus ignores the second as
                // a repeat.
                case LEVEL_CONNECTING_NO_SERVER_REPLY_YET:
                    setConnectStatus(VpnConnectStatusTypeEnum.Connecting);
                    break;

                case LEVEL_CONNECTING_SERVER_REPLIED:
                    setConnectStatus(VpnConnectStatusTypeEnum.Connecting);
                    break;

                case LEVEL_VPNPAUSED:
                    LogUtils.warn("旧的VPN状态：" + ConnectionStatusText.describe(lastVpnStatus) + " --> 新的VPN状态：" + ConnectionStatusText.describe(application.connectionStatus));
                    if (!application.connecting) {
                        setConnectStatus(VpnConnectStatusTypeEnum.AbnormalDisconnect);
                    }
                    break;

                case LEVEL_CONNECTED:
                    setConnectStatus(VpnConnectStatusTypeEnum.ConnectSuccess);
                    // stopped is cleared only after ConnectSuccess is applied, which lets a later
                    // NoneStatus through again.
                    application.stopped = false;
                    connectingCountdown.stop();
                    break;

                case LEVEL_WAITING_FOR_USER_INPUT:
                    setConnectStatus(VpnConnectStatusTypeEnum.Connecting);
                    break;

                case LEVEL_NOTCONNECTED:
                    if (!application.connecting && isConnectedStatus(lastVpnStatus)) {
                        LogUtils.warn("旧的VPN状态：" + ConnectionStatusText.describe(lastVpnStatus) + " --> 新的VPN状态：" + ConnectionStatusText.describe(application.connectionStatus));
                        setConnectStatus(VpnConnectStatusTypeEnum.AbnormalDisconnect);
                    } else
                        setConnectStatus(VpnConnectStatusTypeEnum.NoneStatus);
                    break;

                // A missing network is shown as still connecting, not as failed.
                case LEVEL_NONETWORK:
                    setConnectStatus(VpnConnectStatusTypeEnum.Connecting);
                    break;

                case LEVEL_AUTH_FAILED:
                    if (!application.connecting && isConnectedStatus(lastVpnStatus)) {
                        LogUtils.warn("旧的VPN状态：" + ConnectionStatusText.describe(lastVpnStatus) + " --> 新的VPN状态：" + ConnectionStatusText.describe(application.connectionStatus));
                        setConnectStatus(VpnConnectStatusTypeEnum.AbnormalDisconnect);
                    } else
                        setConnectStatus(VpnConnectStatusTypeEnum.ConnectFail);
                    break;

                // Any level not listed returns the screen to idle.
                default:
                    setConnectStatus(VpnConnectStatusTypeEnum.NoneStatus);
                    break;
            }
            // Recorded after the switch so that isConnectedStatus above saw the previous level.
            lastVpnStatus = application.connectionStatus;
        }
    }

    /**
     * When the connect timeout runs out the attempt is retried, which also spends one
     * abnormal-reconnect attempt if a run is active; each tick shows the remaining seconds in the
     * status line.
     */
    private class ConnectCountdownListener implements CountdownTimer.CountdownListener {
        @Override
        public void onFinish() {
            connectingCountdown.stop();
            retryConnect();
        }

        @Override
        public void onTick() {
            int second = connectingCountdown.getRemainingSeconds();
            if (!StringUtils.isEmpty(displayName)) {
                txtConnectStatus.setText(String.format("正在连接[%s]...剩余%d秒", displayName, second));
            } else {
                txtConnectStatus.setText(String.format("正在连接...剩余%d秒", second));
            }
        }
    }

    /**
     * Same pattern for disconnectCountdown: expiry calls retryConnect, and each tick shows the
     * seconds left in the status line.
     */
    private class DisconnectCountdownListener implements CountdownTimer.CountdownListener {
        @Override
        public void onFinish() {
            disconnectCountdown.stop();
            retryConnect();
        }

        @Override
        public void onTick() {
            int second = disconnectCountdown.getRemainingSeconds();
            if (!StringUtils.isEmpty(displayName)) {
                txtConnectStatus.setText(String.format("距离断开[%s]...剩余%d秒", displayName, second));
            } else {
                txtConnectStatus.setText(String.format("距离断开...剩余%d秒", second));
            }
        }
    }
}
