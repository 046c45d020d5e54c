/*
 * Holds three string fields that are exposed only through getters; nothing in this class sets
 * them.
 */
package com.common.vpn.ui.bean;

public class WebUrl {

    private String goods_list;
    private String goodstxt;
    private String pay;

    public String getGoods_list() {
        return goods_list;
    }

    public String getGoodstxt() {
        return goodstxt;
    }

    public String getPay() {
        return pay;
    }
}
