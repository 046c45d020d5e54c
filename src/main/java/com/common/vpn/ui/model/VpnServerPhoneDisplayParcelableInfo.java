/*
 * Describes one server row for a phone display: name, device ID, type text, current IP, current
 * online users and maximum load, plus a selected flag for the UI. It travels through a Parcel as
 * four strings followed by two ints. writeToParcel writes them and CREATOR's readInfo reads them
 * back in the same order through the private setters. selected can be set and read but is not
 * parceled, so a copy rebuilt from a Parcel always starts unselected.
 */
package com.common.vpn.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * VPN线路服务器手机版显示实体类
 */
public class VpnServerPhoneDisplayParcelableInfo implements Parcelable
{
	/**
	 * 服务器名称.<br>
	 */
	private String serverName;
	
	/**
	 * 设备ID.<br>
	 */
	private String deviceId;

	/**
	 * 类型字符串.<br>
	 */
	private String typeString;
	
	/**
	 * 当前IP.<br>
	 */
	private String currentIp;

	/**
	 * 当前在线用户数.<br>
	 */
	private int currentOnlineUsers;
	
	/**
	 * 最大可容纳用户数.<br>
	 */
	private int maxCanLoadUsers;
	
	/**
	 * 是否选中.<br>
	 */
	private boolean selected = false;
	
	/**
	 * 构造函数.<br>
	 */
	public VpnServerPhoneDisplayParcelableInfo()
	{
	
	}

	/**
	 * 构造函数.<br>
	 * 
	 * @param serverName 服务器名称.
	 * @param deviceId 设备ID.
	 * @param typeString 类型.
	 * @param currentIp 当前IP.
	 * @param currentOnlineUsers 当前在线用户数.
	 * @param maxCanLoadUsers 最大负载数.
	 */
	public VpnServerPhoneDisplayParcelableInfo(String serverName, String deviceId, String typeString, String currentIp, int currentOnlineUsers, int maxCanLoadUsers)
	{
		super();
		this.serverName = serverName;
		this.deviceId = deviceId;
		this.typeString = typeString;
		this.currentIp = currentIp;
		this.currentOnlineUsers = currentOnlineUsers;
		this.maxCanLoadUsers = maxCanLoadUsers;
	}

	/**
	 * The private setters exist for readInfo, which reaches them because CREATOR is nested in this
	 * class.
	 */
	private void setCurrentOnlineUsers(int currentOnlineUsers)
	{
		this.currentOnlineUsers = currentOnlineUsers;
	}
	
	private void setServerName(String serverName)
	{
		this.serverName = serverName;
	}

	private void setMaxCanLoadUsers(int maxCanLoadUsers)
	{
		this.maxCanLoadUsers = maxCanLoadUsers;
	}

	private void setDeviceId(String deviceId)
	{
		this.deviceId = deviceId;
	}

	private void setTypeString(String typeString)
	{
		this.typeString = typeString;
	}

	private void setCurrentIp(String currentIp)
	{
		this.currentIp = currentIp;
	}

	public String getServerName()
	{
		return serverName;
	}

	/**
	 * This is the only public setter. It changes UI state that writeToParcel does not carry, so
	 * the flag is lost when the object is parceled.
	 */
	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}
	
	public String getDeviceId()
	{
		return deviceId;
	}

	public String getTypeString()
	{
		return typeString;
	}
	
	public String getCurrentIp()
	{
		return currentIp;
	}

	@Override
	public int describeContents()
	{
		// Only strings and ints are written, with no file descriptors, so the content flags are 0.
		return 0;
	}

	public int getCurrentOnlineUsers()
	{
		return currentOnlineUsers;
	}

	/**
	 * Nothing ties currentOnlineUsers to maxCanLoadUsers, and either can hold any int.
	 */
	public int getMaxCanLoadUsers()
	{
		return maxCanLoadUsers;
	}
	
	/**
	 * 是否选中.<br>
	 * 
	 * @return 是/否.
	 */
	public boolean isSelected()
	{
		return selected;
	}
	
	@Override
	public String toString()
	{
		return "VpnServerPhoneDisplayParcelableInfo [serverName=" + serverName + ", deviceID=" + deviceId + ", typeString=" + typeString + ", currentIP=" + currentIp + ", currentOnlineUsers=" + currentOnlineUsers + ", maxCanLoadUsers=" + maxCanLoadUsers + "]";
	}

	/**
	 * Android needs a public static final field named CREATOR to rebuild the object, and renaming
	 * it breaks unparceling.
	 */
	public static final Creator<VpnServerPhoneDisplayParcelableInfo> CREATOR = new Creator<VpnServerPhoneDisplayParcelableInfo>()
	{
		@Override
		public VpnServerPhoneDisplayParcelableInfo createFromParcel(Parcel source)
		{
			return readInfo(source);
		}
		
		@Override
		public VpnServerPhoneDisplayParcelableInfo[] newArray(int size)
		{
			return newInfoArray(size);
		}
		
		/**
		 * 解析信息内容.<br>
		 * 
		 * @param source 源.
		 * @return 读取.
		 */
		private VpnServerPhoneDisplayParcelableInfo readInfo(Parcel source)
		{
			// Reads follow the write order exactly: serverName, deviceId, typeString and
			// currentIp, then the two user counts as ints.
			VpnServerPhoneDisplayParcelableInfo info = new VpnServerPhoneDisplayParcelableInfo();
			
			info.setServerName(source.readString());
			
			info.setDeviceId(source.readString());
			
			info.setTypeString(source.readString());
			
			info.setCurrentIp(source.readString());
			
			info.setCurrentOnlineUsers(source.readInt());
			
			info.setMaxCanLoadUsers(source.readInt());
			
			return info;
		}

		/**
		 * 创建新信息数组.<br>
		 * 
		 * @param size 大小.
		 * @return 信息数组.
		 */
		private VpnServerPhoneDisplayParcelableInfo[] newInfoArray(int size)
		{
			// The array comes back filled with nulls at the requested size.
			return new VpnServerPhoneDisplayParcelableInfo[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Any change to this order needs the same change in readInfo, or later fields read the
		// wrong values.
		dest.writeString(serverName);
		
		dest.writeString(deviceId);
		
		dest.writeString(typeString);
		
		dest.writeString(currentIp);
		
		dest.writeInt(currentOnlineUsers);
		
		dest.writeInt(maxCanLoadUsers);
	}
}
