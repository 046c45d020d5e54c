/*
 * Builds and sends the app-wide broadcasts that the receivers in this package listen for, each
 * keyed by one of the action constants below.
 */
package com.common.vpn.ui.broadcast;

import android.content.Context;
import android.content.Intent;

import de.blinkt.openvpn.core.VpnStatus;

public class BroadcastSender {

	/**
	 * The first three actions are all handled by UserCrowdedOfflineBcReceiver, but only
	 * VPN_USER_CROWDED has a send method in this class.
	 */
	public static final String VPN_USER_CROWDED = "com.galtedex.wldl.USER_CROWDED_OFFLINE";
	public static final String VPN_USER_CROWDED_RESTART_VPN_SERVICE = "com.galtedex.wldl.USER_CROWDED_RESTART_SERVICE";
	public static final String VPN_USER_CROWDED_NOTIFY_DISCONNECT_BKRECV = "com.galtedex.wldl.NOTIFY_VPN_DISCONNET";
	public static final String VPN_CHANGED = "com.galtedex.wldl.VPN_STATUS_CHANGED";
	public static final String VPN_USER_CANNOT_TUN = "com.galtedex.wldl.BC_USER_CANNOT_TUN";
	
	
	public static void sendUserCrowdedOffline(Context context){
		Intent intent = new Intent(VPN_USER_CROWDED);
		
		context.sendBroadcast(intent);
	}
	
	public static void sendVpnStatus(Context context,VpnStatus.ConnectionStatus vpnstate){
		Intent intent = new Intent(VPN_CHANGED);
		// The status is sent as its enum ordinal under "vpnstatus". VpnStatusChangedBcReceiver
		// reads it back as an int with 0 as the default, so reordering the enum changes what
		// receivers see.
		intent.putExtra("vpnstatus", vpnstate.ordinal());
		context.sendBroadcast(intent);
	}
	
	public static void sendCannotTun(Context context){
		Intent intent = new Intent(VPN_USER_CANNOT_TUN);
		context.sendBroadcast(intent);
	}
}
