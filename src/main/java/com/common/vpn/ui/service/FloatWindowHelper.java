/*
 * Keeps at most one small and one big floating window as static singletons in the WindowManager,
 * and reports whether either is present for AutoBkService's timer. The layout params for each
 * window are built once and reused, so the small window's dragged position survives a hide and
 * show. Showing or hiding a window that is already in that state does nothing. The small window's
 * text shows a memory-use percentage read from /proc/meminfo and ActivityManager.
 */
package com.common.vpn.ui.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.galtedex.wldl.R;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class FloatWindowHelper {
    private static WindowManager windowManager;
    private static FloatWindowSmallView smallView;
    private static FloatWindowBigView bigView;
    private static WindowManager.LayoutParams smallParams;
    private static WindowManager.LayoutParams bigParams;
    private static ActivityManager activityManager;
    /**
     * Set by LocalBinder.bind and handed to each new big view.
     */
    static FloatWindowListener listener;

    public static void showSmallView(Context context) {
        WindowManager windowManager = getWindowManager(context);
        int screenWidth = getWindowManager(context).getDefaultDisplay().getWidth();
        int screenHeight = getWindowManager(context).getDefaultDisplay().getHeight();
        if (smallView == null) {
            smallView = new FloatWindowSmallView(context);
            // Params are created only once, after the constructor above has set
            // FloatWindowSmallView.width and height. Later shows reuse the same object, including
            // any x and y changed by dragging.
            if (smallParams == null) {
                smallParams = new WindowManager.LayoutParams();
                smallParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                smallParams.format = PixelFormat.RGBA_8888;
                smallParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                smallParams.gravity = Gravity.LEFT | Gravity.TOP;
                smallParams.width = FloatWindowSmallView.width;
                smallParams.height = FloatWindowSmallView.height;
                // Starts at the screen's right edge, centred vertically. On a 1080x1920 screen
                // that gives x 1080 and y 960.
                smallParams.x = screenWidth;
                smallParams.y = screenHeight / 2;
            }
            smallView.setParams(smallParams);
            windowManager.addView(smallView, smallParams);
        }
    }

    public static boolean isFloatViewShowing()
    {
        // True while either window exists. switchToBigView keeps this unbroken by adding the big
        // view before it removes the small one.
        return smallView!=null||bigView!=null;
    }

    public static void hideSmallView(Context context) {
        if (smallView != null) {
            WindowManager windowManager = getWindowManager(context);
            windowManager.removeView(smallView);
            smallView = null;
        }
    }

    public static void showBigView(Context context) {
        WindowManager windowManager = getWindowManager(context);
        int screenWidth = getWindowManager(context).getDefaultDisplay().getWidth();
        int screenHeight = getWindowManager(context).getDefaultDisplay().getHeight();
        if (bigView == null) {
            bigView = new FloatWindowBigView(context);
            bigView.setListener(listener);
            if (bigParams == null) {
                bigParams = new WindowManager.LayoutParams();
                // Centres the window once. On a 1080x1920 screen with a 600x400 big view, x is
                // 540-300=240 and y is 960-200=760.
                bigParams.x = screenWidth / 2 - FloatWindowBigView.width / 2;
                bigParams.y = screenHeight / 2 - FloatWindowBigView.height / 2;
                bigParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                bigParams.format = PixelFormat.RGBA_8888;
                bigParams.gravity = Gravity.LEFT | Gravity.TOP;
                bigParams.width = FloatWindowBigView.width;
                bigParams.height = FloatWindowBigView.height;
            }
            windowManager.addView(bigView, bigParams);
        }
    }

    public static void hideBigView(Context context) {
        if (bigView != null) {
            WindowManager windowManager = getWindowManager(context);
            windowManager.removeView(bigView);
            bigView = null;
        }
    }

    public static void refreshMemoryPercent(Context context) {
        if (smallView != null) {
            TextView percentView = (TextView) smallView.findViewById(R.id.percent);
            // Reads memory again on each refresh, and does nothing when the small view is not
            // showing.
            percentView.setText(getMemoryPercent(context));
        }
    }

    public static String getMemoryPercent(Context context) {
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader("/proc/meminfo");
            bufferedReader = new BufferedReader(fileReader, 2048);
            // Only the first line is read, and it is expected to hold MemTotal. All non-digits are
            // stripped, so "MemTotal: 3844652 kB" gives 3844652 kB.
            String line = bufferedReader.readLine();
            int index = line.indexOf("MemTotal:");
            line = line.substring(index);
            bufferedReader.close();

            // 最大运存
            long totalMemory = Integer.parseInt(line.replaceAll("\\D+", ""));

            // 获得可用内存（字节换算为KB）
            long availableMemory = getAvailableMemory(context) / 1024;

            // 获取内存使用率
            int percent = (int) ((float) (totalMemory - availableMemory) / totalMemory * 100);
            // Both values are in kB. With 4000000 kB total and 1024000000 bytes available (1000000
            // kB), (4000000-1000000)/4000000*100 gives "75%".
            return percent + "%";
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only when opening or reading the file throws an IOException. The caller then
        // shows this fixed label instead of a percentage.
        return "悬浮窗";
    }

    public static void stopFloatService(Context context) {
        hideBigView(context);
        hideSmallView(context);
        context.stopService(new Intent(context, AutoBkService.class));
    }

    private static WindowManager getWindowManager(Context context) {
        // The service from the first context passed in is cached and used for every later call.
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    private static ActivityManager getActivityManager(Context context) {
        if (activityManager == null) {
            activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        }
        return activityManager;
    }

    private static long getAvailableMemory(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        getActivityManager(context).getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }

}
