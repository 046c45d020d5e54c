/*
 * Asks the server for one province's cities over a ThriftTask connection and hands the list to the
 * handler under CityList.
 */
package com.common.vpn.ui.task;

import android.os.Bundle;
import android.os.Handler;

import com.common.vpn.VpnImp.vpnms.thrift.VpnManagerMainServer;
import com.common.vpn.VpnImp.vpnms.thriftStruct.StringListReturnStruct;
import com.common.vpn.VpnImp.vpnms.thriftStruct.UserVerificationDataPacket;

import java.util.ArrayList;

/**
 * Fetches the cities of a province.
 */
public class CityListTask extends ThriftTask {

    private String provinceName;

    public CityListTask(Handler handler, UserVerificationDataPacket packet, String provinceName) {
        super(handler, packet);
        this.provinceName = provinceName;
    }

    @Override
    protected void call(VpnManagerMainServer.Client client, Bundle bundle) throws Exception {
        StringListReturnStruct ret = client.getCityList(packet, provinceName);
        // ErrorNum is always set, while the list key is added only when the server sent items.
        bundle.putByte("ErrorNum", ret.errorNum);
        if (ret.items != null) {
            // The list is copied into an ArrayList because Bundle stores string lists only as
            // ArrayList.
            bundle.putStringArrayList("CityList", new ArrayList<>(ret.items));
        }
    }
}
