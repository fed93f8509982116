package com.welnelor.led.bean.rxbus.login;

import com.welnelor.led.bean.rxbus.StateRxBusBean;

//请求注册验证
public class RegisterCodeRxBusBean extends StateRxBusBean {
}
