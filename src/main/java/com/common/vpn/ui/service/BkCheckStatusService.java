/*
 * Watches the VPN connection state and the login session from a background service. A fast
 * PeriodicTimer compares the current VPN level with the one from the previous tick and broadcasts
 * any change, and it can send the user to HomeActivity when a connection drops. A slow timer runs
 * NetworkCheckTask on a new thread, and the task's result comes back to StatusHandler as a byte
 * ErrorNum. A positive error logs the session out and stops the slow checks. onDestroy uses the
 * loggedIn flag to choose between broadcasting a restart request and clearing notifications.
 */
package com.common.vpn.ui.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.common.vpn.VpnImp.vpnms.thriftStruct.UserVerificationDataPacket;
import com.common.vpn.ui.activities.HomeActivity;
import com.common.vpn.ui.broadcast.BroadcastSender;
import com.common.vpn.ui.control.PeriodicTimer;
import com.common.vpn.ui.task.NetworkCheckTask;
import com.common.vpn.common.util.PrefUtil;
import com.norvotro.zlsdk.proxy.tun.TunStatus;
import com.galtedex.wldl.WLApplication;

import de.blinkt.openvpn.core.VpnStatus;

import java.lang.ref.WeakReference;

public class BkCheckStatusService extends Service {
    private PeriodicTimer fastTicker;
    private PeriodicTimer slowTicker;
    private StatusHandler handler = new StatusHandler(this);
    /**
     * Starts at UNKNOWN_LEVEL, so the first tick that sees any other level counts as a change and
     * is broadcast.
     */
    public VpnStatus.ConnectionStatus lastStatus = VpnStatus.ConnectionStatus.UNKNOWN_LEVEL;
    private NotificationManager notificationManager;
    private LocalBinder binder = null;

    @Override
    public IBinder onBind(Intent intent) {
        binder = new LocalBinder();
        return binder;
    }

    public class LocalBinder extends Binder {
        public BkCheckStatusService getService() {
            return BkCheckStatusService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        fastTicker = new PeriodicTimer();
        fastTicker.setListener(new StatusCallback());
        slowTicker = new PeriodicTimer();
        slowTicker.setListener(new VerifyCallback());
        // Status is polled at the 1000 interval and verification at the 20000 interval. Both stop
        // in onDestroy, and the slow one also stops in handleError.
        fastTicker.start(1000);
        slowTicker.start(20000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        fastTicker.stop();
        slowTicker.stop();
        // handleError sets loggedIn to true, so a service stopped after a session error clears the
        // flag and the notifications instead of broadcasting the restart request.
        if (!getWLApplication().loggedIn) {
            sendBroadcast(new Intent("com.galtedex.wldl.USER_CROWDED_RESTART_SERVICE"));
        } else {
            getWLApplication().loggedIn = false;
            notificationManager.cancelAll();
        }
    }

    public WLApplication getWLApplication() {
        return ((WLApplication) getApplicationContext());
    }

    private class StatusCallback implements PeriodicTimer.TickListener {
        @Override
        public void onTick() {
            VpnStatus.ConnectionStatus status = VpnStatus.getLastLevel();
            WLApplication application = getWLApplication();
            // The cannotTun flag is consumed once and reported. A level change seen on the same
            // tick waits for the next tick, because lastStatus is not updated on this path.
            if (TunStatus.cannotTun) {
                TunStatus.cannotTun = false;
                BroadcastSender.sendCannotTun(BkCheckStatusService.this);
            } else if (lastStatus != status) {
                if (status == VpnStatus.ConnectionStatus.LEVEL_CONNECTED) {
                    application.connecting = false;
                }
                if (PrefUtil.getBoolean(getApplicationContext(), "settingIsReConnetReturnHome")) {
                    // Only a move away from LEVEL_CONNECTED can open HomeActivity. If
                    // settingBkDisConnet is set, that one drop is skipped and the flag is reset,
                    // so later drops open it again.
                    if (lastStatus == VpnStatus.ConnectionStatus.LEVEL_CONNECTED) {
                        if (PrefUtil.getBoolean(BkCheckStatusService.this, "settingBkDisConnet")) {
                            PrefUtil.putBoolean(BkCheckStatusService.this, "settingBkDisConnet", false);
                        } else {
                            Intent intent = new Intent(BkCheckStatusService.this, HomeActivity.class);
                            intent.putExtra("goHomeDoAction", 1);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }
                }
                // Updated after the checks above, because they need the previous level.
                lastStatus = status;
                BroadcastSender.sendVpnStatus(BkCheckStatusService.this, status);
            }
        }
    }

    private void sendCheckNetworkBroadcast() {
        Intent intent = new Intent("com.galtedex.wldl.USER_CROWDED_CHECK_NETWORK");
        sendBroadcast(intent);
    }

    private class VerifyCallback implements PeriodicTimer.TickListener {
        @Override
        public void onTick() {
            UserVerificationDataPacket verificationPacket = ((WLApplication)getApplicationContext()).loginSession.getVerificationPacket();
            // The check runs off the main thread and reports back through handler, which delivers
            // on the thread that created the service.
            NetworkCheckTask task = new NetworkCheckTask(handler, verificationPacket);
            new Thread(task).start();
        }
    }

    private void handleError() {
        getWLApplication().loggedIn = true;
        // Stops only the slow verification; status polling continues.
        slowTicker.stop();
        getWLApplication().loginSession.reset();
        BroadcastSender.sendUserCrowdedOffline(this);
    }

    static class StatusHandler extends Handler {
        WeakReference<BkCheckStatusService> serviceRef;

        StatusHandler(BkCheckStatusService s) {
            serviceRef = new WeakReference<BkCheckStatusService>(s);
        }

        @Override
        public void handleMessage(Message msg) {
            // The handler holds the service weakly, so a result that arrives after the service was
            // collected is dropped.
            BkCheckStatusService s = serviceRef.get();
            if (s == null) {
                return;
            }
            byte errorNum = msg.getData().getByte("ErrorNum");
            // Any positive ErrorNum logs out and -1 asks for a network check. 0, other negative
            // values, or a missing key (read as 0) do nothing.
            if (errorNum > 0) {
                s.handleError();
            } else if (errorNum == -1) {
                s.sendCheckNetworkBroadcast();
            }
        }
    }
}
