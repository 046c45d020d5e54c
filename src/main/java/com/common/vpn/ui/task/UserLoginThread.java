/*
 * Logs a user in against the VPN management server off the main thread and passes the server's
 * answer to the caller's Handler. run uses the same framed binary Thrift connection as the other
 * tasks: port 3334 with a 10000 ms timeout. It calls userLogin and copies six fields of the
 * returned struct into one Bundle under fixed keys. Any exception posts only "ErrorNum" = -1, and
 * the transport is closed in finally either way.
 */
package com.common.vpn.ui.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.common.vpn.VpnImp.vpnms.thrift.VpnManagerMainServer;
import com.common.vpn.VpnImp.vpnms.thriftStruct.UserLoginInfoStruct;
import com.common.vpn.VpnImp.vpnms.thriftStruct.UserLoginReturnStruct;
import com.common.vpn.ui.config.ServerConfig;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.layered.TFramedTransport;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;

/**
 * 类功能说明：用户登陆线程类
 */
public class UserLoginThread implements Runnable {

	private Handler handler = null;

	private UserLoginInfoStruct info = null;

	/**
	 * 用户登陆线程类的构造函数
	 * 
	 * @param handler
	 *            主线程Handler
	 */
	public UserLoginThread(Handler handler, UserLoginInfoStruct info) {
		this.handler = handler;
		this.info = info;
	}

	/**
	 * 用户登陆中发生网络错误的时候的处理
	 */
	private void sendErrorMessage() {
		Message msg = new Message();
		Bundle bundle = new Bundle();
		// Because only "ErrorNum" is put, a receiver reading "UserID" or "SessionID" after a
		// failure gets null from Bundle.getString, so it must check ErrorNum first.
		bundle.putByte("ErrorNum", (byte) -1);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	/**
	 * 执行登陆用户的处理
	 * 
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		TTransport transport = null;
		try {
			transport = new TFramedTransport(new TSocket(ServerConfig.serverIp,
					3334, 10000));
			TBinaryProtocol protocol = new TBinaryProtocol(transport);

			VpnManagerMainServer.Client client = new VpnManagerMainServer.Client(protocol);
			transport.open();

			// The returned struct's fields go into the Bundle unchanged; a null string field is
			// stored as null.
			UserLoginReturnStruct loginInfo = client.userLogin(info);

			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putByte("ErrorNum", loginInfo.errorNum);
			bundle.putString("UserID", loginInfo.userId);
			bundle.putString("SessionID", loginInfo.sessionId);
			bundle.putString("ProcessID", loginInfo.processId);
			bundle.putString("LinkMode", loginInfo.linkMode);
			bundle.putString("UserType", loginInfo.userType);
			msg.setData(bundle);
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			sendErrorMessage();
		} finally {
			if (transport != null) {
				transport.close();
			}
		}
	}
}
