// The VPN management service (framed binary protocol, port 3334).
include "VpnManagerStruct.thrift"

namespace java com.common.vpn.VpnImp.vpnms.thrift

service VpnManagerMainServer {
    VpnManagerStruct.UserLoginReturnStruct userLogin(1: VpnManagerStruct.UserLoginInfoStruct info)
    VpnManagerStruct.UserLoginReturnStruct userLoginWithoutLink(1: VpnManagerStruct.UserNoLinkLoginInfoStruct info)
    i8 registerUser(1: VpnManagerStruct.UserRegisterInfoStruct info)
    // ends the session
    i8 userVerification(1: VpnManagerStruct.UserVerificationDataPacket packet)
    // session heartbeat
    i8 checkUserOnline(1: VpnManagerStruct.UserVerificationDataPacket packet)
    VpnManagerStruct.AppVersionInfoReturnStruct getAppVersionInfo()
    VpnManagerStruct.StringListReturnStruct getProvinceList(1: VpnManagerStruct.UserVerificationDataPacket packet, 2: string countryName)
    VpnManagerStruct.StringListReturnStruct getCityList(1: VpnManagerStruct.UserVerificationDataPacket packet, 2: string provinceName)
    VpnManagerStruct.VpnServerPageReturnStruct filterVpnServerList(1: VpnManagerStruct.UserVerificationDataPacket packet, 2: i32 pageSize, 3: i32 pageIndex, 4: VpnManagerStruct.FilterVpnServerListConditionStruct condition)
    VpnManagerStruct.VpnServerPageReturnStruct getPersonHonourServerList(1: VpnManagerStruct.UserVerificationDataPacket packet, 2: i32 pageSize, 3: i32 pageIndex)
    VpnManagerStruct.VpnServerConnectReturnStruct getServerConnectInfo(1: VpnManagerStruct.UserVerificationDataPacket packet, 2: string deviceId)
    VpnManagerStruct.VpnServerConnectReturnStruct mixDialConnect(1: VpnManagerStruct.UserVerificationDataPacket packet, 2: string provinceName, 3: string cityName)
    VpnManagerStruct.ServerIpUseInfoReturnStruct queryServerIpUseInfo(1: VpnManagerStruct.UserVerificationDataPacket packet, 2: string ip)
    VpnManagerStruct.UserLoginLogPageReturnStruct getUserLoginServerLog(1: VpnManagerStruct.UserVerificationDataPacket packet, 2: i32 pageSize, 3: i32 pageIndex)
    VpnManagerStruct.UserDetailInfoReturnStruct getUserDetailInfo(1: VpnManagerStruct.UserVerificationDataPacket packet)
}
