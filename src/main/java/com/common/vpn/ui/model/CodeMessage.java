/*
 * Read-only holder of an integer code and a message, with getters only.
 */
package com.common.vpn.ui.model;

public class CodeMessage {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
