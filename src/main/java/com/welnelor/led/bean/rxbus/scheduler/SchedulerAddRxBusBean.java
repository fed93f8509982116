package com.welnelor.led.bean.rxbus.scheduler;

import com.welnelor.led.bean.rxbus.StateRxBusBean;

//请求增加定时器
public class SchedulerAddRxBusBean extends StateRxBusBean {
}
