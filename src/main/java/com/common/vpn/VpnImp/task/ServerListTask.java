package com.common.vpn.VpnImp.task;

import android.os.Handler;

import com.common.vpn.VpnImp.vpnms.thriftStruct.FilterVpnServerListConditionStruct;
import com.common.vpn.VpnImp.vpnms.thriftStruct.UserVerificationDataPacket;
import com.common.vpn.ui.task.ServerListTask2;

/**
 * The filtered line list under the name the static route page uses.
 */
public class ServerListTask extends ServerListTask2 {

    public ServerListTask(Handler handler, UserVerificationDataPacket packet, int pageSize, int pageIndex,
                          FilterVpnServerListConditionStruct condition) {
        super(handler, packet, pageSize, pageIndex, condition);
    }
}
