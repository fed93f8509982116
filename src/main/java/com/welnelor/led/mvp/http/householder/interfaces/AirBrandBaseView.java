/*
 * View callbacks for the air brand list: the AirBrandData list on success, and a failure call with
 * no details.
 */
package com.welnelor.led.mvp.http.householder.interfaces;

import com.welnelor.led.base.mvp.IBaseView;
import com.welnelor.led.data.equipment.AirBrandData;

import java.util.List;

public interface AirBrandBaseView extends IBaseView {
    void getAirBrandDataSuccess(List<AirBrandData> list);
    void getAirBrandDataFailure();
}
