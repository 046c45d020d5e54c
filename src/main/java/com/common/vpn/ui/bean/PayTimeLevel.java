/*
 * Describes one priced entry with goodId, categoryid, costprice, price, price_range, a msg and an
 * int type, plus two flags. It shares categoryid, costprice, price and price_range with GoodsTypes
 * and has goodId in place of id.
 */
package com.common.vpn.ui.bean;

import java.util.List;

public class PayTimeLevel {
    /**
     * Both flags are set to false explicitly, which is also Java's default, so removing the
     * initializers would not change behaviour.
     */
    private boolean isSelect = false;
    private boolean isTop = false;
    private String msg;
    /**
     * Starts at 0, unlike GoodsTypes where categoryid starts at -99. A value copied over from
     * there keeps -99, but a fresh instance here reads 0.
     */
    private int categoryid;
    private double costprice;
    private String goodId;
    private double price;
    /**
     * A nested list whose inner lists have no length fixed by the type. The outer list may be
     * null, and inner lists may be empty.
     */
    private List<List<Integer>> price_range;
    private int type;


    public int getCategoryid() {
        return categoryid;
    }

    public double getCostprice() {
        return costprice;
    }

    public String getGoodId() {
        return goodId;
    }

    public String getMsg() {
        return msg;
    }

    public double getPrice() {
        return price;
    }

    public List<List<Integer>> getPrice_range() {
        return price_range;
    }

    public int getType() {
        return type;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setCategoryid(int categoryid) {
        this.categoryid = categoryid;
    }

    public void setCostprice(double costprice) {
        this.costprice = costprice;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPrice_range(List<List<Integer>> price_range) {
        this.price_range = price_range;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public void setType(int type) {
        this.type = type;
    }
}
