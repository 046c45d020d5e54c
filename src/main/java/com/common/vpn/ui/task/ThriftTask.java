/*
 * Runs one request per instance on the thread that executes it. It checks the session packet,
 * opens a framed binary Thrift socket to ServerConfig.serverIp, lets the subclass's call fill a
 * Bundle, closes the socket, and posts exactly one Message to the handler. Failures never escape
 * run(); they become the ErrorNum codes that handlers switch on.
 */
package com.common.vpn.ui.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.common.vpn.VpnImp.vpnms.thrift.VpnManagerMainServer;
import com.common.vpn.VpnImp.vpnms.thriftStruct.UserVerificationDataPacket;
import com.common.vpn.ui.config.ServerConfig;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.layered.TFramedTransport;

/**
 * Base of the request tasks: one call on its own connection, one reply message with "ErrorNum".
 */
public abstract class ThriftTask implements Runnable {

    private Handler handler;

    /**
     * Set only by the two-argument constructor, so tasks without a packet skip the null check.
     */
    private boolean needPacket;

    protected UserVerificationDataPacket packet;

    /** A task without session packet. */
    protected ThriftTask(Handler handler) {
        this.handler = handler;
    }

    /** A session task; a null packet is answered with ErrorNum 111 and no call. */
    protected ThriftTask(Handler handler, UserVerificationDataPacket packet) {
        this.handler = handler;
        this.packet = packet;
        this.needPacket = true;
    }

    /** Makes the call and puts the reply into bundle, ErrorNum included. */
    protected abstract void call(VpnManagerMainServer.Client client, Bundle bundle) throws Exception;

    public void run() {
        Bundle bundle = new Bundle();
        TTransport transport = null;
        try {
            if (needPacket && packet == null) {
                bundle.putByte("ErrorNum", (byte) 111);
            } else {
                // Uses port 3334 with a 10000 ms socket timeout; the framed transport has to match
                // the server's framing.
                transport = new TFramedTransport(new TSocket(ServerConfig.serverIp, 3334, 10000));
                transport.open();
                call(new VpnManagerMainServer.Client(new TBinaryProtocol(transport)), bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A new Bundle drops whatever call() wrote before it failed, so the handler sees only
            // ErrorNum -1.
            bundle = new Bundle();
            bundle.putByte("ErrorNum", (byte) -1);
        } finally {
            if (transport != null) {
                transport.close();
            }
        }
        Message msg = new Message();
        msg.setData(bundle);
        handler.sendMessage(msg);
    }
}
