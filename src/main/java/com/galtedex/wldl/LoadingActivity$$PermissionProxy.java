/*
 * Routes MPermissions results for request code 2 to LoadingActivity. A grant calls initExtras, a
 * denial calls onPermissionDenied, and the rationale step calls installCrashHandler, which asks
 * for the permission again. needShowRationale is true only for code 2, and every method ignores
 * other codes. Grant and denial both end in startLoading, so loading goes on whatever the user
 * chooses.
 */
package com.galtedex.wldl;

import com.zhy.m.permission.PermissionProxy;

public class LoadingActivity$$PermissionProxy implements PermissionProxy<LoadingActivity> {
    @Override
    public void grant(LoadingActivity object, int requestCode) {
        switch (requestCode) {
            case 2:
                object.initExtras();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(LoadingActivity object, int requestCode) {
        switch (requestCode) {
            case 2:
                object.onPermissionDenied();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        switch (requestCode) {
            case 2:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void rationale(LoadingActivity object, int requestCode) {
        switch (requestCode) {
            case 2:
                object.installCrashHandler();
                break;
            default:
                break;
        }
    }
}
