/*
 * Stand-in for the ics-openvpn engine (not rebuilt): the VPN service. A connection plays its status
 * steps through VpnStatus on the main looper, 300 ms apart, and stops on request; no tun device is
 * opened and no traffic flows. Without the user's VPN consent the tun cannot be opened; without a
 * network it waits with LEVEL_NONETWORK. Only the members this app calls.
 */
package de.blinkt.openvpn.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.VpnService;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.norvotro.zlsdk.proxy.state.VpnErrorState;
import com.norvotro.zlsdk.proxy.tun.TunStatus;

import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.VpnStatus.ConnectionStatus;

/**
 * This extends Service, while the engine's OpenVPNService extends VpnService.
 */
public class OpenVPNService extends Service {

    private static Handler steps;

    public class LocalBinder extends Binder {
        public OpenVPNService getService() {
            return OpenVPNService.this;
        }
    }

    /** The management channel of the connection. */
    public static class Management {
        public void stopVPN() {
            if (steps != null)
                steps.removeCallbacksAndMessages(null);
            VpnStatus.updateStateString("NOPROCESS", "Disconnected", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
        }
    }

    private final Management management = new Management();

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets the LocalBinder here. The engine returns it only for its START_SERVICE
        // action and otherwise returns VpnService's own binder.
        return new LocalBinder();
    }

    public Management getManagement() {
        return management;
    }

    /** Starts a connection with the profile, dropping any steps still pending. */
    public static void start(Context context, VpnProfile profile) {
        if (steps != null)
            steps.removeCallbacksAndMessages(null);
        steps = new Handler(Looper.getMainLooper());
        if (VpnService.prepare(context) != null) {
            TunStatus.cannotTun = true;
            VpnErrorState.tunOpenError = true;
            report(300, "NOPROCESS", "Cannot open tun", ConnectionStatus.LEVEL_NOTCONNECTED);
            return;
        }
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            report(300, "NONETWORK", "Waiting for a usable network", ConnectionStatus.LEVEL_NONETWORK);
            return;
        }
        String target = profile.mServerName + ":" + profile.mServerPort + (profile.mUseUdp ? " udp" : " tcp");
        report(300, "WAIT", "Connecting to " + target, ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
        report(600, "AUTH", "Authenticating as " + profile.mUsername, ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED);
        report(900, "CONNECTED", "Connected to " + target, ConnectionStatus.LEVEL_CONNECTED);
    }

    private static void report(long delayMs, final String state, final String msg, final ConnectionStatus level) {
        steps.postDelayed(new Runnable() {
            @Override
            public void run() {
                VpnStatus.updateStateString(state, msg, 0, level);
            }
        }, delayMs);
    }
}
