/*
 * Reports an operation's success or failure, each with a numeric code and a message object.
 */
package com.norvotro.zlsdk.proxy.callback;

/**
 * Outcome of a VPN operation.
 */
public interface VpnCallback {

    void onSuccess(int code, Object msg);

    void onFailure(int code, Object msg);
}
