/*
 * A single callback through which a view receives refreshed timer data as a map of SchedulerData
 * keyed by String.
 */
package com.welnelor.led.mvp.socket.server.project.situation.interfaces;

import com.welnelor.led.base.mvp.IBaseView;
import com.welnelor.led.data.scheduler.SchedulerData;

import java.util.Map;

public interface ISchedulerDataBaseView extends IBaseView {

    /**
     * 刷新定时数据
     *
     * @param data 定时数据
     */
    void notifySchedulerData(Map<String, SchedulerData> data);
}
