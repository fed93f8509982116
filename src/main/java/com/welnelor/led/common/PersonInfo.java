package com.welnelor.led.common;

/**
 * 功能： 存储用户及系统信息，包括：时间、程序当前界面以及其他信息
 */
public class PersonInfo {
    /**
     * These are shared static fields. They start as empty strings, currentPage starts at "0" and
     * NEED_LOGIN starts false until set.
     */
    public static String THIRD_TOKEN = "";//第三方id
    public static String TIME = "";
    public static String SERVER_TIME = "";
    public static String AUTH_TOKEN = "";
    public static String AUTH_RT = "";
    public static String currentPage = "0";
    public static String NICK_NAME = "";
    public static String USER_NAME = "";
    public static String ICON_URL = "";
    public static boolean NEED_LOGIN;
    public static String UID = "";
    
    
    
    
}
