/*
 * Reply model of GetDeviceList: the inherited return_code and error_message, and one return_data
 * object that holds two DeviceBean lists, icgList and deviceList.
 */
package com.welnelor.led.bean.project.scene;

import java.util.List;

/**
 * GetDeviceList reply: the user's lights and appliances.
 */
public class DeviceListBean extends BaseScene {
    private ReturnDataBean return_data;

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    public static class ReturnDataBean {
        /**
         * Either list stays null when its key is missing from the reply.
         */
        private List<DeviceBean> icgList;
        private List<DeviceBean> deviceList;

        public List<DeviceBean> getIcgList() {
            return icgList;
        }

        public List<DeviceBean> getDeviceList() {
            return deviceList;
        }
    }
}
