/*
 * Sends the session packet to checkUserOnline and passes the returned byte straight through as
 * ErrorNum; ThriftTask adds 111 when there is no packet and -1 when the call fails.
 */
package com.common.vpn.ui.task;

import android.os.Bundle;
import android.os.Handler;

import com.common.vpn.VpnImp.vpnms.thrift.VpnManagerMainServer;
import com.common.vpn.VpnImp.vpnms.thriftStruct.UserVerificationDataPacket;

/**
 * Session heartbeat: ErrorNum above 0 means the session is gone.
 */
public class NetworkCheckTask extends ThriftTask {

    public NetworkCheckTask(Handler handler, UserVerificationDataPacket packet) {
        super(handler, packet);
    }

    @Override
    protected void call(VpnManagerMainServer.Client client, Bundle bundle) throws Exception {
        bundle.putByte("ErrorNum", client.checkUserOnline(packet));
    }
}
