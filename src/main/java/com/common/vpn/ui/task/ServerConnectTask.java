/*
 * Looks up one line by device id and replies with a parcelable ServerInfo plus the
 * IsPersonHonourLine flag. toParcelable is the shared step that turns the server struct into the
 * parcel that handlers read; MixDialConnectTask uses it too.
 */
package com.common.vpn.ui.task;

import android.os.Bundle;
import android.os.Handler;

import com.common.vpn.VpnImp.vpnms.thrift.VpnManagerMainServer;
import com.common.vpn.VpnImp.vpnms.thriftStruct.UserVerificationDataPacket;
import com.common.vpn.VpnImp.vpnms.thriftStruct.VpnServerConnectInfoStruct;
import com.common.vpn.VpnImp.vpnms.thriftStruct.VpnServerConnectReturnStruct;
import com.common.vpn.ui.model.PhoneNeedVpnServerParcelableInfo;

/**
 * Fetches the connect data of one line.
 */
public class ServerConnectTask extends ThriftTask {

    private String serverDeviceId;

    public ServerConnectTask(Handler handler, UserVerificationDataPacket packet, String serverDeviceId) {
        super(handler, packet);
        this.serverDeviceId = serverDeviceId;
    }

    @Override
    protected void call(VpnManagerMainServer.Client client, Bundle bundle) throws Exception {
        VpnServerConnectReturnStruct ret = client.getServerConnectInfo(packet, serverDeviceId);
        bundle.putByte("ErrorNum", ret.errorNum);
        bundle.putParcelable("ServerInfo", toParcelable(ret.server));
        bundle.putBoolean("IsPersonHonourLine", ret.isPersonHonourLine);
    }

    static PhoneNeedVpnServerParcelableInfo toParcelable(VpnServerConnectInfoStruct s) {
        if (s == null) {
            // A null struct gives a null parcel, which Bundle stores as is, so readers must check
            // for null.
            return null;
        }
        // The ten arguments are positional and mostly of the same type, so their order must match
        // the parcelable's constructor.
        return new PhoneNeedVpnServerParcelableInfo(s.deviceId, s.serverName, s.serverType, s.dialStatus, s.address,
                s.currentIp, s.openvpnCa, s.openvpnCert, s.openvpnKey, s.openvpnPort);
    }
}
