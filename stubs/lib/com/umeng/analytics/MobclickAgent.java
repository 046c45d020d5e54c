// Stand-in for the Umeng analytics SDK: the app only reports statistics through it, so every
// method does nothing; only the members this app calls (the one-letter names are the SDK's own).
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

    /** Session pause (Activity.onPause). */
    public static void a(Context context) {
    }

    /** Session resume (Activity.onResume). */
    public static void b(Context context) {
    }

    /** Sets an SDK option (the same flag as a_2.h below API 23). */
    public static void a(boolean enabled) {
    }

    /** Page start, by page name (Fragment.onResume). */
    public static void a(String page) {
    }

    /** Page end, by page name (Fragment.onPause). */
    public static void b(String page) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
