package com.welnelor.led.bean.rxbus.situation;

import com.welnelor.led.bean.rxbus.StateRxBusBean;

//修改情景模式
public class SituationModifyRxBusBean extends StateRxBusBean {
}
