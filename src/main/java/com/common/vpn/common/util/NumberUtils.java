/*
 * Every parser trims first, so " 42 " gives 42.
 */
package com.common.vpn.common.util;

/** Number parsing; text that is not a number gives the default (0 unless given). */
public class NumberUtils {

    public static int parseInt(String text) {
        return parseIntOrDefault(text, 0);
    }

    public static int parseIntOrDefault(String text, int def) {
        try {
            // Null text, an overflow such as "2147483648" and non-digits all throw
            // RuntimeExceptions that are caught here and give def.
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    public static long parseLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
