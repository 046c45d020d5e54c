/*
 * Runs an Alipay order on a background thread and reports the outcome on the thread that built the
 * payment. A caller gets an instance from PaymentBuilder, which supplies the activity, then calls
 * setOrderInfo and optionally setCallback before pay. pay starts a thread that calls PayTask.pay
 * and posts the raw result string as message what 1 to the handler. The handler parses that string
 * with PayResult, shows a toast and calls exactly one of the three callback methods chosen by
 * resultStatus.
 */
package com.common.vpn.common.payUtils.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

public class AlipayPayment {
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the payment, so
     * build must run on a thread with a looper, such as the UI thread, and toasts and callbacks
     * then run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // what 1 is only sent by pay's worker; msg.obj is the raw string returned by
                // PayTask.pay.
                case 1: {
                    PayResult payResult = new PayResult((String) msg.obj);

                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(activity,
                                "支付成功",
                                Toast.LENGTH_SHORT).show();
                        // callback stays null when setCallback was never called, so each branch
                        // checks it; the toast is shown either way.
                        if (callback != null) callback.onSuccess(resultInfo);
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(activity,
                                    "支付结果确认中",
                                    Toast.LENGTH_SHORT).show();
                            if (callback != null) callback.onPending(resultInfo);
                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(activity,
                                    "支付失败!错误码" + resultStatus,
                                    Toast.LENGTH_SHORT).show();
                            // Every other status, including a missing one, lands here: for example
                            // "6001" shows 支付失败!错误码6001 and calls onFailure.
                            if (callback != null) callback.onFailure(resultInfo);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    private Activity activity;
    private PayCallback callback;
    private String orderInfo;

    public AlipayPayment setCallback(PayCallback callback) {
        this.callback = callback;
        return this;
    }

    public void pay() {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.pay waits for the Alipay result, so it runs on this new thread and not
                // on the handler's thread; orderInfo is read here, so setOrderInfo has to be
                // called before pay.
                PayTask alipay = new PayTask(activity);
                String result = alipay.pay(orderInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public interface PayCallback {
        void onSuccess(String result);

        void onFailure(String result);

        void onPending(String result);
    }

    public static class PaymentBuilder {
        private Activity activity;

        public PaymentBuilder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public AlipayPayment build() {
            AlipayPayment payment = new AlipayPayment();
            // The builder writes the private field directly because the payment has no activity
            // setter; callback and orderInfo stay null until set.
            payment.activity = activity;
            return payment;
        }
    }
}
