package com.welnelor.led.bean.rxbus.situation;

import com.welnelor.led.bean.rxbus.StateRxBusBean;

//测试情景模式
public class SituationTestRxBusBean extends StateRxBusBean {
}
