// Structs of the VPN management service (VpnManagerMainServer.thrift).
namespace java com.common.vpn.VpnImp.vpnms.thriftStruct

struct UserLoginInfoStruct {
    1: string loginName
    2: string password
    3: string checkCode
    4: string timeCode
    5: i8 operationType
    6: bool forceLogin
    7: string loginIp
    8: i8 lineType
    9: string checkInfo
    10: string clientVersion
    11: string channelCode
}

struct UserNoLinkLoginInfoStruct {
    1: string loginName
    2: string password
    3: string checkCode
    4: string timeCode
    5: i8 operationType
    6: string loginIp
    7: string clientVersion
}

struct UserLoginReturnStruct {
    1: i8 errorNum
    2: string userId
    3: string sessionId
    4: string processId
    5: string linkMode
    6: string userType
}

// passwordMd5 is md5(password), authString md5(password + upper(userName))
struct UserRegisterInfoStruct {
    1: string userName
    2: string passwordMd5
    3: string authString
    4: string encryptedPassword
    5: string email
    6: string f
    7: string phone
    8: string qq
    9: string referrer
    10: string j
    11: i32 k
    12: string agentName
    13: string m
    14: string n
    15: string password
}

// sessionId is the login's session id, or md5(session id + randomCode) when randomCode is given
struct UserVerificationDataPacket {
    1: string userId
    2: string sessionId
    3: string processId
    4: string userType
    5: string linkMode
    6: string randomCode
}

// serverType: 0 foreign static, 1 domestic static, 2 dynamic shared, 3 dynamic dedicated,
// 4 gold dynamic, 21 any static-page type, 22 any dynamic type; idleStatus: 0 someone online,
// 1 nobody online, 2 any
struct FilterVpnServerListConditionStruct {
    1: string countryName
    2: string provinceName
    3: string cityName
    4: i8 serverType
    5: i8 isAvailableFilter
    6: i8 availableStatus
    7: i8 idleStatus
    8: i8 businessStatus
    9: i8 networkAttr
}

struct AppVersionInfoReturnStruct {
    1: i8 errorNum
    2: i32 newestVersion
    3: string newestVersionName
    4: string lowestVersionLimit
    5: string downloadUrl
    6: string backupDownloadUrl
    7: string updateTime
}

struct StringListReturnStruct {
    1: i8 errorNum
    2: list<string> items
}

struct VpnServerDisplayStruct {
    1: string serverName
    2: string deviceId
    3: string typeString
    4: string currentIp
    5: i32 currentOnlineUsers
    6: i32 maxCanLoadUsers
}

struct VpnServerPageReturnStruct {
    1: i8 errorNum
    2: i32 currentPageIndex
    3: bool hasPrePage
    4: bool hasNextPage
    5: i32 totalRecordCount
    6: list<VpnServerDisplayStruct> servers
}

struct VpnServerConnectInfoStruct {
    1: string deviceId
    2: string serverName
    3: i8 serverType
    4: i8 dialStatus
    5: string address
    6: string currentIp
    7: string openvpnCa
    8: string openvpnCert
    9: string openvpnKey
    10: string openvpnPort
}

struct VpnServerConnectReturnStruct {
    1: i8 errorNum
    2: bool isPersonHonourLine
    3: VpnServerConnectInfoStruct server
}

struct ServerIpUseInfoReturnStruct {
    1: i8 errorNum
    2: i32 currentUserUseNum
    3: i32 appearNum
    4: i32 howManyUserUseit
    5: string ip
}

// startTime in ms since the epoch, loginInterval in seconds
struct UserLoginLogStruct {
    1: string vpnDeviceId
    2: string vpnServerName
    3: string vpnServerIp
    4: string userLoginIp
    5: i64 startTime
    6: i64 loginInterval
}

struct UserLoginLogPageReturnStruct {
    1: i8 errorNum
    2: i32 currentPageIndex
    3: bool hasPrePage
    4: bool hasNextPage
    5: i32 totalRecordCount
    6: list<UserLoginLogStruct> logs
}

// times in ms since the epoch, durations in seconds, traffic in KB
struct UserDetailInfoReturnStruct {
    1: i8 errorNum
    2: i8 gender
    3: string type
    4: string userName
    5: double remainTraffic
    6: string trafficExpireTime
    7: i64 leftTime
    8: i64 endTime
    9: string trafficLinkQty
    10: string trafficCanLinkMaxQty
    11: string linkQty
    12: string canLinkMaxQty
    13: string email
    14: string referrer
    15: string agencyName
    16: double rechargeTrafficSum
    17: i64 serviceTime
    18: string qq
    19: string phoneNumber
    20: i64 lastLoginTime
    21: i64 registerTime
}
