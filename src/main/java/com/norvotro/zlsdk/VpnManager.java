/*
 * Starts an OpenVPN profile and passes connection states on to listeners. connect stores the
 * callback, and startVpn saves the profile with ProfileManager and opens LaunchVPN with the
 * profile's UUID. The callback is told once whether the launch was started and is then dropped. As
 * a VpnStatus.StateListener, updateState maps each ConnectionStatus to a VpnConnectStatusTypeEnum,
 * checking the one-time VpnErrorState flags first. It then sends every listener the mapped type
 * with a localized message. setContext must be called before connect.
 */
package com.norvotro.zlsdk;

import android.content.Context;
import android.content.Intent;

import com.norvotro.zlsdk.proxy.callback.VpnCallback;
import com.norvotro.zlsdk.proxy.callback.VpnConnectCallback;
import com.norvotro.zlsdk.proxy.enumeration.VpnConnectStatusTypeEnum;
import com.norvotro.zlsdk.proxy.listener.VpnStatusListener;
import com.norvotro.zlsdk.proxy.state.VpnErrorState;

import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.VpnStatus;
import de.blinkt.openvpn.core.VpnStatus.ConnectionStatus;
import de.blinkt.openvpn.core.ProfileManager;

import java.util.Vector;

public class VpnManager extends BaseVpnManager implements VpnStatus.StateListener{

	private VpnCallback callback;
	private Vector<VpnStatusListener> listeners;
	private VpnProfile profile;
	private String profileUuid;
	/**
	 * Holds the string resource id for the latest state; mapStatus may replace it with an error
	 * string id before updateState looks it up.
	 */
	private int statusMessageId;
	
	@Override
	public void setContext(Context context) {
		this.context = context;
	}

	@Override
    public void connect(VpnProfile vpnProfile, VpnConnectCallback newCallback) {
    	// With a null callback, nothing is saved or launched.
    	if (newCallback != null) {
			callback = newCallback;
			startVpn(vpnProfile);
		}
	}
    
    
    /**
     * 开启VPN
     * @param vpnProfile 配置信息
     */
    private void startVpn(VpnProfile vpnProfile){
    	bindProfile(vpnProfile);
        this.launchVpn(vpnProfile);
    }
    
    
    /**
     * 绑定profile
     * @param vpnProfile 配置信息
     */
    private void bindProfile(VpnProfile vpnProfile){
    	// Adds the profile to ProfileManager's list and saves both the list and the profile. A
    	// null profile is skipped, and the previous profile field is kept.
    	if(vpnProfile != null){
	    	ProfileManager profileManager = ProfileManager.getInstance(this.context);
	    	profileManager.addProfile(vpnProfile);
	    	profileManager.saveProfileList(this.context);
			profileManager.saveProfile(this.context, vpnProfile);
			profile = vpnProfile;
    	}
    }
    
    /**
     * 运行VPN
     * @param vpnProfile 配置信息
     */
	private void launchVpn(VpnProfile vpnProfile) {
		// LaunchVPN receives only the profile's UUID in an extra, so the profile is saved again
		// just before the launch.
		if(vpnProfile != null){
            try {
	    		ProfileManager.getInstance(context).saveProfile(context, vpnProfile);
	    		profileUuid = vpnProfile.getUUID().toString();
		        Intent intent = new Intent(this.context, LaunchVPN.class);
		        intent.putExtra("com.chuangdian.sdk.shortcutProfileUUID", profileUuid);
		        intent.setAction(Intent.ACTION_MAIN);
		        // NEW_TASK is needed because context may not be an Activity.
		        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        context.startActivity(intent);
		        if(callback != null){
		        	// Success only means the launch intent was sent, not that the tunnel is up;
		        	// later progress arrives through updateState. Clearing callback makes each
		        	// callback fire at most once.
		        	callback.onSuccess(0, "正在开启VPN服务");
		        	callback = null;
		        }
	        }
	    	catch (Exception e) {
	    		if(callback != null){
	    			// Any exception while saving or starting the activity is reported as code -16,
	    			// and the callback is dropped the same way.
	    			callback.onFailure(-16, "启动异常!请重试");
	    			callback = null;
	    		}
	    	}
    	}
	}
	
	@Override
	public void updateState(String status, String logmessage, int messageId, ConnectionStatus level) {
		this.statusMessageId = messageId;
		// mapStatus runs before the string lookup because it can replace statusMessageId with an
		// error string id.
		if(listeners != null){
			Context context = this.resolveContext();
			VpnConnectStatusTypeEnum statusType = mapStatus(level);
			String message = "显示状态失败";
			if(context != null)
				message = context.getResources().getString(statusMessageId);
			for (VpnStatusListener statListener : listeners) {
				statListener.onStatusChanged(statusType, message);
			}
		}
	}

	private VpnConnectStatusTypeEnum mapStatus(ConnectionStatus level){
		VpnConnectStatusTypeEnum result;
		// permissionCancelled is checked before tunOpenError. Each flag is reset when it is read,
		// so it affects only the next state update.
		if (VpnErrorState.permissionCancelled) {
			VpnErrorState.permissionCancelled = false;
			statusMessageId = R.string.USER_VPN_PERMISSION_CANCELLED;
			result = VpnConnectStatusTypeEnum.USER_VPN_PERMISSION_CANCELLED;
		} else if (VpnErrorState.tunOpenError) {
			VpnErrorState.tunOpenError = false;
			statusMessageId = R.string.tun_open_error;
			result = VpnConnectStatusTypeEnum.CAN_NOT_OPENTUN;
		} else {
			switch (level) {
			case LEVEL_AUTH_FAILED:
				result = VpnConnectStatusTypeEnum.AUTH_FAILED;
				break;
			case LEVEL_CONNECTING_NO_SERVER_REPLY_YET:
			case LEVEL_CONNECTING_SERVER_REPLIED:
			// Having no network is reported as still connecting.
			case LEVEL_NONETWORK:
				result = VpnConnectStatusTypeEnum.CONNECTING;
				break;
			case LEVEL_CONNECTED:
				result = VpnConnectStatusTypeEnum.CONNECTED;
				break;
			case LEVEL_VPNPAUSED:
				result = VpnConnectStatusTypeEnum.VPN_PAUSED;
				break;
			case LEVEL_WAITING_FOR_USER_INPUT:
				result = VpnConnectStatusTypeEnum.WAITING_FOR_USER_INPUT;
				break;
			// Every level not listed above maps to NONESTATUS.
			default:
				result = VpnConnectStatusTypeEnum.NONESTATUS;
				break;
			}
		}
		return result;
	}

	@Override
	public Context resolveContext() {
		Context context = null;
		if(this.context != null)
			context = this.context;
		return context;
	}

}
