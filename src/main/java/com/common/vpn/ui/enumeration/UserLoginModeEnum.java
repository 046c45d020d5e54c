/*
 * A two-way choice with no wire value; callers compare the constants directly.
 */
package com.common.vpn.ui.enumeration;

/** Normal login, or login without a link to the personal exclusive line list. */
public enum UserLoginModeEnum {
    Normal,
    PersonHonourList
}
