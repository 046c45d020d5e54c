/*
 * Passes the cannot-tun broadcast to a single listener, ignores any other action, and does nothing
 * until setListener has been called.
 */
package com.common.vpn.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class VpnCanNotTunBcReceiver extends BroadcastReceiver {

	public static interface CannotTunListener{
		public void onCannotTun();
	}
	
	private CannotTunListener listener = null;

	
	public VpnCanNotTunBcReceiver(){
		
	}
	
	/**
	 * The new listener applies from the next broadcast on, and null silences the receiver.
	 */
	public void setListener(CannotTunListener listener ){
		this.listener = listener;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		String action = intent.getAction();
		
		if(null != listener){
			if( !action.equals(BroadcastSender.VPN_USER_CANNOT_TUN) ){
				return ;
			}
			listener.onCannotTun();
		}
	}

}
