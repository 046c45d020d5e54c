/*
 * Holds the current login state: device ID, server name and type, link mode, user type, and an IP
 * that is set separately. setLoginInfo fills the state and reset clears it. isValid requires a
 * non-empty device ID, a non-empty server name and a user type other than NoneUserType.
 * getVerificationPacket builds a new request packet from this state on every call, or returns null
 * when isValid fails.
 */
package com.common.vpn.ui.model;

import com.common.vpn.VpnImp.vpnms.thriftStruct.UserVerificationDataPacket;
import com.common.vpn.common.util.Md5Util;
import com.common.vpn.common.util.NumberUtils;
import com.common.vpn.common.util.StringUtils;
import com.common.vpn.common.util.TimeUtil;
import com.common.vpn.ui.activities.BaseActivity;
import com.common.vpn.ui.enumeration.UserLoginLinkModeEnum;
import com.common.vpn.ui.enumeration.UserTypeEnum;

/**
 * 登陆会话.<br>
 * 
 */
public class LoginSession
{
    /**
     * 设备ID.<br>
     */
	private String deviceId = null;
	
	/**
	 * 服务器名称.<br>
	 */
	private String serverName = null;
	
	/**
	 * 服务器类型.<br>
	 */
	private String serverType = null;
	
	/**
	 * 当前IP.<br>
	 */
	private String ip = null;
	
	/**
	 * 连接模式.<br>
	 */
	private UserLoginLinkModeEnum linkMode = UserLoginLinkModeEnum.None;
	
	/**
	 * 用户类型.<br>
	 */
	private UserTypeEnum userType = UserTypeEnum.NoneUserType;
	
	/**
	 * 构造函数.<br>
	 */
	public LoginSession()
	{
		
	}
	
	
    public String getDeviceId()
    {
        return deviceId;
    }

    /**
     * The IP is set separately. setLoginInfo() never changes it, and neither isValid nor
     * getVerificationPacket reads it.
     */
    public void setIp(String ip){
        this.ip = ip;
    }

    /**
	 * 更新登录会话.<br>
	 * 
	 * @param deviceId 设备id.
	 * @param serverName 服务器名称.
	 * @param serverType 服务器类型.
	 * @param linkMode 连接模式.
	 * @param userType 用户类型.
	 */
	public void setLoginInfo(String deviceId, String serverName, String serverType, UserLoginLinkModeEnum linkMode, UserTypeEnum userType)
	{
		this.deviceId = deviceId;
		this.serverName = serverName;
		
		this.serverType = serverType;
		this.linkMode = linkMode;
		
		this.userType = userType;
	}
	
	public String getServerName()
    {
        return serverName;
    }

	
	
	public String getIp()
    {
        return ip;
    }
	
	public UserLoginLinkModeEnum getLinkMode()
    {
        return linkMode;
    }
	
	public void setUserType(String userType)
	{
		// The text is parsed to an int with -1 as the default, cast to a byte and mapped by
		// UserTypeEnum.fromValue. The cast wraps, so "300" becomes 44.
		this.userType = UserTypeEnum.fromValue((byte) NumberUtils.parseIntOrDefault(userType, -1));
	}

	public UserTypeEnum getUserType()
	{
		return userType;
	}
	
	/**
	 * 重置.<br>
	 * 
	 */
	public void reset()
	{
		// Every field returns to its constructor default, including ip, which setLoginInfo never
		// touches.
		deviceId = null;
		serverName = null;
		
		serverType = null;
		ip = null;
		linkMode = UserLoginLinkModeEnum.None;
		
		userType = UserTypeEnum.NoneUserType;
	}
	
	/**
	 * 是否有效.<br>
	 * 
	 * @return true/false.
	 */
	public boolean isValid()
	{
		// All three checks must pass. A session with a device and a server but a user type still
		// at NoneUserType is not valid.
		return !StringUtils.isEmpty(deviceId) && !StringUtils.isEmpty(serverName) && userType != UserTypeEnum.NoneUserType;
	}
	
	/**
	 * 创建数据包.<br>
	 * 
	 * @return UserVerificationDataPacket.
	 */
	public UserVerificationDataPacket getVerificationPacket()
	{
		// This null is the only result when the session is invalid, so callers must be ready for
		// it.
		if (!isValid())
		{
			return null;
		}
		
		UserVerificationDataPacket packet = new UserVerificationDataPacket();
		
        // x is rebuilt on each call from the current time and the current activity name, so
        // successive packets carry a fresh randomCode and sessionId.
        String caName = BaseActivity.getCurrentActivityName();
		
		// 随机数x：时间值与名称拼接后的摘要
		String x = Md5Util.md5(String.valueOf(TimeUtil.currentTime()) + caName);
		
		packet.userId = deviceId;
		// sessionId ties the server name to this packet's random code by hashing serverName
		// followed by x.
		packet.sessionId = Md5Util.md5(serverName + x);
        packet.randomCode =  x;
		// processId carries serverType, and userType and linkMode are sent as the decimal strings
		// of their enum value().
		packet.processId =  serverType;
		packet.userType = String.valueOf(userType.value());
		packet.linkMode = String.valueOf(linkMode.value());

		
		return packet;
	}
}
