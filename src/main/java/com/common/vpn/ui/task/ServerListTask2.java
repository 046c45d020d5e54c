/*
 * Requests a filtered page of lines and turns the reply into bundle entries. putServerPage is the
 * shared reply format: ErrorNum, a list of display parcels and the paging fields. ServerListTask
 * uses it too, so handlers read both replies the same way.
 */
package com.common.vpn.ui.task;

import android.os.Bundle;
import android.os.Handler;

import com.common.vpn.VpnImp.vpnms.thrift.VpnManagerMainServer;
import com.common.vpn.VpnImp.vpnms.thriftStruct.FilterVpnServerListConditionStruct;
import com.common.vpn.VpnImp.vpnms.thriftStruct.UserVerificationDataPacket;
import com.common.vpn.VpnImp.vpnms.thriftStruct.VpnServerDisplayStruct;
import com.common.vpn.VpnImp.vpnms.thriftStruct.VpnServerPageReturnStruct;
import com.common.vpn.ui.model.VpnServerPhoneDisplayParcelableInfo;

import java.util.ArrayList;

/**
 * Fetches one page of the lines that match a filter.
 */
public class ServerListTask2 extends ThriftTask {

    private int pageSize;

    private int pageIndex;

    private FilterVpnServerListConditionStruct condition;

    public ServerListTask2(Handler handler, UserVerificationDataPacket packet, int pageSize, int pageIndex,
                           FilterVpnServerListConditionStruct condition) {
        super(handler, packet);
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
        this.condition = condition;
    }

    @Override
    protected void call(VpnManagerMainServer.Client client, Bundle bundle) throws Exception {
        putServerPage(client.filterVpnServerList(packet, pageSize, pageIndex, condition), bundle);
    }

    static void putServerPage(VpnServerPageReturnStruct ret, Bundle bundle) {
        bundle.putByte("ErrorNum", ret.errorNum);
        // A reply without servers leaves VpnServerInfoList out, while an empty list still puts an
        // empty one.
        if (ret.servers != null) {
            ArrayList<VpnServerPhoneDisplayParcelableInfo> list = new ArrayList<>();
            for (VpnServerDisplayStruct s : ret.servers) {
                // Only six display fields are kept per line, and the argument order must match the
                // parcel's constructor.
                list.add(new VpnServerPhoneDisplayParcelableInfo(s.serverName, s.deviceId, s.typeString, s.currentIp,
                        s.currentOnlineUsers, s.maxCanLoadUsers));
            }
            bundle.putParcelableArrayList("VpnServerInfoList", list);
        }
        // The paging fields are written whatever ErrorNum is, so they hold the struct's values
        // even on an error reply.
        bundle.putInt("CurrentPageIndex", ret.currentPageIndex);
        bundle.putBoolean("HasPrePage", ret.hasPrePage);
        bundle.putBoolean("HasNextPage", ret.hasNextPage);
        bundle.putInt("TotalRecordCount", ret.totalRecordCount);
    }
}
