package com.welnelor.led.bean.rxbus.login;

import com.welnelor.led.bean.rxbus.StateRxBusBean;

//请求注册
public class RegisterRxBusBean extends StateRxBusBean {
}
