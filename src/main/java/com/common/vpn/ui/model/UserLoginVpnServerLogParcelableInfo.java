/*
 * Holds one connection-log entry: device ID, server name, server IP, the user's login IP, a start
 * time and an interval. writeToParcel writes these as four strings then two longs, and CREATOR's
 * readInfo reads them back in that order through the private setters. The selected flag is neither
 * parceled nor exposed, so an object rebuilt from a Parcel always has it false. userLoginIp has no
 * getter and shows only in toString.
 */
package com.common.vpn.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户登录VPN服务器日志实体类
 */
public class UserLoginVpnServerLogParcelableInfo implements Parcelable
{
	/**
	 * VPN设备ID.<br>
	 */
	private String vpnDeviceId;
	
	/**
	 * VPN服务器名称.<br>
	 */
	private String vpnServerName;

	/**
	 * VPN服务器IP.<br>
	 */
	private String vpnServerIp;

	/**
	 * 用户登录IP.<br>
	 */
	private String userLoginIp;

	/**
	 * 开始时间.<br>
	 */
	private long startTime;

	/**
	 * 登录间隔.<br>
	 */
	private long loginInterval;

	/**
	 * 是否选中.<br>
	 */
	private boolean selected = false;
	
	/**
	 * 构造函数.<br>
	 */
	public UserLoginVpnServerLogParcelableInfo()
	{

	}

	/**
	 * 构造函数.<br>
	 * 
	 * @param vpnDeviceId VPN设备ID.
	 * @param vpnServerName VPN服务器名称.
	 * @param vpnServerIp VPN服务器IP.
	 * @param userLoginIp 用户登录IP.
	 * @param startTime 开始时间.
	 * @param loginInterval 登录间隔.
	 */
	public UserLoginVpnServerLogParcelableInfo(String vpnDeviceId, String vpnServerName, String vpnServerIp, String userLoginIp, long startTime, long loginInterval)
	{
		super();

		this.vpnDeviceId = vpnDeviceId;
		this.vpnServerName = vpnServerName;
		this.vpnServerIp = vpnServerIp;
		this.userLoginIp = userLoginIp;
		this.startTime = startTime;
		this.loginInterval = loginInterval;
	}

	/**
	 * The private setters serve readInfo, which can reach them because CREATOR is nested in this
	 * class.
	 */
	private void setStartTime(long startTime)
	{
		this.startTime = startTime;
	}
	
	private void setVpnDeviceId(String vpnDeviceId)
	{
		this.vpnDeviceId = vpnDeviceId;
	}

	private void setLoginInterval(long loginInterval)
	{
		this.loginInterval = loginInterval;
	}
	
	private void setVpnServerName(String vpnServerName)
	{
		this.vpnServerName = vpnServerName;
	}

	private void setVpnServerIp(String vpnServerIp)
	{
		this.vpnServerIp = vpnServerIp;
	}

	private void setUserLoginIp(String userLoginIp)
	{
		this.userLoginIp = userLoginIp;
	}

	public String getVpnDeviceId()
	{
		return vpnDeviceId;
	}

	public String getVpnServerName()
	{
		return vpnServerName;
	}

	public String getVpnServerIp()
	{
		return vpnServerIp;
	}

	public long getStartTime()
	{
		return startTime;
	}

	@Override
	public int describeContents()
	{
		// Only strings and longs are written, with no file descriptors, so the content flags are
		// 0.
		return 0;
	}

	public long getLoginInterval()
	{
		return loginInterval;
	}

	@Override
	public String toString()
	{
		return "UserLoginVpnServerLogParcelableInfo [vpnDeviceID=" + vpnDeviceId + ", vpnServerName=" + vpnServerName + ", vpnServerIp=" + vpnServerIp + ", userLoginIp=" + userLoginIp + ", startTime=" + startTime + ", loginInterval=" + loginInterval + "]";
	}

	/**
	 * Android needs this public static final CREATOR to rebuild entries, for example from the list
	 * that LogHandler reads with getParcelableArrayList.
	 */
	public static final Creator<UserLoginVpnServerLogParcelableInfo> CREATOR = new Creator<UserLoginVpnServerLogParcelableInfo>()
	{
		@Override
		public UserLoginVpnServerLogParcelableInfo createFromParcel(Parcel source)
		{
			return readInfo(source);
		}

		@Override
		public UserLoginVpnServerLogParcelableInfo[] newArray(int size)
		{
			return newInfoArray(size);
		}

		/**
		 * 解析出来.<br>
		 * 
		 * @param source 源.
		 * @return UserLoginVpnServerLogParcelableInfo.
		 */
		private UserLoginVpnServerLogParcelableInfo readInfo(Parcel source)
		{
			// Reads must match the write order: vpnDeviceId, vpnServerName, vpnServerIp and
			// userLoginIp as strings, then startTime and loginInterval as longs.
			UserLoginVpnServerLogParcelableInfo info = new UserLoginVpnServerLogParcelableInfo();

			info.setVpnDeviceId(source.readString());
			
			info.setVpnServerName(source.readString());
			
			info.setVpnServerIp(source.readString());
			
			info.setUserLoginIp(source.readString());
			
			info.setStartTime(source.readLong());
			
			info.setLoginInterval(source.readLong());
			
			return info;
		}

		/**
		 * 创建新数组.<br>
		 * 
		 * @param size 大小.
		 * @return UserLoginVpnServerLogParcelableInfo数组.
		 */
		private UserLoginVpnServerLogParcelableInfo[] newInfoArray(int size)
		{
			// The array comes back filled with nulls at the requested size.
			return new UserLoginVpnServerLogParcelableInfo[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Any change to this order needs the same change in readInfo, or strings and longs are
		// read into the wrong fields.
		dest.writeString(vpnDeviceId);
		
		dest.writeString(vpnServerName);
		
		dest.writeString(vpnServerIp);
		
		dest.writeString(userLoginIp);
		
		dest.writeLong(startTime);
		
		dest.writeLong(loginInterval);
	}
}
