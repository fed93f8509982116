package com.welnelor.led.bean.rxbus.login;

import com.welnelor.led.bean.rxbus.StateRxBusBean;

//请求登出
public class LoginOutRxBusBean extends StateRxBusBean {
}
