/*
 * Requests one page of the account's server login log and flattens it into the bundle. The bundle
 * gets the error code, the entries as parcelable objects, and the paging fields: current index,
 * whether earlier and later pages exist, and the total count.
 */
package com.common.vpn.ui.task;

import android.os.Bundle;
import android.os.Handler;

import com.common.vpn.VpnImp.vpnms.thrift.VpnManagerMainServer;
import com.common.vpn.VpnImp.vpnms.thriftStruct.UserLoginLogPageReturnStruct;
import com.common.vpn.VpnImp.vpnms.thriftStruct.UserLoginLogStruct;
import com.common.vpn.VpnImp.vpnms.thriftStruct.UserVerificationDataPacket;
import com.common.vpn.ui.model.UserLoginVpnServerLogParcelableInfo;

import java.util.ArrayList;

/**
 * Fetches one page of the user's line login log.
 */
public class UserLoginLogGetTask extends ThriftTask {

    private int pageSize;

    private int pageIndex;

    /**
     * Both paging values go to the server as given, with no range check here.
     */
    public UserLoginLogGetTask(Handler handler, UserVerificationDataPacket packet, int pageSize, int pageIndex) {
        super(handler, packet);
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
    }

    @Override
    protected void call(VpnManagerMainServer.Client client, Bundle bundle) throws Exception {
        UserLoginLogPageReturnStruct ret = client.getUserLoginServerLog(packet, pageSize, pageIndex);
        bundle.putByte("ErrorNum", ret.errorNum);
        // When the reply has no log list, the list key is left out, so a reader gets null rather
        // than an empty list; the paging fields are written either way.
        if (ret.logs != null) {
            ArrayList<UserLoginVpnServerLogParcelableInfo> list = new ArrayList<>();
            for (UserLoginLogStruct l : ret.logs) {
                list.add(new UserLoginVpnServerLogParcelableInfo(l.vpnDeviceId, l.vpnServerName, l.vpnServerIp,
                        l.userLoginIp, l.startTime, l.loginInterval));
            }
            bundle.putParcelableArrayList("UserLoginServerLogInfoList", list);
        }
        bundle.putInt("CurrentPageIndex", ret.currentPageIndex);
        bundle.putBoolean("HasPrePage", ret.hasPrePage);
        bundle.putBoolean("HasNextPage", ret.hasNextPage);
        bundle.putInt("TotalRecordCount", ret.totalRecordCount);
    }
}
