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
     * @param position 当前所选的Position
     */
    void showPayTimesAt(List<PayTime> payTimes, int position);

    /**
     * Takes the newly selected position first and the previously selected one second.
     */
    void onItemChanged(int newPayPos, int orgPayPos);

    void onPayTimeSelected(PayTime payMoney);
}
