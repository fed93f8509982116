/*
 * Holds the on/off switch state strings, "1" for open and "0" for closed.
 */
package com.welnelor.led.common;

/**
 * 开关状态常量
 */
public class SwitchConstant {
    public static final String SWITCH_CLOSE = "0";
    public static final String SWITCH_OPEN = "1";
    
    
    
    
    
    
    
    
    
    
    
    
}
