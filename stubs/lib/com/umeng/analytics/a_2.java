// Stand-in for the Umeng analytics SDK: holds an SDK flag that the app sets below API 23 and
// nothing reads; only the members this app calls.
package com.umeng.analytics;

public class a_2 {
    public static boolean h;
}
