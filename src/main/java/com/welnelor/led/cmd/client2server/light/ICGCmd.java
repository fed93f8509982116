/*
 * Builds the request frames for light, spotlight, three-way switch, mode and device queries. Each
 * method picks a four-digit message code and joins its arguments into a text body. It turns both
 * into bytes with the platform default charset and passes them to C2SProtocol.getByteWithText
 * along with a SID. Most methods take the SID from C2SProtocol.getSID(). lightAddress uses
 * C2SSIDCode.SID instead, and lightState, lampState, threeState and beep pass a new four-byte zero
 * array. The class keeps no state, so calls need no particular order.
 */
package com.welnelor.led.cmd.client2server.light;

import com.welnelor.led.log.Debug;
import com.welnelor.led.protocol.C2SProtocol;
import com.welnelor.led.protocol.client2server.C2SSIDCode;

/**
 * 功能:协议接口，参考协议文档，拼接incg和网关之间协议
 */
public class ICGCmd {
	/**
	 * 功能：构建灯光控制命令
	 * 备注:协议码5009
	 * 协议内容：灯组ID + $ + 两位数值 + 两位数值 + 附加参数
	 */
	public static final byte[] changeLight(String lightIDs,int lightBright,int lightBrightness,String red,String green){
		byte[] msgid = "5009".getBytes();
		// Numbers are zero-padded to at least two digits but are never cut. For example, IDs "A1",
		// lightBright 5, lightBrightness 80, red "R" and green "G" give "A1$0580RG". A value of
		// 123 would add three digits and shift every later field.
		byte[] content = (lightIDs + "$" + String.format("%02d", lightBright) +  String.format("%02d", lightBrightness) +red + green).getBytes();
		Debug.E("SHENME",lightIDs+"$"+String.format("%02d", lightBright) +String.format("%02d", lightBrightness) +red + green);
		return C2SProtocol.getByteWithText(msgid, content, C2SProtocol.getSID());
	}
	/**
	 * 功能：构建射灯控制命令
	 * 备注:协议码5093
	 * 协议内容：网关ID + 开关(1/0) + 设备ID + 两位数值 + 两位数值 + 颜色参数
	 */
	public static final byte[] changeLightLamp(boolean isOpen,String gatewayId,String deviceId,int color,int lum,String r,String g,String b){
		byte[] msgid = "5093".getBytes();
		// The on/off flag is one character, "1" when isOpen and "0" otherwise. It sits between
		// gatewayId and deviceId with no separator.
		String way="0";
		Debug.E("SHENMEHSV", g);
		if(isOpen){
			way = "1";
		}
		Debug.E("M5093", gatewayId+way + deviceId + String.format("%02d", color)+String.format("%02d", lum) +r + g + b);
		byte[] content = (gatewayId+way + deviceId + String.format("%02d", color)+String.format("%02d", lum) +r + g + b).getBytes();
		Debug.E("SHENME",""+color+lum);
		return C2SProtocol.getByteWithText(msgid, content, C2SProtocol.getSID());
	}
	/**
	 * 功能：三路开关控制命令
	 * 备注:协议码5089
	 * 
	 */
	public static final byte[] changeThreeLight(String lightIDs,String a,String b,String c,String d,int lightBright,int lightBrightness,String red,String green){

		byte[] msgid = "5089".getBytes();
		// The three switch arguments go in the order b, a, c rather than a, b, c, and a literal
		// "00" sits between red and green. For example, IDs "L", a "1", b "0", c "1", d "X" with 3
		// and 4 give "L|011|X|0304", followed by red, "00" and green.
		byte[] content = ( lightIDs + "|" + b + a + c + "|" + d + "|"+ String.format("%02d", lightBright) +String.format("%02d", lightBrightness) +red + "00"+green).getBytes();
		Debug.E("SHENME", "5089"+lightIDs + "|" + b + a + c + "|" + d + "|"+ String.format("%02d", lightBright) +String.format("%02d", lightBrightness) +red + "00"+green);
		return C2SProtocol.getByteWithText(msgid, content, C2SProtocol.getSID());
	}
	/**
	 * 功能：模式设置
	 * 备注:协议码5013
	 * 协议内容：网关ID(去掉末尾的|) + $ + 模式码
	 */
	public static final byte[] changeMode(String gwID,String modeID){
		// Only one trailing "|" is removed, so "G1||" becomes "G1|". A null gwID throws
		// NullPointerException here.
		if (gwID.endsWith("|")) {
			gwID = gwID.substring(0,gwID.length()-1);
		}
		byte[] msgid = "5013".getBytes();
		byte[] content = (gwID + "$" + modeID).getBytes();
		return C2SProtocol.getByteWithText(msgid, content, C2SProtocol.getSID());
	}
	/**
	 * 功能：协议码5077
	 * 获取设备在线情况
	 */
	public static final byte[] online(String deviceIds){
		byte[] msgid = "5077".getBytes();
		byte[] content = (deviceIds).getBytes();
		return C2SProtocol.getByteWithText(msgid, content, C2SProtocol.getSID());
	}

