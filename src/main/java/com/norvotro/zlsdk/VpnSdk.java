package com.norvotro.zlsdk;

import com.norvotro.zlsdk.proxy.callback.VpnStartCallback;

import de.blinkt.openvpn.VpnProfile;

/**
 * Starts the VPN through the VPN manager; the outcome arrives through the callback.
 */
public class VpnSdk {

    private static final VpnSdk instance = new VpnSdk();

    public static VpnSdk getInstance() {
        return instance;
    }

    public void startVpn(VpnProfile profile, VpnStartCallback callback) {
        ZlSdkManager.getInstance().vpnManager.connect(profile, callback);
    }
}
