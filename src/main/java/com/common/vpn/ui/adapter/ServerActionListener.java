package com.common.vpn.ui.adapter;

/**
 * Row callbacks. The adapters pass the name and device id stored as tags on the row.
 */
public interface ServerActionListener {
	/**
	 * 处理Server项单击时的事件
	 * @param serverName 服务器名称
	 * @param deviceId 服务器设备标识名
	 */
	public void onServerClick(String serverName, String deviceId);
	
	/**
	 * 处理Server项选择时的事件
	 * @param serverName 服务器名称
	 * @param deviceId 服务器设备标识名
	 */
	public void onServerSelect(String serverName, String deviceId);
}
