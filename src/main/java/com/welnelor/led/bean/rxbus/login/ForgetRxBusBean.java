package com.welnelor.led.bean.rxbus.login;

import com.welnelor.led.bean.rxbus.StateRxBusBean;

//忘记密码
public class ForgetRxBusBean extends StateRxBusBean {

}
