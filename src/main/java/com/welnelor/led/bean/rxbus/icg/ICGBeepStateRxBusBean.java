package com.welnelor.led.bean.rxbus.icg;

import com.welnelor.led.bean.rxbus.StateRxBusBean;

//控制蜂鸣器
public class ICGBeepStateRxBusBean extends StateRxBusBean {
}
