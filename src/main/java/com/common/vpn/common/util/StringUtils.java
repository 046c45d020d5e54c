/*
 * Pure text helpers with no shared state; several are built on normalize and isEmpty.
 */
package com.common.vpn.common.util;

import java.util.regex.Pattern;

/** String helpers; all accept null where a text may be missing. */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(String s) {
        // Whitespace-only text such as "  " counts as blank but not as empty.
        return s == null || s.trim().length() == 0;
    }

    /** Letters, digits and "_", 4 to 15 chars. */
    public static boolean isValidUserName(String s) {
        // matches() needs the whole string to fit, so "ab_1" passes while "abc" and "a-bc" fail.
        return s != null && s.matches("[A-Za-z0-9_]{4,15}");
    }

    public static String[] split(String s, String sep) {
        // Pattern.quote makes sep literal, so "." splits on dots. String.split drops trailing
        // empty parts, so "a,b," gives two items.
        return isEmpty(s) ? new String[0] : s.split(Pattern.quote(sep));
    }

    /** Strips any of the given chars from both ends. */
    public static String trim(String s, String chars) {
        // The end is stripped first, then the front: trim("--a-", "-") gives "a".
        s = trimEnd(s, chars);
        int start = 0;
        while (start < s.length() && chars.indexOf(s.charAt(start)) >= 0) {
            start++;
        }
        return s.substring(start);
    }

    /** Strips any of the given chars from the end. */
    public static String trimEnd(String s, String chars) {
        int end = s.length();
        while (end > 0 && chars.indexOf(s.charAt(end - 1)) >= 0) {
            end--;
        }
        return s.substring(0, end);
    }

    /** The part before the first sep, or the whole string when sep is absent. */
    public static String substringBefore(String s, String sep) {
        int i = s.indexOf(sep);
        return i < 0 ? s : s.substring(0, i);
    }

    /** The trimmed part after sep in a "label：value" text; a null sep means "：". */
    public static String extractValue(String text, String sep) {
        String separator = sep == null ? "：" : sep;
        int i = text.indexOf(separator);
        return (i < 0 ? text : text.substring(i + separator.length())).trim();
    }

    public static String valueOrDefault(String s, String def) {
        return isEmpty(s) ? def : s;
    }

    /** Indents a paragraph with two full-width spaces. */
    public static String formatText(String s) {
        // Null becomes just the two full-width spaces.
        return "\u3000\u3000" + normalize(s);
    }

    public static String formatIp(String ip) {
        // Trimming comes first, so null and "  " both show as "-".
        return valueOrDefault(normalize(ip), "-");
    }

    /** Trimmed text, "" for null. */
    public static String normalize(String s) {
        return s == null ? "" : s.trim();
    }
}
