/*
 * Receives WeChat's payment result intent, lets the SDK parse it into a response, and forwards
 * that response to WechatPayRequest.
 */
package com.galtedex.wldl.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.common.vpn.common.payUtils.wcpay.WechatPayRequest;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** WeChat's answer to a payment arrives here and goes on to WechatPayRequest. */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
        // Finishing right after handing off the intent keeps this screen from staying up; the
        // result carries on through onResp.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        WechatPayRequest.onResp(resp);
    }
}
