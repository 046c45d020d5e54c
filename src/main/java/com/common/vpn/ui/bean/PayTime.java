/*
 * Holds an int type, a flag read through isOpenCost, and three optional payloads: a PayTimeLevel,
 * a PayTimeMsg and a PayTimeType. Nothing here links type to which payload is filled, so any
 * number of the three may be set or left null at once.
 */
package com.common.vpn.ui.bean;

public class PayTime {

    private boolean isOpenCost;
    private int type;
    private PayTimeLevel payTimeLevel;
    private PayTimeMsg payTimeMsg;
    private PayTimeType payTimeType;

    public PayTimeLevel getPayTimeLevel() {
        return payTimeLevel;
    }

    public PayTimeMsg getPayTimeMsg() {
        return payTimeMsg;
    }

    public PayTimeType getPayTimeType() {
        return payTimeType;
    }

    public int getType() {
        return type;
    }

    public boolean isOpenCost() {
        return isOpenCost;
    }

    public void setOpenCost(boolean openCost) {
        isOpenCost = openCost;
    }

    public void setPayTimeLevel(PayTimeLevel payTimeLevel) {
        this.payTimeLevel = payTimeLevel;
    }

    public void setPayTimeMsg(PayTimeMsg payTimeMsg) {
        this.payTimeMsg = payTimeMsg;
    }

    public void setPayTimeType(PayTimeType payTimeType) {
        this.payTimeType = payTimeType;
    }

    public void setType(int type) {
        this.type = type;
    }
}
