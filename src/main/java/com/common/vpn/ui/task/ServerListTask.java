/*
 * Requests a page of the personal honour lines by page size and index, and fills the bundle with
 * ServerListTask2.putServerPage, so its reply has the same keys as a filtered page.
 */
package com.common.vpn.ui.task;

import android.os.Bundle;
import android.os.Handler;

import com.common.vpn.VpnImp.vpnms.thrift.VpnManagerMainServer;
import com.common.vpn.VpnImp.vpnms.thriftStruct.UserVerificationDataPacket;

/**
 * Fetches one page of the user's personal honour lines.
 */
public class ServerListTask extends ThriftTask {

    private int pageSize;

    private int pageIndex;

    public ServerListTask(Handler handler, UserVerificationDataPacket packet, int pageSize, int pageIndex) {
        super(handler, packet);
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
    }

    @Override
    protected void call(VpnManagerMainServer.Client client, Bundle bundle) throws Exception {
        ServerListTask2.putServerPage(client.getPersonHonourServerList(packet, pageSize, pageIndex), bundle);
    }
}
