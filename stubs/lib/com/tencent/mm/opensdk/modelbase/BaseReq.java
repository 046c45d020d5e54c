/*
 * Stand-in for the WeChat Open SDK (billing, not rebuilt; payments answer unpaid): a request
 * sent to WeChat. Only the members this app calls.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