	/**
	 * 获取日光灯状态
	 * @param deviceIds
	 * @return
     */
	public static final byte[] lightState(String deviceIds){
		byte[] msgid = "5005".getBytes();
		byte[] content = (deviceIds).getBytes();
		return C2SProtocol.getByteWithText(msgid, content, new byte[]{0,0,0,0});
	}

	/**
	 * 获取射灯状态
	 * @param deviceIds
	 * @return
     */
	public static final byte[] lampState(String deviceIds){
		byte[] msgid = "5095".getBytes();
		byte[] content = (deviceIds).getBytes();
		return C2SProtocol.getByteWithText(msgid, content, new byte[]{0,0,0,0});
	}

	/**
	 * 获取三路开关状态
	 * @param deviceIds
	 * @return
     */
	public static final byte[] threeState(String deviceIds){
		byte[] msgid = "5091".getBytes();
		byte[] content = (deviceIds).getBytes();
		return C2SProtocol.getByteWithText(msgid, content, new byte[]{0,0,0,0});
	}

	/**
	 * 获取硬件版本号
	 * @param deviceIds
	 * @return
     */
	public static final byte[] lightVersion(String deviceIds){
		if (deviceIds.endsWith("|")) {
			deviceIds = deviceIds.substring(0,deviceIds.length()-1);
		}
		byte[] msgid = "5081".getBytes();
		byte[] content = deviceIds.getBytes();
		return C2SProtocol.getByteWithText(msgid, content, C2SProtocol.getSID());
	}

	/**
	 * 设置灯地址
	 * @param id
	 * @param address
     * @return
     */
	public static final byte[] lightAddress(String id,String address){
		byte[] msgid = "5045".getBytes();
		byte[] content = (id+"|"+address).getBytes();
		return C2SProtocol.getByteWithText(msgid, content, C2SSIDCode.SID);
	}

	/**
	 * 开关控制，协议码5007
	 */
	public static final byte[] openCloseICG(String mid,String types){
		// This uses the same trailing-"|" trimming as changeMode, then "$" joins the ID and the
		// types text. For example, "M1|" with "01" gives "M1$01".
		if (mid.endsWith("|")) {
			mid = mid.substring(0,mid.length()-1);
		}
		byte[] msgid = "5007".getBytes();
		byte[] content = (mid + "$" + types).getBytes();
		return C2SProtocol.getByteWithText(msgid, content, C2SProtocol.getSID());
	}

	/**
	 * beep
	 * @param deviceIds
	 * @return
	 */
	public static final byte[] beep(String deviceIds){
		byte[] msgid = "5083".getBytes();
		byte[] content = (deviceIds).getBytes();
		return C2SProtocol.getByteWithText(msgid, content,new byte[]{0,0,0,0});
	}
}
