/* Starts the stand-in servers once for this JVM: the VPN management server and the web server. */
package com.galtedex.stubs;

public final class StubServers {

    private static boolean started;

    private StubServers() {
    }

    public static synchronized void startAll() throws Exception {
        if (!started) {
            VpnManagerStubServer.start(3334);
            WebStubServer.start(80, 443);
            started = true;
        }
    }
}
