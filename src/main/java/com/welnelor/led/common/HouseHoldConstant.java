/*
 * Holds the string keys for household items, mixing area names, scene types and appliance codes.
 * Callers must compare them with equals and keep the case as written.
 */
package com.welnelor.led.common;

/**
 * 家居类型常量
 */
public class HouseHoldConstant {
	//家居对应灯区域
    public static final String HOUSEHOLD_CLEAN = "clean";

    public static final String HOUSEHOLD_LIGHT = "Light";
    
    

	//情景类型	
	public static final String HOUSEHOLD_MUSIC = "music";//音乐
	//家居对应灯区域end
    
    //所有家居中电器MAC
    
    public static final String HOUSEHOLD_CUSTOM = "custom";
    
    /**
     * Appliance codes are three-digit zero-padded strings, starting at "003" here.
     */
    public static final String HOUSEHOLD_AIRCLEAN = "003";
    public static final String HOUSEHOLD_HOTWATER = "004";	//水壶
    public static final String HOUSEHOLD_VOICE = "005";		//声控门锁
    
    public static final String HOUSEHOLD_WASH = "006";		//洗衣机
    public static final String HOUSEHOLD_TV = "TV";			//tv
    public static final String HOUSEHOLD_TVBOX = "tvBox";			//tv盒子
    public static final String HOUSEHOLD_AIR_CONDITION = "Airconditioner";	//空调
}
