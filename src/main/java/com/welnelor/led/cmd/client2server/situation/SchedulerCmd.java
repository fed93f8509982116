/*
 * Builds the timer request frames. add, del and modify send their caller-built body as-is under
 * codes 5067, 5071 and 5069, with the SID from getSID(). getScheduler sends code 5065 with no
 * body.
 */
package com.welnelor.led.cmd.client2server.situation;

import com.welnelor.led.protocol.C2SProtocol;

/**
 * 功能:协议接口，参考协议文档，拼接手机和服务器之间协议
 */
public class SchedulerCmd {
	/**
	 * 协议码  5067
	 * 方法：添加定时控制信息
	 * @param body
	 * @return
	 */
	public static final byte[] add(String body){	
		byte[] msgid = "5067".getBytes();
		return C2SProtocol.getByteWithText(msgid, body.getBytes(), C2SProtocol.getSID());
	}

	/**
	 * 协议码  5071
	 * 方法：删除定时
	 * @param body
	 * @return
	 */
	public static final byte[] del(String body){
		byte[] msgid = "5071".getBytes();
		return C2SProtocol.getByteWithText(msgid, body.getBytes(), C2SProtocol.getSID());
	}

	/**
	 * 协议码  5069
	 * 方法：修改定时控制信息
	 * @param lightData
	 * @return
	 */
	public static final byte[] modify(String lightData){
		byte[] msgid = "5069".getBytes();
		return C2SProtocol.getByteWithText(msgid, lightData.getBytes(), C2SProtocol.getSID());
	}
	
	/**
	 * 协议码  5065
	 * 方法：获取定时信息
	*/
	public static final byte[] getScheduler(){	
		byte[] msgid = "5065".getBytes();
		// The fetch has no text part and uses ZERO_SID rather than getSID().
		return C2SProtocol.getByteNoText(msgid, C2SProtocol.ZERO_SID);
	}
}
