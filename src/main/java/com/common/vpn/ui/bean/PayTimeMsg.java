/*
 * Pairs a message string with an expanded flag, which starts false and changes only through
 * setExpanded.
 */
package com.common.vpn.ui.bean;

public class PayTimeMsg {
    private String msg;
    private boolean isExpanded;

    public String getMsg() {
        return msg;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
