package com.welnelor.led.bean.rxbus.login;

import com.welnelor.led.bean.rxbus.StateRxBusBean;

//特殊
public class LSpecialRxBusBean extends StateRxBusBean {

}
