/*
 * Queries how a line IP is used and copies the reply's three counts and its IP into the bundle;
 * the IP is the one the server echoes, not the field that was sent.
 */
package com.common.vpn.ui.task;

import android.os.Bundle;
import android.os.Handler;

import com.common.vpn.VpnImp.vpnms.thrift.VpnManagerMainServer;
import com.common.vpn.VpnImp.vpnms.thriftStruct.ServerIpUseInfoReturnStruct;
import com.common.vpn.VpnImp.vpnms.thriftStruct.UserVerificationDataPacket;

/**
 * Fetches the usage figures of a line IP.
 */
public class ServerIpQueryTask extends ThriftTask {

    private String ip;

    public ServerIpQueryTask(Handler handler, UserVerificationDataPacket packet, String ip) {
        super(handler, packet);
        this.ip = ip;
    }

    @Override
    protected void call(VpnManagerMainServer.Client client, Bundle bundle) throws Exception {
        ServerIpUseInfoReturnStruct ret = client.queryServerIpUseInfo(packet, ip);
        // The counts are put even when ErrorNum is nonzero, so readers should check ErrorNum
        // first.
        bundle.putByte("ErrorNum", ret.errorNum);
        bundle.putInt("CurrentUserUseNum", ret.currentUserUseNum);
        bundle.putInt("AppearNum", ret.appearNum);
        bundle.putInt("HowManyUserUseit", ret.howManyUserUseit);
        bundle.putString("ip", ret.ip);
    }
}
