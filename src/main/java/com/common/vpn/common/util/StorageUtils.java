/*
 * Makes sure the folder exists on each call; the result of mkdirs is not checked, so the path is
 * returned either way.
 */
package com.common.vpn.common.util;

import android.os.Environment;

import java.io.File;

/** Where downloads are saved: a "wldl" folder on external storage (hence the storage permission). */
public class StorageUtils {

    public static String getSaveDirectory() {
        File dir = new File(Environment.getExternalStorageDirectory(), "wldl");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
