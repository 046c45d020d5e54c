package com.common.vpn.ui.model;

/**
 * 服务器状态信息
 */
public class ServerStatusInfo {

    /**
     * 是否有效.<br>
     */
    private boolean valid;

    /**
     * 类型.<br>
     */
    private int type;

    /**
     * 主机名称.<br>
     */
    private String host;

    /**
     * 端口.<br>
     */
    private int port;

    /**
     * 时间戳.<br>
     */
    private long timestamp;

    /**
     * IP地址.<br>
     */
    private String ip;

    /**
     * token.<br>
     */
    private String token;

    /**
     * 构造函数.<br>
     */
    public ServerStatusInfo() {

    }

    /**
     * 清空状态信息.<br>
     */
    public void clear() {
        // Only the flag is reset. Type, host, port, timestamp, IP and token keep their last values
        // until the next update.
        valid = false;
    }

    /**
     * 更新状态信息.<br>
     *
     * @param type      类型.
     * @param host      主机名称.
     * @param port      端口.
     * @param timestamp 时间戳.
     * @param ip        主机IP地址.
     * @param token     token.
     */
    public void update(int type, String host, int port, long timestamp, String ip, String token) {
        this.type = type;
        this.host = host;
        this.port = port;
        this.timestamp = timestamp;
        this.ip = ip;
        this.token = token;

        // Every update marks the info valid, even when host, ip or token are null.
        valid = true;
    }

    /**
     * 获取类型.<br>
     *
     * @return 类型.
     */
    public int getType() {
        return type;
    }

    /**
     * 获取主机名称.<br>
     *
     * @return 主机名称.
     */
    public String getHost() {
        return host;
    }

    /**
     * 获取时间戳.<br>
     *
     * @return 时间戳.
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * 获取主机IP地址.<br>
     *
     * @return 主机IP地址.
     */
    public String getIp() {
        return ip;
    }
}
