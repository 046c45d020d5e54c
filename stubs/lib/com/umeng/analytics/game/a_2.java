// Stand-in for the Umeng game analytics SDK: the app only switches an option here, so it does
// nothing; only the members this app calls.
package com.umeng.analytics.game;

public class a_2 {
    public static void b(boolean enabled) {
    }
}
