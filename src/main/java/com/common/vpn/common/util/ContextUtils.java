/*
 * Two small helpers: the simple class name of an activity, and turning Wi-Fi on or off through
 * WifiManager.
 */
package com.common.vpn.common.util;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;

/** Small helpers around Context and Activity. */
public class ContextUtils {

    public static String getActivityName(Activity activity) {
        return activity.getClass().getSimpleName();
    }

    public static void setWifiEnabled(Context context, boolean enabled) {
        // Fetched from the application context rather than the given one.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(enabled);
    }
}
