/*
 * Replaces the configured server host name with its resolved address on a separate thread. The
 * call returns at once, so code that reads ServerConfig.serverIp before the lookup ends still sees
 * the name.
 */
package com.common.vpn.common.util;

import com.common.vpn.ui.config.ServerConfig;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 类功能说明：刷新管理服务器地址：在后台线程把 ServerConfig.serverIp 的主机名解析成地址，解析失败时保留主机名
 */
public class HostChecker {

    public static void refreshServerAddress() {
        final String host = ServerConfig.serverIp;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ServerConfig.serverIp = InetAddress.getByName(host).getHostAddress();
                } catch (UnknownHostException e) {
                    // the name stays; the connections resolve it themselves
                }
            }
        }, "HostChecker").start();
    }
}
