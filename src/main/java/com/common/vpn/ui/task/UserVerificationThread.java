/*
 * Asks the VPN management server to confirm a user's current login data and reports the result to
 * the caller's Handler. run first checks that the packet exists and that its five string fields
 * are non-empty. It then parses linkMode into a UserLoginLinkModeEnum. Only a mode other than None
 * opens a framed binary Thrift connection (port 3334, 5000 ms timeout, half that of the login
 * tasks) and calls userVerification. That call's byte is posted under "ErrorNum". Failed
 * validation, a None mode or any exception all post -1, and the transport is closed whenever it
 * was created.
 */
package com.common.vpn.ui.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.common.vpn.VpnImp.vpnms.thrift.VpnManagerMainServer;
import com.common.vpn.VpnImp.vpnms.thriftStruct.UserVerificationDataPacket;
import com.common.vpn.common.util.NumberUtils;
import com.common.vpn.common.util.StringUtils;
import com.common.vpn.ui.config.ServerConfig;
import com.common.vpn.ui.enumeration.UserLoginLinkModeEnum;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.layered.TFramedTransport;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;

/**
 * 类功能说明：用户密码确认线程类
 */
public class UserVerificationThread implements Runnable {

	private Handler handler = null;

	private UserVerificationDataPacket packet = null;

	/**
	 * 用户密码确认线程类的构造函数
	 * 
	 * @param handler
	 *            主线程Handler
	 * @param packet
	 *            用户数据验证包
	 */
	public UserVerificationThread(Handler handler,
			UserVerificationDataPacket packet) {
		this.handler = handler;
		this.packet = packet;
	}

	/**
	 * 验证包为空时向主线程发送错误消息
	 */
	private void sendMissingPacketError() {
		// Posts 111 under "ErrorNum" only when packet is null. Otherwise it sends nothing.
		if (packet == null) {
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putByte("ErrorNum", (byte) 111);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	/**
	 * 发生错误时向主线程发送错误消息
	 */
	private void sendErrorMessage() {
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putByte("ErrorNum", (byte) -1);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	/**
	 * 执行用户验证的处理
	 * 
	 * @see java.lang.Runnable#run()
	 */
	public void run() {

		// 判断参数是否正确
		TTransport transport = null;
		// The null test comes first, so the short-circuit keeps the field reads from throwing.
		// Failing any check posts -1 without touching the network.
		if (packet == null || StringUtils.isEmpty(packet.userId)
				|| StringUtils.isEmpty(packet.sessionId)
				|| StringUtils.isEmpty(packet.processId)
				|| StringUtils.isEmpty(packet.userType)
				|| StringUtils.isEmpty(packet.linkMode)) {
			sendErrorMessage();
			return;
		}

		// linkMode is a numeric string: it is parsed with -1 as the fallback, narrowed to a byte
		// and mapped to the enum. For example, the text form of None's value, as written by
		// UserLoginWithoutLinkThread, skips the server and ends in the else branch.
		if (UserLoginLinkModeEnum.fromValue((byte) NumberUtils.parseIntOrDefault(packet.linkMode, -1)) != UserLoginLinkModeEnum.None) {
			try {
				transport = new TFramedTransport(new TSocket(
						ServerConfig.serverIp, 3334, 5000));
				TBinaryProtocol protocol = new TBinaryProtocol(transport);

				VpnManagerMainServer.Client client = new VpnManagerMainServer.Client(protocol);
				transport.open();

				// By this point packet has passed the null check above, so this call posts no
				// message here.
				sendMissingPacketError();
				byte errorNum = client.userVerification(packet);

				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putByte("ErrorNum", errorNum);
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
		} else {
			// No connection is created on this path, so transport stays null and nothing needs
			// closing.
			sendErrorMessage();
		}
	}
}
