/*
 * Maps the byte from the wire to a mode by scanning values(). For example, fromValue(1) is
 * ConsumeMonthlyTime, while 5 and -1 both give None.
 */
package com.common.vpn.ui.enumeration;

/**
 * How a login consumes the account. The values are those the server sends and the VPN user
 * suffix uses ("@VPN_0" traffic, "@VPN_1" monthly time); any other value is None.
 */
public enum UserLoginLinkModeEnum {
    None((byte) -1),
    ConsumeTraffic((byte) 0),
    ConsumeMonthlyTime((byte) 1);

    private final byte value;

    UserLoginLinkModeEnum(byte value) {
        this.value = value;
    }

    /**
     * Returns the byte to send back, which is -1 for None.
     */
    public byte value() {
        return value;
    }

    public static UserLoginLinkModeEnum fromValue(byte value) {
        for (UserLoginLinkModeEnum mode : values()) {
            if (mode.value == value) return mode;
        }
        return None;
    }
}
