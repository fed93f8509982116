package com.welnelor.led.bean.rxbus.icg;

//控制器数据
public class ICGDataRxBusBean {
}
