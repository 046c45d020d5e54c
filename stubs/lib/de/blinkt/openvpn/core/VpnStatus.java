/*
 * Stand-in for the ics-openvpn engine (not rebuilt): the status hub. It keeps the last level and
 * tells the state listeners. Only the members this app calls.
 */
package de.blinkt.openvpn.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VpnStatus {

    public enum ConnectionStatus {
        UNKNOWN_LEVEL,
        LEVEL_CONNECTED,
        LEVEL_VPNPAUSED,
        LEVEL_CONNECTING_SERVER_REPLIED,
        LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
        LEVEL_NONETWORK,
        LEVEL_NOTCONNECTED,
        LEVEL_AUTH_FAILED,
        LEVEL_WAITING_FOR_USER_INPUT;

        /** The level as an int, the inverse of a(int). */
        public int a() {
            return ordinal();
        }

        /** The level for an int from a(). */
        public static ConnectionStatus a(int code) {
            return values()[code];
        }
    }

    /** State listener. */
    public interface c {
        void a(String state, String logmessage, int localizedResId, ConnectionStatus level);
    }

    private static final List<c> stateListeners = new CopyOnWriteArrayList<c>();
    private static ConnectionStatus lastLevel = ConnectionStatus.LEVEL_NOTCONNECTED;

    /** The last reported level. */
    public static ConnectionStatus a() {
        return lastLevel;
    }

    public static void addStateListener(c listener) {
        stateListeners.add(listener);
    }

    /** Records a new state and tells every listener. */
    public static void updateStateString(String state, String msg, int resId, ConnectionStatus level) {
        lastLevel = level;
        for (c listener : stateListeners)
            listener.a(state, msg, resId, level);
    }
}
