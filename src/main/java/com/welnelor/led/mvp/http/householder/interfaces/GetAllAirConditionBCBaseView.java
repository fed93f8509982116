/*
 * View callbacks for the all-air-condition BC request: the HouseHolderData list on success, and a
 * call with no arguments on failure.
 */
package com.welnelor.led.mvp.http.householder.interfaces;

import com.welnelor.led.base.mvp.IBaseView;
import com.welnelor.led.data.equipment.HouseHolderData;

import java.util.List;

public interface GetAllAirConditionBCBaseView extends IBaseView {
    void getAllAirConditionBCDataSuccess(List<HouseHolderData> list);
    void getAllAirConditionBCDataFailure();
}
