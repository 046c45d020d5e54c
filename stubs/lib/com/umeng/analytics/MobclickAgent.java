// Stand-in for the Umeng analytics SDK: the app only reports statistics through it, so every
// method does nothing; only the members this app calls.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public enum EScenarioType { E_UM_NORMAL }

    public static class UMAnalyticsConfig {
        public UMAnalyticsConfig(Context context, String appKey, String channel, EScenarioType type) {
        }
    }

    public static void startWithConfigure(UMAnalyticsConfig config) {
    }

    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }

    /** Sets an SDK option (the same flag as a_2.h below API 23). */
    public static void a(boolean enabled) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
