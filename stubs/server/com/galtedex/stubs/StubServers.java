package com.galtedex.stubs;

/** Starts the stand-in servers once for this JVM: the VPN management server and the web server. */
public final class StubServers {

    private static boolean started;

    private StubServers() {
    }

    public static synchronized void startAll() throws Exception {
        if (!started) {
            VpnManagerStubServer.start(Integer.getInteger("stub.vpnPort", 3334));
            WebStubServer.start(Integer.getInteger("stub.webPort", 80));
            started = true;
        }
    }
}
