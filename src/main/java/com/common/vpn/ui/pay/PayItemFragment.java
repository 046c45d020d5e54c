/*
 * Common supertype for the pay pages. It joins the child fragment base with the Alipay, pay client
 * and WeChat callbacks so that PayListFragment can route results to either page.
 */
package com.common.vpn.ui.pay;

import com.common.vpn.common.payUtils.PayClient;
import com.common.vpn.common.payUtils.alipay.AlipayPayment;
import com.common.vpn.common.payUtils.wcpay.WechatPayRequest;
import com.common.vpn.ui.fragment.ActivityChildBaseFragment;

public abstract class PayItemFragment extends ActivityChildBaseFragment
        implements AlipayPayment.PayCallback, PayClient.PayCallback, WechatPayRequest.PayCallback {
}
