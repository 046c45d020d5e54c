package com.common.vpn.ui.callback;

import com.common.vpn.ui.bean.PayTime;

import java.util.List;

public interface PayTimeCallback {
    /**
     * 接口回调
     *
     * @param payTimes 支付时间数组
     */
    void showPayTimes(List<PayTime> payTimes);

    /**
     * 显示支付时间并设置选中项
     *
     * @param payMethod 0 pays with Alipay, any other value with WeChat
     */
    void showPayTimesAt(List<PayTime> payTimes, int payMethod);

    /**
     * Takes the connection count first and the duration second.
     */
    void onItemChanged(int quantity, int duration);

    void onPayTimeSelected(PayTime payTime);
}
