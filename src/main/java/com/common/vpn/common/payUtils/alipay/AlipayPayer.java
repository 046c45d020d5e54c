/*
 * Lazily creates one shared payer under a lock, checking for null before and inside the lock, and
 * passes each payment's pay call straight through without holding any payment state.
 */
package com.common.vpn.common.payUtils.alipay;

public class AlipayPayer {

    private static AlipayPayer instance;
    private static final Object lock = new Object();

    public static AlipayPayer getInstance() {
        if (instance == null)
            synchronized (lock) {
                if (instance == null)
                    instance = new AlipayPayer();
            }
        return instance;
    }

    public void pay(AlipayPayment payment) {
        payment.pay();
    }

}
