/*
 * Holds no state of its own: the one shared instance forwards an Alipay payment or a WeChat
 * request to the shared payer of that channel, so callers need only this class to start a payment
 * of either kind.
 */
package com.common.vpn.common.payUtils;

import com.common.vpn.common.payUtils.alipay.AlipayPayer;
import com.common.vpn.common.payUtils.alipay.AlipayPayment;
import com.common.vpn.common.payUtils.wcpay.WechatPayRequest;
import com.common.vpn.common.payUtils.wcpay.WechatPayer;

/**
 * Single entry for starting a payment; hands it to the payer of its channel.
 */
public class PayManager {

    private static final PayManager instance = new PayManager();

    public static PayManager getInstance() {
        return instance;
    }

    public void payWithAlipay(AlipayPayment payment) {
        AlipayPayer.getInstance().pay(payment);
    }

    public void payWithWechat(WechatPayRequest request) {
        WechatPayer.getInstance().pay(request);
    }
}
