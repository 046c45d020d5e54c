package com.norvotro.zlsdk.proxy.callback;

/**
 * Outcome of a VPN connect.
 */
public interface VpnConnectCallback extends VpnCallback {
}
