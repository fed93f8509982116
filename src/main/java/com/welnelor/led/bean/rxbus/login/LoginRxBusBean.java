package com.welnelor.led.bean.rxbus.login;

import com.welnelor.led.bean.rxbus.StateRxBusBean;

//请求登录
public class LoginRxBusBean extends StateRxBusBean {
}
