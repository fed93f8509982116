/*
 * Callbacks for saving the situation position list: success receives the type flag and the list
 * that was sent, failure receives nothing.
 */
package com.welnelor.led.mvp.http.situation.interfaces;

import com.welnelor.led.base.mvp.IBaseView;
import com.welnelor.led.data.situation.SituationPositionData;

import java.util.List;

public interface I_AddSituationPositionBaseView extends IBaseView {

    void situationPositionSuccess(String type,List<SituationPositionData> data);

    void situationPositionFailure();
}
