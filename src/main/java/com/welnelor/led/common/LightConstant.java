/*
 * Holds two-digit mode codes for a single light, matching control codes in the 90s, and cold/soft
 * ratio pairs for each preset mode.
 */
package com.welnelor.led.common;

/**
 * 灯控制模式相关常量类
 * 
 */
public class LightConstant {
    // 单个灯的当前模式常量
    public static final String OTHER_MODE = "08";// 其他模式
    public static final String TV = "07";
    public static final String READING = "06";
    
    public static final String DINNER = "05";
    public static final String DEFINE_MODE = "04";
    /**
     * ALL_LIGHT and CLOSE share "00", so a stored "00" cannot tell by value alone which one was
     * meant.
     */
    public static final String ALL_LIGHT = "00";// 全部灯
    public static final String NIGHT_LIGHT = "02";
    public static final String SLEEP = "01";
    
    public static final String CLOSE = "00";
    
    
    // 控制码常量
    public static final String S_OTHER_MODE = "98";// 其他模式
    /**
     * Each control code here is its mode code plus 90. For example, TV "07" goes with "97", DINNER
     * "05" with "95", and ALL_LIGHT "00" with S_ALL_LIGHT "90".
     */
    public static final String S_TV = "97";
    public static final String S_READING = "96";
    
    public static final String S_DINNER = "95";
    public static final String S_ALL_LIGHT = "90";
    
    // 两个元素的常量数组，{冷光占比,柔光占比}
    public static final int[] CONTROL_ALL_LIGHT = new int[] { 10, 7 };
    
    public static final int[] CONTROL_NIGHT_LIGHT = new int[] { 1, 10 };
    /**
     * Night and sleep use the same ratio, {1, 10}.
     */
    public static final int[] CONTROL_SLEEP_LIGHT = new int[] { 1, 10 };
    
    public static final int[] CONTROL_DINNER_LIGHT = new int[] { 6, 1 };
    
    
    
    public static final int[] CONTROL_READ_LIGHT = new int[] { 10, 10 };
    public static final int[] CONTROL_TV_LIGHT = new int[] { 2, 1 };
    
    
    
    
    
    
    
    
    
    
}
