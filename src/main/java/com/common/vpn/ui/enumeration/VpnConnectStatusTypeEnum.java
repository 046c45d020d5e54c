package com.common.vpn.ui.enumeration;

/**
 * VPN连接状态枚举
 */
public enum VpnConnectStatusTypeEnum {
    /**
     * 无状态
     */
    NoneStatus,
    /**
     * 正在进行连接
     */
    Connecting,
    /**
     *VPN连接成功，但不能打开tun虚拟网卡
     */
    CanNotOpenTun,
    /**
     * VPN连接成功
     */
    ConnectSuccess,
    /**
     *VPN连接失败
     */
    ConnectFail,
    /**
     * VPN异常断开连接
     */
    AbnormalDisconnect
}
