/*
 * After the device boots, opens the app's loading screen, but only if the auto-open setting is on
 * and the app has been opened before.
 */
package com.common.vpn.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.common.vpn.common.util.LogUtils;
import com.common.vpn.common.util.PrefUtil;
import com.galtedex.wldl.LoadingActivity;

/**
 * 处理用户的开机广播
 * 开机自启动
 */
public class PowerBootBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the boot-completed action does anything, and every other action falls through.
        if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)){
            // isFirstOpen defaults to true, so an install that has no stored flag never
            // auto-launches, even with auto-open enabled.
            if(PrefUtil.getBoolean(context,"settingIsAutoOpenApp") && !(PrefUtil.getBoolean(context, "isFirstOpen", true))){
                Intent launchIntent = new Intent(context,LoadingActivity.class);
                // A receiver has no task of its own, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
                LogUtils.log("开始启动app");
            }

        }
    }
}
