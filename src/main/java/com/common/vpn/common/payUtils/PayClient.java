/*
 * Runs the pay pages' server requests in two network steps. withUrls first GETs a fixed init
 * address and reads its url_list, and only when both the goods-list and pay URLs are present does
 * it run the real request against them. Every public call repeats that lookup, since nothing is
 * cached. Replies pass through Reply, which turns network errors and empty bodies into showMessage
 * calls and hands any other body, unparsed, to the matching PayCallback method of the activity
 * given to the constructor.
 */
package com.common.vpn.common.payUtils;

import android.app.Activity;
import android.text.TextUtils;

import com.common.vpn.ui.bean.WebUrl;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Web requests of the pay pages. The URLs come from the server's url_list first; each reply body
 * goes as it is to the activity, which must implement PayCallback.
 */
public class PayClient {

    private static final String INIT_URL = "https://www.vpnservice.example/Wap/App/init";

    private final PayCallback callback;

    public PayClient(Activity activity) {
        // An activity that does not implement PayCallback makes this cast throw ClassCastException
        // at construction.
        this.callback = (PayCallback) activity;
    }

    public void fetchMealPackages() {
        withUrls(new UrlsReady() {
            @Override
            void run(WebUrl urls) {
                OkHttpUtils.get().url(urls.getGoods_list()).build().execute(new Reply() {
                    @Override
                    void deliver(String body) {
                        callback.onMealList(body);
                    }
                });
            }
        });
    }

    public void payAlipay(String goodsId, int duration, int quantity, String kind) {
        order(goodsId, duration, quantity, kind, "alipay");
    }

    public void payWechat(String goodsId, int duration, int quantity, String kind) {
        order(goodsId, duration, quantity, kind, "wechat");
    }

    /**
     * Asks the pay URL for an order; the reply goes to onAlipayResult or onWechatResult.
     */
    private void order(final String goodsId, final int duration, final int quantity, final String kind,
                       final String channel) {
        withUrls(new UrlsReady() {
            @Override
            void run(WebUrl urls) {
                // The int arguments go as decimal strings, so duration 30 and quantity 1 post
                // days=30 and quantity=1.
                OkHttpUtils.post().url(urls.getPay())
                        .addParams("goods_id", goodsId)
                        .addParams("days", String.valueOf(duration))
                        .addParams("quantity", String.valueOf(quantity))
                        .addParams("type", kind)
                        .addParams("channel", channel)
                        .build()
                        .execute(new Reply() {
                            @Override
                            void deliver(String body) {
                                // Any channel other than "alipay" lands in onWechatResult; the two
                                // public pay methods pass only these two values.
                                if ("alipay".equals(channel)) {
                                    callback.onAlipayResult(body);
                                } else {
                                    callback.onWechatResult(body);
                                }
                            }
                        });
            }
        });
    }

    private void withUrls(final UrlsReady next) {
        OkHttpUtils.get().url(INIT_URL).build().execute(new Reply() {
            @Override
            void deliver(String body) {
                UrlDirectory directory = null;
                try {
                    // Gson's parse errors are RuntimeExceptions, so a non-JSON body leaves
                    // directory null and ends in the message below instead of escaping from the
                    // callback.
                    directory = new Gson().fromJson(body, UrlDirectory.class);
                } catch (RuntimeException e) {
                    // an unreadable reply is reported below
                }
                WebUrl urls = directory == null ? null : directory.url_list;
                // Both URLs are required for every request, so a directory without a pay URL also
                // stops fetchMealPackages.
                if (urls == null || TextUtils.isEmpty(urls.getGoods_list()) || TextUtils.isEmpty(urls.getPay())) {
                    callback.showMessage("数据异常,请重试");
                    return;
                }
                next.run(urls);
            }
        });
    }

    private static class UrlDirectory {
        /**
         * Gson fills this by field name from the reply's url_list object, so the field must keep
         * that name.
         */
        private WebUrl url_list;
    }

    private abstract static class UrlsReady {
        abstract void run(WebUrl urls);
    }

    /**
     * Network errors and empty bodies become a message; other bodies are delivered.
     */
    private abstract class Reply extends StringCallback {
        /**
         * A failed request never reaches deliver, so the next step of the chain is simply dropped
         * after the message.
         */
        @Override
        public void onError(Call call, Exception e, int id) {
            callback.showMessage("网络请求失败！若网络正常，请重试");
        }

        @Override
        public void onResponse(String response, int id) {
            // TextUtils.isEmpty covers a null body as well as an empty one, so deliver always gets
            // text.
            if (TextUtils.isEmpty(response)) {
                callback.showMessage("数据获取异常,请重试");
            } else {
                deliver(response);
            }
        }

        abstract void deliver(String body);
    }

    public interface PayCallback {
        void showMessage(String msg);

        void onAlipayResult(String result);

        void onWechatResult(String result);

        void onMealList(String result);
    }
}
