package com.norvotro.zlsdk.proxy.callback;

/**
 * Outcome of a VPN start: the connect callback under the name VpnSdk uses.
 */
public interface VpnStartCallback extends VpnConnectCallback {
}
