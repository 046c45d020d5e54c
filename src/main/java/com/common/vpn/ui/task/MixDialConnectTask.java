/*
 * Has the server choose a line inside a province, a city or all of China, and returns its connect
 * data under ReturnServerInfo, a different key from the one the single-line ServerConnectTask
 * reply uses.
 */
package com.common.vpn.ui.task;

import android.os.Bundle;
import android.os.Handler;

import com.common.vpn.VpnImp.vpnms.thrift.VpnManagerMainServer;
import com.common.vpn.VpnImp.vpnms.thriftStruct.UserVerificationDataPacket;
import com.common.vpn.VpnImp.vpnms.thriftStruct.VpnServerConnectReturnStruct;

/**
 * Lets the server pick a line in a region (both names empty: all of China) and fetches its connect data.
 */
public class MixDialConnectTask extends ThriftTask {

    private String province;

    private String city;

    public MixDialConnectTask(Handler handler, UserVerificationDataPacket packet, String province, String city) {
        super(handler, packet);
        this.province = province;
        this.city = city;
    }

    @Override
    protected void call(VpnManagerMainServer.Client client, Bundle bundle) throws Exception {
        VpnServerConnectReturnStruct ret = client.mixDialConnect(packet, province, city);
        bundle.putByte("ErrorNum", ret.errorNum);
        // The conversion is shared with ServerConnectTask; a missing server struct is stored as
        // null.
        bundle.putParcelable("ReturnServerInfo", ServerConnectTask.toParcelable(ret.server));
    }
}
