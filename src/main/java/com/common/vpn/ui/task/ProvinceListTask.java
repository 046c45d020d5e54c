/*
 * Requests a country's provinces over a ThriftTask connection and puts them in the reply under
 * ProvinceList.
 */
package com.common.vpn.ui.task;

import android.os.Bundle;
import android.os.Handler;

import com.common.vpn.VpnImp.vpnms.thrift.VpnManagerMainServer;
import com.common.vpn.VpnImp.vpnms.thriftStruct.StringListReturnStruct;
import com.common.vpn.VpnImp.vpnms.thriftStruct.UserVerificationDataPacket;

import java.util.ArrayList;

/**
 * Fetches the provinces of a country.
 */
public class ProvinceListTask extends ThriftTask {

    private String countryName;

    public ProvinceListTask(Handler handler, UserVerificationDataPacket packet, String countryName) {
        super(handler, packet);
        this.countryName = countryName;
    }

    @Override
    protected void call(VpnManagerMainServer.Client client, Bundle bundle) throws Exception {
        StringListReturnStruct ret = client.getProvinceList(packet, countryName);
        bundle.putByte("ErrorNum", ret.errorNum);
        // Leaving the key out when items is null matters, because RouteMixDialFragment uses its
        // presence to tell province replies from city replies.
        if (ret.items != null) {
            // Bundle takes string lists only as ArrayList, hence the copy.
            bundle.putStringArrayList("ProvinceList", new ArrayList<>(ret.items));
        }
    }
}
