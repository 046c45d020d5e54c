/*
 * Asks the server for the newest app version, a call that needs no verification packet. It copies
 * the version number and name, the lowest allowed version, both download links and the update time
 * into the bundle.
 */
package com.common.vpn.ui.task;

import android.os.Bundle;
import android.os.Handler;

import com.common.vpn.VpnImp.vpnms.thrift.VpnManagerMainServer;
import com.common.vpn.VpnImp.vpnms.thriftStruct.AppVersionInfoReturnStruct;

/**
 * Fetches the newest app version info.
 */
public class VersionCheckTask extends ThriftTask {

    public VersionCheckTask(Handler handler) {
        super(handler);
    }

    @Override
    protected void call(VpnManagerMainServer.Client client, Bundle bundle) throws Exception {
        AppVersionInfoReturnStruct info = client.getAppVersionInfo();
        bundle.putByte("ErrorNum", info.errorNum);
        bundle.putInt("AppNewestVersion", info.newestVersion);
        bundle.putString("AppNewestVersionName", info.newestVersionName);
        bundle.putString("LowestVersionLimit", info.lowestVersionLimit);
        bundle.putString("AppDownloadURL", info.downloadUrl);
        // The key with the WB_ prefix carries the backup download link, not the main one.
        bundle.putString("WB_AppDownloadURL", info.backupDownloadUrl);
        bundle.putString("UpdateTime", info.updateTime);
    }
}
