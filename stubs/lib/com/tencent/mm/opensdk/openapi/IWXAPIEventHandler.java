/*
 * Stand-in for the WeChat Open SDK (billing, not rebuilt; payments answer unpaid): receives
 * WeChat's answer. Only the members this app calls.
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
