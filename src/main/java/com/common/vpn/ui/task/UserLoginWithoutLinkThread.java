/*
 * Performs a login that requests no link on the VPN management server off the main thread and
 * posts the result to the caller's Handler. run sends a UserNoLinkLoginInfoStruct over the same
 * framed binary Thrift connection, port 3334 with a 10000 ms timeout. It builds a Bundle with the
 * same six keys as UserLoginThread, so the receiver can handle both login paths alike. ProcessID
 * is fixed to an empty string, and LinkMode to the text form of UserLoginLinkModeEnum.None's
 * value, whatever the server returned. Failures post "ErrorNum" = -1, and the transport is always
 * closed.
 */
package com.common.vpn.ui.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.common.vpn.VpnImp.vpnms.thrift.VpnManagerMainServer;
import com.common.vpn.VpnImp.vpnms.thriftStruct.UserLoginReturnStruct;
import com.common.vpn.VpnImp.vpnms.thriftStruct.UserNoLinkLoginInfoStruct;
import com.common.vpn.common.util.LogUtils;
import com.common.vpn.ui.config.ServerConfig;
import com.common.vpn.ui.enumeration.UserLoginLinkModeEnum;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.layered.TFramedTransport;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;

/**
 * 类功能说明：无链接用户登陆线程类
 */
public class UserLoginWithoutLinkThread implements Runnable {

	private Handler handler = null;

	private UserNoLinkLoginInfoStruct info = null;

	/**
	 * 无链接用户登陆线程类的构造函数
	 * 
	 * @param handler
	 *            主线程Handler
	 * @param info
	 *            用户无链接登陆时的信息
	 */
	public UserLoginWithoutLinkThread(Handler handler,
			UserNoLinkLoginInfoStruct info) {
		this.handler = handler;
		this.info = info;
	}

	/**
	 * 发生错误时向主线程发送错误消息
	 */
	private void sendErrorMessage() {
		Message msg = new Message();
		Bundle bundle = new Bundle();
		// Only "ErrorNum" is present on this path, so the other keys read as null.
		bundle.putByte("ErrorNum", (byte) -1);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	/**
	 * 执行无链接用户登陆的处理
	 */
	public void run() {
		TTransport transport = null;
		try {
			transport = new TFramedTransport(new TSocket(ServerConfig.serverIp,
					3334, 10000));
			TBinaryProtocol protocol = new TBinaryProtocol(transport);

			VpnManagerMainServer.Client client = new VpnManagerMainServer.Client(protocol);
			transport.open();

			UserLoginReturnStruct loginInfo = client
					.userLoginWithoutLink(info);
			// The call runs only after userLoginWithoutLink returned. The name is taken from the
			// request struct, not the reply.
			LogUtils.log("UserLoginWithoutLinkThread name:" + info.loginName);
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putByte("ErrorNum", loginInfo.errorNum);
			bundle.putString("UserID", loginInfo.userId);
			bundle.putString("SessionID", loginInfo.sessionId);
			// The empty string, rather than null, keeps later emptiness checks such as those in
			// UserVerificationThread consistent across login paths.
			bundle.putString("ProcessID", "");
			// The mode is written from the local enum instead of the reply. A verification packet
			// later built from this Bundle therefore carries None and takes the no-server branch
			// in UserVerificationThread.
			bundle.putString("LinkMode",
					String.valueOf(UserLoginLinkModeEnum.None.value()));
			bundle.putString("UserType", loginInfo.userType);
			msg.setData(bundle);
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.log("UserLoginWithoutLinkThread: " + e.getMessage());
			sendErrorMessage();
		} finally {
			if (transport != null) {
				transport.close();
			}
		}
	}
}
