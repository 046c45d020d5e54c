/*
 * Passes the status ordinal from a status broadcast on to its listener.
 */
package com.common.vpn.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class VpnStatusChangedBcReceiver extends BroadcastReceiver {

	public static interface StatusChangedListener{
		public void onStatusChanged(int status);
	}
	
	private StatusChangedListener listener = null;

	
	public VpnStatusChangedBcReceiver(){
		
	}
	
	public void setListener(StatusChangedListener listener ){
		this.listener = listener;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// The action is not checked, so any intent delivered here is read. A missing extra gives
		// 0, which is the first ConnectionStatus ordinal.
		int status = intent.getIntExtra("vpnstatus", 0);
		
		if(null != listener){
			listener.onStatusChanged(status);
		}
	}

}
