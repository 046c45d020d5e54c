/*
 * Reply holder with getters only: a code, a message and a string payload, with no code here that
 * assigns the fields.
 */
package com.common.vpn.ui.model;

/**
 * Server reply whose data is a string (an sms_no, or an Alipay order string).
 */
public class CodeResult {

    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
