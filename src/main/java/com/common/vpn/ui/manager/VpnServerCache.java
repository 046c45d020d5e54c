/*
 * Holds a list of servers that can be filtered by a substring of their names. getInstance returns
 * a new, empty cache on every call, so the list lasts only as long as the caller keeps that
 * instance.
 */
package com.common.vpn.ui.manager;

import com.common.vpn.common.util.StringUtils;
import com.common.vpn.ui.model.VpnServerPhoneDisplayParcelableInfo;

import java.util.ArrayList;

/**
 * 可连接VPN服务列表缓存
 */
public class VpnServerCache {

    private ArrayList<VpnServerPhoneDisplayParcelableInfo> servers;

    private VpnServerCache() {
    }

    public static VpnServerCache getInstance() {
        return new VpnServerCache();
    }

    public ArrayList<VpnServerPhoneDisplayParcelableInfo> filterServers(String filter) {
        ArrayList<VpnServerPhoneDisplayParcelableInfo> ret = new ArrayList<>();
        // A null or empty list is replaced with a new empty one, so getServers returns a list from
        // then on.
        if (servers == null || servers.size() == 0) {
            servers = new ArrayList<>();
            return ret;
        }
        if (StringUtils.isEmpty(filter)) {
            // With no filter the cached list itself is returned, so a change made to the result
            // also changes the cache.
            ret = servers;
        } else {
            for (VpnServerPhoneDisplayParcelableInfo server : servers) {
                if (server.getServerName().indexOf(filter) != -1) {
                    ret.add(server);
                }
            }
        }
        return ret;
    }

    public ArrayList<VpnServerPhoneDisplayParcelableInfo> getServers() {
        return servers;
    }

    public void setServers(ArrayList<VpnServerPhoneDisplayParcelableInfo> servers) {
        this.servers = servers;
    }

    public void addServers(ArrayList<VpnServerPhoneDisplayParcelableInfo> _servers) {
        if (this.servers == null || this.servers.size() == 0) {
            setServers(_servers);
        } else {
            for (VpnServerPhoneDisplayParcelableInfo server : _servers) {
                this.servers.add(server);
            }
        }
    }
}
