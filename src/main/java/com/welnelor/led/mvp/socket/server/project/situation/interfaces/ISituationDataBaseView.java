/*
 * A single callback through which a view receives the refreshed scene data as a list of
 * SituationItemData.
 */
package com.welnelor.led.mvp.socket.server.project.situation.interfaces;

import com.welnelor.led.base.mvp.IBaseView;
import com.welnelor.led.data.situation.SituationItemData;

import java.util.List;

public interface ISituationDataBaseView extends IBaseView {

    /**
     * 刷新场景数据
     *
     * @param data 场景数据
     */
    void notifySituationData(List<SituationItemData> data);
}
