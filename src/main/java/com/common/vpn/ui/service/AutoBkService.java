/*
 * Runs a background check every 500 ms on a Timer thread that asks whether a home-screen launcher
 * is the foreground task, then shows, hides or refreshes the floating windows through
 * FloatWindowHelper. The foreground check runs on the timer thread, while the view changes are
 * posted to a Handler. A client binds and calls LocalBinder.bind with a context that implements
 * FloatWindowListener. That context becomes the helper's listener and receives onBack after the
 * big window's back button sets pendingAction to 0.
 */
package com.common.vpn.ui.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.common.vpn.common.util.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AutoBkService extends Service {
    private final IBinder binder = new LocalBinder();
    private Timer timer;
    /**
     * Created when the service object is built, so posted runnables run on that thread's looper.
     * The timer task uses it to move view changes off the timer thread.
     */
    private Handler handler = new Handler();
    /**
     * Written by FloatWindowBigView's buttons and read once per timer tick. The codes 1 and 0 are
     * consumed and reset to -1, and any other value is left alone.
     */
    public static int pendingAction=-1;
    private Context appContext;


    /**
     * 判断home界面是否在前台运行
     */
    private boolean isLauncherForeground() {
        ActivityManager am = (ActivityManager) getSystemService(
                Context.ACTIVITY_SERVICE);
        // Only one task is requested, so index 0 is the foreground task. The list is empty when
        // the system shows none of it to this app: no launcher is known to be in front then.
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        if (taskInfo.isEmpty()) {
            return false;
        }
        String topPackageName = taskInfo.get(0).topActivity
                .getPackageName();
        // The home package list is queried again on every call, so a changed launcher is seen on
        // the next check.
        List<String> launcherPackageNames = getHomePackages();
        return launcherPackageNames.contains(topPackageName);
    }

    /**
     * 获取home界面的包名列表
     */
    private List<String> getHomePackages() {
        List<String> homeList = new ArrayList<String>();
        PackageManager pm = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> resolveInfo =
                pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo ri : resolveInfo) {
            homeList.add(ri.activityInfo.packageName);
        }
        return homeList;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class LocalBinder extends Binder {
        /**
         * Stores the given context for later onBack calls and makes it the helper's listener. The
         * context must implement FloatWindowListener, or the cast throws ClassCastException.
         */
        public AutoBkService bind(Context appContext) {
            AutoBkService.this.appContext = appContext;
            FloatWindowHelper.listener = (FloatWindowListener) appContext;
            return AutoBkService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The first check runs immediately and then every 500 ms at a fixed rate.
        if (timer == null) {
            timer = new Timer();
            timer.scheduleAtFixedRate(new HomeCheckTask(), 0, 500);
        }

        LogUtils.log("-------onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.log("-------onDestroy");
        timer.cancel();
        timer = null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        LogUtils.log("-------onStart");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }


    class HomeCheckTask extends TimerTask {
        @Override
        public void run() {
            // Each branch calls isLauncherForeground again, so one tick may query the running
            // tasks up to three times. Only the resulting view changes are posted to the handler.
            if (isLauncherForeground() && !FloatWindowHelper.isFloatViewShowing()) {
                // 如果当前是在桌面,且没有悬浮窗显示,则创建悬浮窗。
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        FloatWindowHelper.showSmallView(getApplicationContext());
                    }
                });
            } else if (!isLauncherForeground() && FloatWindowHelper.isFloatViewShowing()) {
                // 如果当前不是桌面,有悬浮窗显示,则移除悬浮窗。
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        FloatWindowHelper.hideSmallView(getApplicationContext());
                        FloatWindowHelper.hideBigView(getApplicationContext());
                    }
                });
            } else if (isLauncherForeground() && FloatWindowHelper.isFloatViewShowing()) {
                // 如果当前是在桌面,有悬浮窗显示,则更新内存数据。
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        FloatWindowHelper.refreshMemoryPercent(getApplicationContext());
                    }
                });
            }
            // An auto request (1) is only cleared. A back request (0) is cleared and then reported
            // to the bound context's onBack directly on the timer thread, which needs bind to have
            // set appContext first.
            if (pendingAction == 1) {
                pendingAction = -1;
            }
            else if(pendingAction== 0)
            {
                pendingAction = -1;
                ((FloatWindowListener) appContext).onBack();
            }
        }
    }



}
