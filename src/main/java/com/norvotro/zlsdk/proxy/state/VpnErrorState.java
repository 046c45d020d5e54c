/*
 * Static flags, shared process-wide, for a cancelled VPN permission and a failed tun open.
 */
package com.norvotro.zlsdk.proxy.state;

/**
 * One-shot error flags; the reader clears them.
 */
public class VpnErrorState {

    public static boolean permissionCancelled;
    public static boolean tunOpenError;
}
