/*
 * Holds the same entry fields as PayTimeLevel, except that type is a String here rather than an
 * int. It adds a Title, an isShow flag, and money and oldMoney alongside price and costprice.
 */
package com.common.vpn.ui.bean;

import java.util.List;

public class PayTimeType {
    /**
     * 类型
     */
    private String type;
    /**
     * 套餐号码
     */
    private String goodId;
    /**
     * The field name is capitalized, but it is still reached through getTitle and setTitle.
     */
    private String Title;
    private String msg;
    private double costprice;
    private double price;
    /**
     * Starts at 0, not at the -99 that GoodsTypes uses.
     */
    private int categoryid;
    private List<List<Integer>> price_range;
    private boolean isSelect = false;
    private boolean isTop = false;
    /**
     * Has no initializer, unlike isSelect and isTop, but it still starts false by Java's default.
     */
    private boolean isShow;
    /**
     * Kept separate from price and costprice; nothing here derives one pair from the other, so
     * each value must be set on its own.
     */
    private double money;
    private double oldMoney;

    public int getCategoryid() {
        return categoryid;
    }

    public double getCostprice() {
        return costprice;
    }

    public String getGoodId() {
        return goodId;
    }

    public double getMoney() {
        return money;
    }

    public String getMsg() {
        return msg;
    }

    public double getOldMoney() {
        return oldMoney;
    }

    public double getPrice() {
        return price;
    }

    public List<List<Integer>> getPrice_range() {
        return price_range;
    }

    public String getTitle() {
        return Title;
    }

    public String getType() {
        return type;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public boolean isShow() {
        return isShow;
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

    public void setMoney(double money) {
        this.money = money;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOldMoney(double oldMoney) {
        this.oldMoney = oldMoney;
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

    public void setShow(boolean show) {
        isShow = show;
    }

    public void setTitle(String title) {
        // No this. prefix is needed because the lowercase parameter title differs in case from the
        // field Title, and Java names are case-sensitive.
        Title = title;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public void setType(String type) {
        this.type = type;
    }
}
