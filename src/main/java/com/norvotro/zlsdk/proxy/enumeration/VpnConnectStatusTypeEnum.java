/*
 * Connection states the SDK reports: idle, connecting, connected, and the failure or waiting
 * cases.
 */
package com.norvotro.zlsdk.proxy.enumeration;

/**
 * The SDK's VPN connection states.
 */
public enum VpnConnectStatusTypeEnum {
    NONESTATUS,
    CONNECTING,
    CONNECTED,
    AUTH_FAILED,
    VPN_PAUSED,
    WAITING_FOR_USER_INPUT,
    CAN_NOT_OPENTUN,
    USER_VPN_PERMISSION_CANCELLED
}
