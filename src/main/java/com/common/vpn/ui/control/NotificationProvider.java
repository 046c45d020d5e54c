/*
 * Lets a component give out its NotificationManager to other code.
 */
package com.common.vpn.ui.control;

import android.app.NotificationManager;

/**
 * 暴露外部接口
 */
public interface NotificationProvider {
	
	public NotificationManager getNotificationManager();
	
}
