/*
 * Stand-in for the WeChat Open SDK (billing, not rebuilt): payments answer unpaid, errCode -1
 * (failed, no payment made); only a test may set paid. Like WeChat, the answer goes to the app's
 * <package>.wxapi.WXPayEntryActivity, which reads it with handleIntent. Only the members this
 * app calls.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXAPIFactory {

    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static volatile boolean paid = false;

    /**
     * For tests only: later payments answer errCode 0 (paid). No run or start sets it.
     */
    public static void setPaidForTest(boolean value) {
        paid = value;
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return !TextUtils.isEmpty(id);
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // Any request other than a PayReq fails this cast, while the SDK's sendReq accepts
                // every BaseReq type.
                PayReq pay = (PayReq) req;
                int errCode = paid && !TextUtils.isEmpty(pay.prepayId) && !TextUtils.isEmpty(pay.sign) ? 0 : -1;
                String pkg = context.getPackageName();
                Intent intent = new Intent();
                intent.setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(EXTRA_ERR_CODE, errCode);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                // The answer is a plain BaseResp. In the SDK a payment's answer arrives as a
                // PayResp, which getType tells apart.
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
