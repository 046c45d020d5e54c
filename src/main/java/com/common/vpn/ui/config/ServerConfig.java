package com.common.vpn.ui.config;

/**
 * 类功能说明：VPN管理服务器地址配置
 */
public class ServerConfig {

    /** 管理服务器主机名，HostChecker.refreshServerAddress 可改写 */
    public static String serverIp = "www.vpnservice.example";
}
