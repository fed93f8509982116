/*
 * RxBus event carrying the found controller addresses; the list is stored as given, not copied,
 * and is null until it is set.
 */
package com.welnelor.led.bean.rxbus.icg;

import com.welnelor.led.bean.rxbus.StateRxBusBean;

import java.util.List;

//搜索到的控制器地址
public class SearchICGRxBusBean extends StateRxBusBean {
    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
