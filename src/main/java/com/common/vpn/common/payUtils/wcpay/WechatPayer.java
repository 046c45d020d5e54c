/*
 * Lazily creates one shared payer under a lock and forwards each request's pay call unchanged,
 * keeping no request state itself.
 */
package com.common.vpn.common.payUtils.wcpay;

public class WechatPayer {

    private static WechatPayer instance;
    private static final Object lock = new Object();

    public static WechatPayer getInstance() {
        if (instance == null)
            synchronized (lock) {
                if (instance == null)
                    instance = new WechatPayer();
            }
        return instance;
    }

    public void pay(WechatPayRequest request) {
        request.pay();
    }

}
