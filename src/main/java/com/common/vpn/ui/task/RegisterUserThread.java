/*
 * Sends a user registration request to the VPN management server off the main thread and reports
 * the outcome to the caller's Handler. run opens a framed, binary-protocol Thrift connection to
 * ServerConfig.serverIp on port 3334 with a 10000 ms socket timeout and calls registerUser once.
 * It then posts one Message whose Bundle carries the returned byte under "ErrorNum". Any exception
 * posts -1 under the same key instead, and the connection is closed on both paths.
 */
package com.common.vpn.ui.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.common.vpn.VpnImp.vpnms.thrift.VpnManagerMainServer;
import com.common.vpn.VpnImp.vpnms.thriftStruct.UserRegisterInfoStruct;
import com.common.vpn.common.util.LogUtils;
import com.common.vpn.ui.config.ServerConfig;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.layered.TFramedTransport;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;

/**
 * 类功能说明：注册用户线程类
 */
public class RegisterUserThread implements Runnable {

	private Handler handler = null;

	private UserRegisterInfoStruct info = null;

	/**
	 * 注册用户线程类的构造函数
	 * 
	 * @param handler
	 *            主线程Handler
	 * @param info
	 *            用户注册信息
	 */
	public RegisterUserThread(Handler handler, UserRegisterInfoStruct info) {
		this.handler = handler;
		this.info = info;
	}

	/**
	 * 发生错误时向主线程发送错误消息
	 */
	private void sendErrorMessage() {
		Message msg = new Message();
		Bundle bundle = new Bundle();
		// Only "ErrorNum" is set, so the receiver gets -1 for every local failure, such as a
		// timeout, a refused connection or a null handler response path.
		bundle.putByte("ErrorNum", (byte) -1);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	/**
	 * 执行注册用户的处理
	 */
	public void run() {
		TTransport transport = null;
		try {
			transport = new TFramedTransport(new TSocket(ServerConfig.serverIp,
					3334, 10000));
			TBinaryProtocol protocol = new TBinaryProtocol(transport);

			VpnManagerMainServer.Client client = new VpnManagerMainServer.Client(protocol);
			// The client must be built on the protocol before open; if open throws, the call is
			// skipped and the catch posts -1.
			transport.open();

			byte errorNum = client.registerUser(info);

			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putByte("ErrorNum", errorNum);
			msg.setData(bundle);
			handler.sendMessage(msg);

		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.log("RegisterUserByInfoStructThread: " + e.getMessage());
			sendErrorMessage();
		} finally {
			if (transport != null) {
				transport.close();
			}
		}
	}
}
