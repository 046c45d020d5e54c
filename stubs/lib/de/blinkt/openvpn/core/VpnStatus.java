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
        LEVEL_WAITING_FOR_USER_INPUT
    }

    public interface StateListener {
        void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level);
    }

    private static final List<StateListener> stateListeners = new CopyOnWriteArrayList<StateListener>();
    private static ConnectionStatus lastLevel = ConnectionStatus.LEVEL_NOTCONNECTED;

    /** The last reported level. */
    public static ConnectionStatus getLastLevel() {
        return lastLevel;
    }

    public static void addStateListener(StateListener listener) {
        // A duplicate listener is added again, and a new listener hears nothing until the next
        // update. The engine skips a listener it already has and sends a new one the last state at
        // once.
        stateListeners.add(listener);
    }

    /** Records a new state and tells every listener. */
    public static void updateStateString(String state, String msg, int resId, ConnectionStatus level) {
        lastLevel = level;
        for (StateListener listener : stateListeners)
            listener.updateState(state, msg, resId, level);
    }
}
