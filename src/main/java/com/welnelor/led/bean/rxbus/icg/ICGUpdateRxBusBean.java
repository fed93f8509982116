package com.welnelor.led.bean.rxbus.icg;

//是否升级
public class ICGUpdateRxBusBean {
}
