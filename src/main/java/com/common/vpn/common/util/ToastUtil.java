/*
 * Shows a short or long toast with the given text, created from the passed context and shown at
 * once.
 */
package com.common.vpn.common.util;

import android.content.Context;
import android.widget.Toast;

/** Toasts. */
public class ToastUtil {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
