/*
 * Wraps a single VerfyUrl, reachable through one getter, with no setter.
 */
package com.common.vpn.ui.model;

/**
 * 验证码发送地址数据model
 */
public class VerfyUrlData {
    private VerfyUrl url_list;

    public VerfyUrl getUrl_list() {
        return url_list;
    }
    
}
