/*
 * Theme event extending StateRxBusBean with a file name string, null until setFileName is called;
 * toString shows only that name, not inherited fields.
 */
package com.welnelor.led.bean.rxbus.setting;

import com.welnelor.led.bean.rxbus.StateRxBusBean;

//主题
public class ThemeRxBusBean extends StateRxBusBean {
    private String fileName;

    @Override
    public String toString() {
        return "ThemeRxBusBean{" +
                "fileName='" + fileName + '\'' +
                '}';
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
