/*
 * Stand-in for the WeChat Open SDK (billing, not rebuilt; payments answer unpaid): WeChat's
 * answer, errCode 0 paid, -1 failed, -2 cancelled. Only the members this app calls.
 */
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {
    /**
     * The SDK's BaseResp is abstract and also has errStr and getType. This one is concrete and
     * holds errCode only.
     */
    public int errCode;
}
