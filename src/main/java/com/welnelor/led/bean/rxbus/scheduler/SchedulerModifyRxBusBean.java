package com.welnelor.led.bean.rxbus.scheduler;

import com.welnelor.led.bean.rxbus.StateRxBusBean;

//请求修改定时器
public class SchedulerModifyRxBusBean extends StateRxBusBean {
}
