/*
 * Singleton front for starting a VPN. startVpn hands the profile and callback to the manager owned
 * by ZlSdkManager, and that manager gets its context only through ZlSdkManager.init.
 */
package com.norvotro.zlsdk;

import com.norvotro.zlsdk.proxy.callback.VpnConnectCallback;

import de.blinkt.openvpn.VpnProfile;

/**
 * Starts the VPN through the VPN manager; the outcome arrives through the callback.
 */
public class VpnSdk {

    private static final VpnSdk instance = new VpnSdk();

    public static VpnSdk getInstance() {
        return instance;
    }

    public void startVpn(VpnProfile profile, VpnConnectCallback callback) {
        ZlSdkManager.getInstance().vpnManager.connect(profile, callback);
    }
}
