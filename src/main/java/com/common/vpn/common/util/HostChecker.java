package com.common.vpn.common.util;

import com.common.vpn.ui.config.ServerConfig;

/**
 * 类功能说明：刷新管理服务器地址（系统属性 vpn.server.host 给出时使用该主机）
 */
public class HostChecker {

    public static void refreshServerAddress() {
        String host = System.getProperty("vpn.server.host");
        if (host != null && !host.isEmpty()) {
            ServerConfig.serverIp = host;
        }
    }
}
