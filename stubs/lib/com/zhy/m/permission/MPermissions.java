// Stand-in for the MPermissions library (com.zhy:mpermission): asks for runtime permissions and
// reports the outcome through the activity's <Activity>$$PermissionProxy; only the members this
// app calls.
package com.zhy.m.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class MPermissions {

    /** Grants at once below API 23 or when every permission is held, else asks the system. */
    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        if (Build.VERSION.SDK_INT < 23 || allGranted(activity, permissions)) {
            proxy(activity).grant(activity, requestCode);
        } else {
            activity.requestPermissions(permissions, requestCode);
        }
    }

    /** Calls the rationale method and returns true when the proxy wants one and the system says so. */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission, int requestCode) {
        PermissionProxy<Activity> proxy = proxy(activity);
        if (proxy.needShowRationale(requestCode)
                && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            proxy.rationale(activity, requestCode);
            return true;
        }
        return false;
    }

    /** An empty result (request cancelled) counts as denied. */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            proxy(activity).grant(activity, requestCode);
        } else {
            proxy(activity).denied(activity, requestCode);
        }
    }

    private static boolean allGranted(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private static PermissionProxy<Activity> proxy(Activity activity) {
        Class<?> type = activity.getClass();
        try {
            return (PermissionProxy<Activity>) Class.forName(type.getName() + "$$PermissionProxy", true,
                    type.getClassLoader()).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("No permission proxy for " + type.getName(), e);
        }
    }
}
