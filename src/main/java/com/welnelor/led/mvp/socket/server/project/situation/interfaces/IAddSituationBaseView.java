/*
 * Callbacks a view implements when adding a scene: loading its data, failure, and success, which
 * carries the new scene id and a list of position data.
 */
package com.welnelor.led.mvp.socket.server.project.situation.interfaces;

import com.welnelor.led.base.mvp.IBaseView;
import com.welnelor.led.data.situation.SituationPositionData;

import java.util.List;

public interface IAddSituationBaseView extends IBaseView {
    /**
     * 加载场景数据
     */
    void getAddSituationData();

    /**
     * 添加场景失败
     */
    void addSituationFail();

    /**
     * 添加场景成功
     */
    void addSituationSuccess(String situationId, List<SituationPositionData> data);
}
