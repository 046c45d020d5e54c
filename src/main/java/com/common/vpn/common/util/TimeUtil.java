/*
 * formatDateTime uses the device time zone and a new formatter on each call.
 */
package com.common.vpn.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Clock and time formatting: dates are epoch ms, durations are seconds. */
public class TimeUtil {

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /** Seconds since the epoch. */
    public static long currentTime() {
        // Integer division drops the milliseconds.
        return currentTimeMillis() / 1000;
    }

    public static String formatDateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /** e.g. 93784 gives "1天2小时3分4秒"; the day part only when there are days. */
    public static String formatDuration(long seconds) {
        long days = seconds / 86400;
        // Hours come from the remainder of a day, so they stay below 24: 3661 gives "1小时1分1秒" and
        // 86400 gives "1天0小时0分0秒".
        String rest = String.format(Locale.CHINA, "%d小时%d分%d秒", seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60);
        return days > 0 ? days + "天" + rest : rest;
    }
}
