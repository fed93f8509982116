/*
 * Callbacks a view implements for deleting a scene. On success it receives position data and the
 * deleted scene's id.
 */
package com.welnelor.led.mvp.socket.server.project.situation.interfaces;

import com.welnelor.led.base.mvp.IBaseView;
import com.welnelor.led.data.situation.SituationPositionData;

import java.util.List;

public interface IDelSituationBaseView extends IBaseView {
    void delSituationSuccess(List<SituationPositionData> data, String situationId);

    void delSituationFail();
}
