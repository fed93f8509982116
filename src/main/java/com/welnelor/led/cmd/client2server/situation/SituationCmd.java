/*
 * Builds the scene request frames, joining the scene fields with "|" and "#" into a body that
 * C2SProtocol wraps with the SID from getSID(). getSituation is the one exception: it sends no
 * body and uses ZERO_SID.
 */
package com.welnelor.led.cmd.client2server.situation;

import com.welnelor.led.protocol.C2SProtocol;

/**
 * 功能:协议接口，参考协议文档，拼接手机和服务器之间协议
 */
public class SituationCmd {
	/**
	 * 协议码  5057
	 * 方法：添加情景模式信息
	 * @param situationName + light状态
	 * @return
	 */
	public static final byte[] add(String situationName,String lightData){
		// Only one trailing "#" is dropped before the name is prefixed, so "Home" with "L1#L2#"
		// gives "Home|L1#L2".
		if (lightData.endsWith("#")) {
			lightData = lightData.substring(0,lightData.length()-1);
		}
		byte[] msgid = "5057".getBytes();
		byte[] content = (situationName + "|" + lightData).getBytes();
		return C2SProtocol.getByteWithText(msgid, content, C2SProtocol.getSID());
	}
	
	/**
	 * 协议码  5061
	 * 方法：删除情景按钮
	 * @param situationID
	 * @return
	 */
	public static final byte[] del(String situationID){	
		byte[] msgid = "5061".getBytes();
		return C2SProtocol.getByteWithText(msgid, situationID.getBytes(), C2SProtocol.getSID());
	}
	
	/**
	 * 协议码  5063
	 * 方法：手机执行接口
	 * @param situationID
	 * @return
	 */
	public static final byte[] excute(String situationID){
		byte[] msgid = "5063".getBytes();
		return C2SProtocol.getByteWithText(msgid, situationID.getBytes(), C2SProtocol.getSID());
	}
	
	/**
	 * 协议码  5059
	 * 方法：修改情景按钮
	 * @param situationID + situationName + light状态
	 * @return
	 */
	public static final byte[] modify(String situationID,String situationName, String lightData){	
		byte[] msgid = "5059".getBytes();
		// modify does not trim a trailing "#" and separates the name from the light data with "#".
		// For example, "S1", "Home" and "L1#" give "S1|Home#L1#".
		return C2SProtocol.getByteWithText(msgid, (situationID + "|" + situationName + "#" + lightData).getBytes(), C2SProtocol.getSID());
	}
	
	/**
	 * 协议码  5055
	 * 方法：协议码  5055，获取情景模式信息
	 * 备注：1.情景模式数量_2byte-1byte隔断(|)-情景ID_8byte-1byte隔断(#)-情景名称-1byte隔断(#)-情景类型-1byte隔断(|)(-情景ID_8byte-1byte隔断(#)-情景名称-1byte隔断(#)-情景类型)
	*/
	public static final byte[] getSituation(){	
		byte[] msgid = "5055".getBytes();
		return C2SProtocol.getByteNoText(msgid, C2SProtocol.ZERO_SID);
	}
	
	/**
	 * 协议码  5087
	 * 方法：测试情景
	 */
	public static final byte[] test(String situationID,String lightData){
		// The body has the same shape as in add, but it is led by the scene ID instead of the
		// scene name.
		if (lightData.endsWith("#")) {
			lightData = lightData.substring(0,lightData.length()-1);
		}
		byte[] msgid = "5087".getBytes();
		byte[] content = (situationID + "|" + lightData).getBytes();
		return C2SProtocol.getByteWithText(msgid, content, C2SProtocol.getSID());
	}
}
