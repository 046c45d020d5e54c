/*
 * Converts the server's byte by scanning values() for a match. For example, fromValue(2) is
 * WhiteGold, and fromValue(7) falls back to NoneUserType, whose own value is 0.
 */
package com.common.vpn.ui.enumeration;

/** Account level as the server sends it (1 gold, 2 white gold); any other value is NoneUserType. */
public enum UserTypeEnum {
    NoneUserType((byte) 0),
    Gold((byte) 1),
    WhiteGold((byte) 2);

    private final byte value;

    UserTypeEnum(byte value) {
        this.value = value;
    }

    public byte value() {
        return value;
    }

    public static UserTypeEnum fromValue(byte value) {
        for (UserTypeEnum type : values()) {
            if (type.value == value) return type;
        }
        return NoneUserType;
    }
}
