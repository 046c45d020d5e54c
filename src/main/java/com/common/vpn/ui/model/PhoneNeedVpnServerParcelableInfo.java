/*
 * Carries one server a phone should connect to, and moves it across a Parcel. It holds the device
 * ID, server name, a serverType byte, a dialStatus byte, the address, the current IP and the
 * strings openvpnCa, openvpnCert, openvpnKey and openvpnPort. writeToParcel writes the ten fields
 * in a fixed order, and CREATOR's readInfo reads them back in the same order through the private
 * setters, so the two lists must change together. Public access is through getters, and deviceId,
 * serverType and dialStatus have none.
 */
package com.common.vpn.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.common.vpn.common.util.StringUtils;

/**
 * 安卓手机需要连接的线路服务器实体类
 * 基本属性
 */
public class PhoneNeedVpnServerParcelableInfo implements Parcelable
{

	/**
	 * 设备ID.<br>
	 */
	private String deviceId;

	/**
	 * 服务器名称.<br>
	 */
	private String serverName;
	
	/**
	 * 服务器类型.<br>
	 */
	private byte serverType;

	/**
	 * 拨号状态.<br>
	 */
	private byte dialStatus;
	
	/**
	 * 服务器地址.<br>
	 */
	private String address;

	/**
	 * 服务器当前IP地址.<br>
	 */
	private String currentIp;

	/**
	 * opennvpnCA. <br>
	 */
	private String openvpnCa;

	/**
	 * openvpnCert. <br>
	 */
	private String openvpnCert;

	/**
	 * openvpnKey. <br>
	 */
	private String openvpnKey;

	/**
	 * openvpnPort. <br>
	 */
	private String openvpnPort;

	/**
	 * 构造函数.<br>
	 */
	public PhoneNeedVpnServerParcelableInfo()
	{

	}
	
	/**
	 * 构造函数.<br>
	 * 
	 * @param deviceId 设备ID.
	 * @param serverName 服务器名称.
	 * @param serverType 服务器类型.
	 * @param dialStatus 拨号状态.
	 * @param address 服务器地址.
	 * @param currentIp 服务器当前IP地址.
	 * @param openvpnCa openvpnCa.
	 * @param openvpnCert openvpnCert. 
	 * @param openvpnKey openvpnKey.
	 * @param openvpnPort openvpnPort.
	 */
	public PhoneNeedVpnServerParcelableInfo(String deviceId, String serverName, byte serverType, byte dialStatus, String address, String currentIp, 
			String openvpnCa, String openvpnCert, String openvpnKey, String openvpnPort)
	{
		super();
		
		this.deviceId = deviceId;
		this.serverName = serverName;
		this.serverType = serverType;
		this.dialStatus = dialStatus;
		this.address = address;
		this.currentIp = currentIp;
		this.openvpnCa = openvpnCa;
		this.openvpnCert = openvpnCert;
		this.openvpnKey = openvpnKey;
		// Only the port passes through StringUtils.normalize, and only in this constructor. A port
		// read from a Parcel is stored as read.
		this.openvpnPort = StringUtils.normalize(openvpnPort);
	}

	/**
	 * These setters are private because only readInfo uses them. CREATOR is nested inside this
	 * class, so it can call them.
	 */
	private void setServerType(byte serverType)
	{
		this.serverType = serverType;
	}

	private void setDeviceId(String deviceId)
	{
		this.deviceId = deviceId;
	}

	private void setDialStatus(byte dialStatus)
	{
		this.dialStatus = dialStatus;
	}

	private void setServerName(String serverName)
	{
		this.serverName = serverName;
	}

	private void setAddress(String address)
	{
		this.address = address;
	}
	
	private void setCurrentIp(String currentIp)
	{
		this.currentIp = currentIp;
	}

	private void setOpenvpnCa(String openvpnCa) {
		this.openvpnCa = openvpnCa;
	}

	private void setOpenvpnCert(String openvpnCert) {
		this.openvpnCert = openvpnCert;
	}

	private void setOpenvpnKey(String openvpnKey) {
		this.openvpnKey = openvpnKey;
	}

	private void setOpenvpnPort(String openvpnPort) {
		this.openvpnPort = openvpnPort;
	}

	public String getServerName()
	{
		return serverName;
	}

	public String getAddress() {
		return address;
	}

	public String getCurrentIp()
	{
		return currentIp;
	}

	public String getOpenvpnCa() {
		return openvpnCa;
	}

	@Override
	public int describeContents()
	{
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	public String getOpenvpnCert() {
		return openvpnCert;
	}

	public String getOpenvpnKey() {
		return openvpnKey;
	}

	public String getOpenvpnPort() {
		return openvpnPort;
	}

	@Override
	public String toString()
	{
		return "PhoneNeedVpnServerParcelableInfo [deviceID=" + deviceId + ", serverName=" + serverName + ", serverType=" + serverType + ", dialStatus=" + dialStatus + ", address=" + address + ", currentIP=" + currentIp + ", openvpnCa=" + openvpnCa + ", openvpnCert=" + openvpnCert + ", openvpnKey=" + openvpnKey + ", openvpnPort=" + openvpnPort + "]";
	}

	/**
	 * Android rebuilds the object through a public static final field with exactly this name, and
	 * renaming it breaks unparceling.
	 */
	public static final Creator<PhoneNeedVpnServerParcelableInfo> CREATOR = new Creator<PhoneNeedVpnServerParcelableInfo>()
	{
		@Override
		public PhoneNeedVpnServerParcelableInfo createFromParcel(Parcel source)
		{
			return readInfo(source);
		}

		@Override
		public PhoneNeedVpnServerParcelableInfo[] newArray(int size)
		{
			return newInfoArray(size);
		}

		/**
		 * 解析出来.<br>
		 * 
		 * @param source 源.
		 * @return 安卓手机需要连接的线路服务器实体类
		 */
		private PhoneNeedVpnServerParcelableInfo readInfo(Parcel source)
		{
			// Reads must follow the write order exactly: two strings, two bytes, then six strings.
			PhoneNeedVpnServerParcelableInfo info = new PhoneNeedVpnServerParcelableInfo();
			
			info.setDeviceId(source.readString());
			
			info.setServerName(source.readString());
			
			info.setServerType(source.readByte());
			
			info.setDialStatus(source.readByte());
			
			info.setAddress(source.readString());
			
			info.setCurrentIp(source.readString());

			info.setOpenvpnCa(source.readString());

			info.setOpenvpnCert(source.readString());

			info.setOpenvpnKey(source.readString());

			info.setOpenvpnPort(source.readString());
			
			return info;
		}
		
		/**
		 * 创建新数组.<br>
		 * 
		 * @param size 大小.
		 * @return PhoneNeedVpnServerParcelableInfo.
		 */
		private PhoneNeedVpnServerParcelableInfo[] newInfoArray(int size)
		{
			// The array comes back filled with nulls at the requested size, which is what Parcel's
			// array readers expect.
			return new PhoneNeedVpnServerParcelableInfo[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// A field added or moved here needs the same change at the same position in readInfo, or
		// every later field reads the wrong data.
		dest.writeString(deviceId);
		
		dest.writeString(serverName);
		
		dest.writeByte(serverType);
		
		dest.writeByte(dialStatus);
		
		dest.writeString(address);
		
		dest.writeString(currentIp);

		dest.writeString(openvpnCa);

		dest.writeString(openvpnCert);

		dest.writeString(openvpnKey);

		dest.writeString(openvpnPort);
	}
}
