/*
 * Holds fixed device control values: a delete code, initial appliance status strings and two scene
 * type flags.
 */
package com.welnelor.led.common;

/**
 * 设备控制相关常量类
 */
public class ControlConstant {
	//该码用于删除设备自己
	public static final String DELETE_MAC_CODE = "E0859B2D-968A-4B7D-957B-416854FBEA83";
	
	/** 家电初始状态 */
	public static final String aircondition_status = "0|16|0|0";
	public static final String tvinit_status = "0";
	
	/** 灯状态 */
	public static final int SITUATION_LIGHT = 0x01;
	/** 家居状态 */
	public static final int SITUATION_HOUSEHOLD = 0x02;
}
