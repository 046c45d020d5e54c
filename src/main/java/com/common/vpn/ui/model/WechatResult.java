/*
 * Holds a response with an integer code, a message and a payment data object, and declares only
 * getters for them.
 */
package com.common.vpn.ui.model;

import com.common.vpn.common.payUtils.wcpay.WechatPay;

public class WechatResult {

    private int code ;
    private String msg ;
    /**
     * 支付数据.
     */
    private WechatPay data ;

    public int getCode() {
        return code;
    }

    public WechatPay getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

}
