/*
 * Routes MPermissions results for request code 2 to UpdateVersionActivity. A grant calls
 * onPermissionGranted, which starts the download. A denial calls onPermissionDenied, which exits
 * the process. The rationale step calls registerOfflineReceiver, which asks for the permission
 * again. needShowRationale is true only for code 2, and other codes do nothing.
 */
package com.galtedex.wldl;

import com.zhy.m.permission.PermissionProxy;

public class UpdateVersionActivity$$PermissionProxy implements PermissionProxy<UpdateVersionActivity> {
    @Override
    public void grant(UpdateVersionActivity object, int requestCode) {
        switch (requestCode) {
            case 2:
                object.onPermissionGranted();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(UpdateVersionActivity object, int requestCode) {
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
    public void rationale(UpdateVersionActivity object, int requestCode) {
        switch (requestCode) {
            case 2:
                object.registerOfflineReceiver();
                break;
            default:
                break;
        }
    }
}
