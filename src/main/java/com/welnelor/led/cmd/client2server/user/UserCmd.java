package com.welnelor.led.cmd.client2server.user;

import com.welnelor.led.log.Debug;
import com.welnelor.led.protocol.C2SProtocol;
import com.welnelor.led.protocol.client2server.C2SSIDCode;

/**
 * 功能:协议接口，参考协议文档，拼接手机和服务器之间协议
 */
public class UserCmd {
	/**
	 * 协议码  5039
	 * 方法：用户登陆
	 * 备注：未对特殊符号(@等)使用编码解码(URLEncoder.encode,URLDecoder.decode)
	 * @param account 用户账户
	 * @param pwd 用户密码
	 * @return
	 */
	public static final byte[] login(String account,String pwd){
		Debug.E("login","1111111");
		byte[] msgid = "5039".getBytes();
		// An account containing "@" goes in the second field ("|a@b||pw"); any other account goes
		// in the first ("acc|||pw"). Both bodies have four "|"-separated fields with the password
		// last.
		if (account.contains("@")) {
			return C2SProtocol.getByteWithText(msgid, ("|"+account+ "||" + pwd).getBytes(), C2SSIDCode.SID);
		}else {
			return C2SProtocol.getByteWithText(msgid, (account+ "|||" + pwd).getBytes(), C2SSIDCode.SID);
		}
	}


	/**
	 * 协议码  5039
	 * 方法：第三方登陆
	 * 备注：未对特殊符号(@等)使用编码解码(URLEncoder.encode,URLDecoder.decode)
	 * @param token
	 * @return
	 */
	public static final byte[] loginThird(String token){
		byte[] msgid = "5039".getBytes();
		// Only the third of the four login fields is filled: "||token|".
		return C2SProtocol.getByteWithText(msgid, ("||"+token + "|").getBytes(), C2SSIDCode.SID);
	}
	/**
	 * 协议码  5043
	 * 方法：用户登出
	 * @return
	 */
	public static final byte[] loginOut(){
		byte[] msgid = "5043".getBytes();
		return C2SProtocol.getByteNoText(msgid, C2SSIDCode.SID);
	}

	/**
	 * 协议码  5037
	 * 方法：用户注册
	 * @param rigstHeadURL 注册内容
	 * @return
	 */
	public static final byte[] register(String rigstHeadURL){
		byte[] msgid = "5037".getBytes();
		return C2SProtocol.getByteWithText(msgid, rigstHeadURL.getBytes(), C2SSIDCode.SID);
	}

	/**
	 * 协议码  5035
	 * 方法：获取验证码
	 * @param phone
	 * @param countries
	 * @return
	 */
	public static final byte[] code(String phone,String countries){
		byte[] msgid = "5035".getBytes();
		// Phone and country are concatenated with no separator between them.
		return C2SProtocol.getByteWithText(msgid, (phone+countries).getBytes(), C2SSIDCode.SID);
	}

	/**
	 * 协议码  5049
	 * 方法：用户忘记密码
	 * @param account
	 * @param code
	 * @param n
	 * @return
	 */
	public static final byte[] forget(String account,String code,String n){
		byte[] msgid = "5049".getBytes();
		byte[] body;
		// Same account placement as login, with code and n added as the fifth and sixth fields.
		if (account.contains("@")) {
			body = ("|"+account+ "||" + code+"|"+ n).getBytes();
		}else {
			body = (account+ "|||" + code+"|"+ n).getBytes();
		}

		return C2SProtocol.getByteWithText(msgid, body, C2SSIDCode.SID);
	}
	/**
	 * 协议码  5047
	 * 方法：用户信息更新
	 * @param n
	 * @return
	 */
	public static final byte[] update(String n){
		byte[] msgid = "5047".getBytes();
		return C2SProtocol.getByteWithText(msgid, n.getBytes(), C2SSIDCode.SID);
	}
	
}
