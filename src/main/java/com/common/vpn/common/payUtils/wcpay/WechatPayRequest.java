/*
 * Carries one WeChat payment from the Builder to WeChat and routes the answer back. pay() opens
 * the WeChat API with the app id, copies the fields into a PayReq and records itself in the static
 * pending slot before sending. The static onResp later takes that slot, empties it and calls the
 * matching PayCallback method. Only one request can wait at a time: a second pay() before an
 * answer replaces the first, whose callback then never fires.
 */
package com.common.vpn.common.payUtils.wcpay;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * One WeChat payment: sends the order to WeChat; WeChat's answer comes back through the app's
 * WXPayEntryActivity, which passes it to onResp.
 */
public class WechatPayRequest {

    /**
     * The request WeChat answers next.
     */
    private static WechatPayRequest pending;

    /**
     * Set only through the Builder and never checked, so a missing value reaches PayReq as null.
     */
    private Activity activity;
    private String appId;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    private String timeStamp;
    private String sign;
    private PayCallback callback;

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    public void pay() {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
        api.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.packageValue = "Sign=WXPay";
        req.sign = sign;
        // Stored before sendReq so the request can be found however soon the answer arrives.
        pending = this;
        api.sendReq(req);
    }

    /**
     * WeChat's answer to the pending request: errCode 0 paid, -2 cancelled, others failed.
     */
    public static void onResp(BaseResp resp) {
        WechatPayRequest request = pending;
        // Emptied before dispatch, so a second answer without a new pay() is ignored.
        pending = null;
        if (request == null || request.callback == null) {
            return;
        }
        // For example errCode -1 goes to onPayFailed(-1); the callback must be set before the
        // answer comes, or the check above drops the answer.
        if (resp.errCode == 0) {
            request.callback.onPayFinished(resp.errCode);
        } else if (resp.errCode == -2) {
            request.callback.onPayCancelled(resp.errCode);
        } else {
            request.callback.onPayFailed(resp.errCode);
        }
    }

    public interface PayCallback {
        default void onPayFinished(int code) {
        }

        default void onPayFailed(int code) {
        }

        default void onPayCancelled(int code) {
        }
    }

    public static class Builder {
        /**
         * build() hands out this same object, so setters called after build still change it.
         */
        private final WechatPayRequest request = new WechatPayRequest();

        public Builder setActivity(Activity activity) {
            request.activity = activity;
            return this;
        }

        public Builder setAppId(String appId) {
            request.appId = appId;
            return this;
        }

        public Builder setPartnerId(String partnerId) {
            request.partnerId = partnerId;
            return this;
        }

        public Builder setPrepayId(String prepayId) {
            request.prepayId = prepayId;
            return this;
        }

        public Builder setNonceStr(String nonceStr) {
            request.nonceStr = nonceStr;
            return this;
        }

        public Builder setTimestamp(String timeStamp) {
            request.timeStamp = timeStamp;
            return this;
        }

        public Builder setSign(String sign) {
            request.sign = sign;
            return this;
        }

        public WechatPayRequest build() {
            return request;
        }
    }
}
