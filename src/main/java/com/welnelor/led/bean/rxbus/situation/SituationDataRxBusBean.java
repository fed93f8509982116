package com.welnelor.led.bean.rxbus.situation;

import com.welnelor.led.bean.rxbus.StateRxBusBean;

//主动请求情景模式数据
public class SituationDataRxBusBean extends StateRxBusBean {
}
