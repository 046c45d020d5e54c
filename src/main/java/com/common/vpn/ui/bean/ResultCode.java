/*
 * Holds a code and a msg; only getters exist and no setters.
 */
package com.common.vpn.ui.bean;

public class ResultCode {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

}
