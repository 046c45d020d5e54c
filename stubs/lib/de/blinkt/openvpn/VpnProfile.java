/*
 * Stand-in for the ics-openvpn engine (not rebuilt): the connection profile, holding what the app
 * sets. Only the members this app calls.
 */
package de.blinkt.openvpn;

import java.util.UUID;

public class VpnProfile {

    public final String mName, mClientCert, mClientKey, mCaCert, mServerName, mServerPort, mUsername, mPassword;
    public final boolean mUseUdp;
    private final UUID uuid = UUID.randomUUID();

    public VpnProfile(String name, String clientCert, String clientKey, String caCert, String serverName,
                      String serverPort, boolean useUdp, String username, String password) {
        mName = name;
        mClientCert = clientCert;
        mClientKey = clientKey;
        mCaCert = caCert;
        mServerName = serverName;
        mServerPort = serverPort;
        mUseUdp = useUdp;
        mUsername = username;
        mPassword = password;
    }

    public UUID getUUID() {
        return uuid;
    }
}
