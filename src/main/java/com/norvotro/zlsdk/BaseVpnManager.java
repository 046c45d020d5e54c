/*
 * Declares what a VPN manager offers: taking a context, connecting a profile with a callback for
 * the outcome, and resolving the context to use.
 */
package com.norvotro.zlsdk;

import android.content.Context;

import com.norvotro.zlsdk.proxy.callback.VpnConnectCallback;

import de.blinkt.openvpn.VpnProfile;

/**
 * Base of the VPN manager: holds the context; the subclass does the connecting.
 */
public abstract class BaseVpnManager {

    protected Context context;

    public abstract void setContext(Context context);

    public abstract void connect(VpnProfile vpnProfile, VpnConnectCallback callback);

    public abstract Context resolveContext();
}
