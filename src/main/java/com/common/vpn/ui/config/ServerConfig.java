package com.common.vpn.ui.config;

/**
 * 类功能说明：VPN管理服务器地址配置
 */
public class ServerConfig {

    /** 管理服务器主机名；HostChecker.refreshServerAddress 在后台线程把它换成解析出的地址 */
    public static volatile String serverIp = "www.vpnservice.example";
}
