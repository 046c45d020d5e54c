/*
 * Asks the management server for the logged-in account's details, using the verification packet
 * given at construction, and copies every field of the reply into the bundle under a fixed key.
 * Fields keep their wire types: the error code and gender as bytes, traffic figures as doubles,
 * times as longs, and connection counts as strings.
 */
package com.common.vpn.ui.task;

import android.os.Bundle;
import android.os.Handler;

import com.common.vpn.VpnImp.vpnms.thrift.VpnManagerMainServer;
import com.common.vpn.VpnImp.vpnms.thriftStruct.UserDetailInfoReturnStruct;
import com.common.vpn.VpnImp.vpnms.thriftStruct.UserVerificationDataPacket;

/**
 * Fetches the logged-in user's account details.
 */
public class UserInfoFetchTask extends ThriftTask {

    public UserInfoFetchTask(Handler handler, UserVerificationDataPacket packet) {
        super(handler, packet);
    }

    @Override
    protected void call(VpnManagerMainServer.Client client, Bundle bundle) throws Exception {
        // The call can throw, and nothing is written to the bundle until the reply arrives.
        // Readers of the bundle look up these exact key names, so renaming a key means changing
        // every reader too.
        UserDetailInfoReturnStruct u = client.getUserDetailInfo(packet);
        bundle.putByte("ErrorNum", u.errorNum);
        bundle.putByte("Gender", u.gender);
        bundle.putString("Type", u.type);
        bundle.putString("UserName", u.userName);
        bundle.putDouble("RemainTraffic", u.remainTraffic);
        bundle.putString("TrafficExpireTime", u.trafficExpireTime);
        bundle.putLong("LeftTime", u.leftTime);
        bundle.putLong("EndTime", u.endTime);
        bundle.putString("TrafficLinkQty", u.trafficLinkQty);
        bundle.putString("TrafficCanLinkMaxQty", u.trafficCanLinkMaxQty);
        bundle.putString("LinkQty", u.linkQty);
        bundle.putString("CanLinkMaxQty", u.canLinkMaxQty);
        bundle.putString("Email", u.email);
        bundle.putString("Referrer", u.referrer);
        bundle.putString("AgencyName", u.agencyName);
        bundle.putDouble("RechargeTrafficSum", u.rechargeTrafficSum);
        bundle.putLong("ServiceTime", u.serviceTime);
        bundle.putString("QQ", u.qq);
        bundle.putString("PhoneNumber", u.phoneNumber);
        bundle.putLong("LastLoginTime", u.lastLoginTime);
        bundle.putLong("RegisterTime", u.registerTime);
    }
}
