/*
 * Stand-in for the Alipay SDK (billing, not rebuilt): answers unpaid. An order string gets
 * "6001" (the user left the payment), an empty one "4000" (order failed); only a test may set
 * paid. Only the members this app calls.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile boolean paid = false;

    /**
     * The activity is ignored here, while the Alipay SDK uses it to show its payment pages; no
     * screen opens.
     */
    public PayTask(Activity activity) {
    }

    /**
     * For tests only: later payments answer "9000" (paid). No run or start sets it.
     */
    public static void setPaidForTest(boolean value) {
        paid = value;
    }

    /**
     * Blocking, like the SDK's; returns "resultStatus={..};memo={..};result={..}".
     */
    public String pay(String orderInfo, boolean showLoading) {
        String status;
        String memo;
        if (orderInfo == null || orderInfo.isEmpty()) {
            status = "4000";
            memo = "订单支付失败";
        } else if (paid) {
            status = "9000";
            memo = "处理成功";
        } else {
            status = "6001";
            memo = "用户中途取消";
        }
        String result = "9000".equals(status) ? orderInfo : "";
        return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
    }
}
