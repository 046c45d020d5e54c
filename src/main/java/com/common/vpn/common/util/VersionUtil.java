/*
 * Reads this app's own PackageInfo for the version fields, scans running tasks for an activity
 * class, and starts the system installer for an APK file.
 */
package com.common.vpn.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

/** The installed version, running activities and the APK installer. */
public class VersionUtil {

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup failure returns null, which the getters turn into 0 or "".
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /** True when a task of this app has the activity at its top or base. */
    public static boolean isActivityRunning(Context context, Class<?> cls) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 100 tasks are scanned, and classes are matched by fully qualified name, so only
        // the exact class counts, not a subclass.
        for (ActivityManager.RunningTaskInfo task : am.getRunningTasks(100)) {
            if ((task.topActivity != null && cls.getName().equals(task.topActivity.getClassName()))
                    || (task.baseActivity != null && cls.getName().equals(task.baseActivity.getClassName()))) {
                return true;
            }
        }
        return false;
    }

    public static void installApk(Context context, String dir, String apkName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The file under dir is addressed by a file URI and typed as an Android package so that
        // the installer handles it.
        intent.setDataAndType(Uri.fromFile(new File(dir, apkName)), "application/vnd.android.package-archive");
        // NEW_TASK lets a context that is not an activity start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
