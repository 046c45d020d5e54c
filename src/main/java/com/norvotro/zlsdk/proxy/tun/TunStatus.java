/*
 * Static flag, shared process-wide, set when the tun device cannot be opened.
 */
package com.norvotro.zlsdk.proxy.tun;

/**
 * One-shot flag: the tun device could not be opened; the reader clears it.
 */
public class TunStatus {

    public static boolean cannotTun;
}
