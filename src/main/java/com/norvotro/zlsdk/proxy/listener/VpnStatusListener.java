/*
 * Receives each SDK connection state change together with a text message.
 */
package com.norvotro.zlsdk.proxy.listener;

import com.norvotro.zlsdk.proxy.enumeration.VpnConnectStatusTypeEnum;

/**
 * Hears the SDK's VPN status changes.
 */
public interface VpnStatusListener {

    void onStatusChanged(VpnConnectStatusTypeEnum type, String message);
}
