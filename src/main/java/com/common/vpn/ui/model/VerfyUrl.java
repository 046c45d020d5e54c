package com.common.vpn.ui.model;

/**
 * url_list 数据
 */
public class VerfyUrl {

    /**
     * Nothing here assigns these fields, so they stay null unless set reflectively.
     */
    private String checksms;
    private String sendsms_zhilian;

    /**
     * 获取短信校验地址
     * @return 地址
     */
    public String getChecksms() {
        return checksms;
    }

    /**
     * 获取短信发送地址
     * @return 地址
     */
    public String getSendsms_zhilian() {
        return sendsms_zhilian;
    }


}
