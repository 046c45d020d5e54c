/*
 * Every method reads or writes the default SharedPreferences of the given context, so all keys
 * share one file across the app. Writes use commit(), which finishes the disk write before
 * returning, and its success result is ignored. The array forms pair keys and values by index and
 * apply them through one editor, so they land in a single commit.
 */
package com.common.vpn.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** Default SharedPreferences; missing values read as 0, false or "". */
public class PrefUtil {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static String[] getStrings(Context context, String[] keys) {
        // The result has one entry per key, in the same order; missing keys give "".
        String[] values = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            values[i] = getString(context, keys[i]);
        }
        return values;
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static void putStrings(Context context, String[] keys, String[] values) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // values must be at least as long as keys, or the loop throws
        // ArrayIndexOutOfBoundsException before anything is committed; extra values are ignored.
        for (int i = 0; i < keys.length; i++) {
            editor.putString(keys[i], values[i]);
        }
        editor.commit();
    }

    public static void putInts(Context context, String[] keys, int[] values) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // Same index pairing and length rule as putStrings.
        for (int i = 0; i < keys.length; i++) {
            editor.putInt(keys[i], values[i]);
        }
        editor.commit();
    }

    /** Overwrites the keys with the given values (the caller passes ""). */
    public static void clearValues(Context context, String[] keys, String[] values) {
        // The keys are written, not removed, in the same single commit as putStrings.
        putStrings(context, keys, values);
    }
}
