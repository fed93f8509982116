package com.welnelor.led.bean.rxbus.scheduler;

import com.welnelor.led.bean.rxbus.StateRxBusBean;

//定时器数据
public class SchedulerDataRxBusBean extends StateRxBusBean {
}
