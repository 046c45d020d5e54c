/*
 * Owns the single VpnManager. init gives it the app context and registers it with VpnStatus so it
 * receives the engine's state changes; VpnSdk reaches the same manager through this singleton.
 */
package com.norvotro.zlsdk;

import android.content.Context;

import de.blinkt.openvpn.core.VpnStatus;

/**
 * SDK entry: gives the VPN manager its context and lets it hear the VPN engine's states.
 */
public class ZlSdkManager {

    private static final ZlSdkManager instance = new ZlSdkManager();

    final VpnManager vpnManager = new VpnManager();

    public static ZlSdkManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        vpnManager.setContext(context);
        VpnStatus.addStateListener(vpnManager);
    }
}
