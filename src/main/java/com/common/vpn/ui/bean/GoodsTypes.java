/*
 * Describes one goods entry: an id, a subject, two prices, a category id, a nested price_range
 * list and an AttributeBean holding quantity, days, traffic and usergroupid. Every field has a
 * plain getter and setter with no checks.
 */
package com.common.vpn.ui.bean;

import java.util.List;

public class GoodsTypes {

    private AttributeBean attribute;
    private String id;
    private String subject;
    /**
     * Both prices are doubles, so sums can pick up binary rounding error; for example, 0.1 + 0.2
     * gives 0.30000000000000004. Round them before showing or comparing.
     */
    private double costprice;
    private double price;
    /**
     * Starts at -99 instead of Java's default of 0, so an entry whose category was never set can
     * be told apart from one set to 0. setCategoryid overwrites it with no range check.
     */
    private int categoryid=-99;
    private List<List<Integer>> price_range;

    public AttributeBean getAttribute() {
        return attribute;
    }

    public int getCategoryid() {
        return categoryid;
    }

    public double getCostprice() {
        return costprice;
    }

    public String getId() {
        return id;
    }

    public double getPrice() {
        return price;
    }

    public List<List<Integer>> getPrice_range() {
        return price_range;
    }

    public String getSubject() {
        return subject;
    }

    public void setAttribute(AttributeBean attribute) {
        this.attribute = attribute;
    }

    public void setCategoryid(int categoryid) {
        this.categoryid = categoryid;
    }

    public void setCostprice(double costprice) {
        this.costprice = costprice;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPrice_range(List<List<Integer>> price_range) {
        this.price_range = price_range;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }


    public static class AttributeBean {
        private int quantity;
        /**
         * days is a double while the other three attributes are ints, so only days can hold a
         * fractional value such as 0.5.
         */
        private double days;
        private int traffic;
        private int usergroupid;

        public double getDays() {
            return days;
        }

        public int getQuantity() {
            return quantity;
        }

        public int getTraffic() {
            return traffic;
        }

        public int getUsergroupid() {
            return usergroupid;
        }

        public void setDays(double days) {
            this.days = days;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public void setTraffic(int traffic) {
            this.traffic = traffic;
        }

        public void setUsergroupid(int usergroupid) {
            this.usergroupid = usergroupid;
        }
    }
}
