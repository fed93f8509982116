package com.welnelor.led.common;

/**
 * 功能：服务器返回码
 */
public class ResultConstant {
	//login code
	public static final String LOGIN_SUCCESS = "00";//登陆成功
    /**
     * The ACK codes are letters. All the other codes are two-digit strings.
     */
    public static final String ACK_SUCCESS = "Y";   // 设置成功
    public static final String ACK_FAIL = "N";		 //设置失败
	public static final String LOGIN_NOUSER = "01";//无此账号 
	public static final String LOGIN_PWDERROR = "02";//密码错误
	public static final String LOGIN_FAIL = "03";//登陆失败
	public static final String LOGIN_UNBIND = "04";//账号未绑定
	public static final String LOGIN_SERVER_FAIL = "05";//服务器未连接
	
	//REGEISTER
	public static final String REGEISTER_SUCCESS = "00";	//注册成功
	/**
	 * The same digits mean different results per request: "01" is no such user for login but
	 * already bound for register. Read a code only against the request that produced it.
	 */
	public static final String REGEISTER_EXIST = "01";    //该用户已绑定
	public static final String REGEISTER_EMAIL_EXIST = "02";  //有同名邮箱
	public static final String REGEISTER_ERROR_CODE = "03";  //验证码有误
	public static final String REGEISTER_HAS_BIND = "04";   //该手机已绑定
	public static final String REGEISTER_NOKNOW = "05";   //未知错误
	public static final String REGEISTER_SERVER_FAIL = "06"; //服务器无法连接
	
	//CHANGE PWD
	public static final String CHANGEPWD_SUCCESS = "00";	//改密码成功
	/**
	 * Server failure is "04" here, "05" for login and "06" for register.
	 */
	public static final String CHANGEPWD_NOUSER = "01";    //用户不存在
	public static final String CHANGEPWD_CODE_ERROR = "02";  //验证码有误
	public static final String CHANGEPWD_NOKNOW = "03";   //未知错误
	public static final String CHANGEPWD_SERVER_FAIL = "04"; //服务器无法连接
}
