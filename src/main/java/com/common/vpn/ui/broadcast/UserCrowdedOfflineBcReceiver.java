/*
 * Turns the offline, restart and disconnect broadcasts into callbacks on one listener. Until
 * setListener has given a listener, every broadcast is dropped, and so is the preference write
 * below.
 */
package com.common.vpn.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.common.vpn.common.util.PrefUtil;

public class UserCrowdedOfflineBcReceiver extends BroadcastReceiver {

    private UserCrowdedListener listener = null;
	
	public static interface UserCrowdedListener{
		public void onUserCrowded();		//下线
		public void onRestartService();		//重启
        public void onDisconnect();         //断开连接
	}
	
	public UserCrowdedOfflineBcReceiver(){
		
	}
	
	public void setListener(UserCrowdedListener listener ){
		this.listener = listener;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		String action = intent.getAction();
		
		if(null != listener){
			// Actions other than offline are handled in this block and return early. An action
			// that matches none of the three constants is ignored.
			if( !action.equals(BroadcastSender.VPN_USER_CROWDED) ){
				if( action.equals(BroadcastSender.VPN_USER_CROWDED_RESTART_VPN_SERVICE)){
					listener.onRestartService();
                }else if(action.equals(BroadcastSender.VPN_USER_CROWDED_NOTIFY_DISCONNECT_BKRECV)){
                    // The flag is written before the listener runs, so the callback already sees
                    // it set.
                    PrefUtil.putBoolean(context,"settingBkDisConnet",true);
                    listener.onDisconnect();
                }
				return ;
			}
			listener.onUserCrowded();
		}
	}

}
