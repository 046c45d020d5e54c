/*
 * Maps each VPN engine connection level to a Chinese label; levels with no case fall to the
 * unknown-state text.
 */
package com.common.vpn.ui.enumeration;

import de.blinkt.openvpn.core.VpnStatus;

/**
 * Log labels for the VPN engine's levels.
 */
public class ConnectionStatusText {

    public static String describe(VpnStatus.ConnectionStatus status) {
        // A null status throws NullPointerException here, as switching on a null enum does.
        switch (status) {
            case LEVEL_CONNECTED:
                return "已连接";
            case LEVEL_VPNPAUSED:
                return "已暂停";
            case LEVEL_CONNECTING_SERVER_REPLIED:
                return "正在连接（服务器已应答）";
            case LEVEL_CONNECTING_NO_SERVER_REPLY_YET:
                return "正在连接（等待服务器应答）";
            case LEVEL_NONETWORK:
                return "无网络";
            case LEVEL_NOTCONNECTED:
                return "未连接";
            case LEVEL_AUTH_FAILED:
                return "认证失败";
            case LEVEL_WAITING_FOR_USER_INPUT:
                return "等待用户输入";
            default:
                return "未知状态";
        }
    }
}
