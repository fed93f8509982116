package com.welnelor.led.bean.rxbus.user;

import com.welnelor.led.bean.rxbus.StateRxBusBean;

//修改用户信息
public class UpdateUserInfoRxBusBean extends StateRxBusBean {
}
