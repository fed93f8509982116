/*
 * View callbacks for syncing controller ids: sync success or failure, an init call given the total
 * count, and requestHouseModel for each appliance.
 */
package com.welnelor.led.mvp.http.householder.interfaces;

import com.welnelor.led.base.mvp.IBaseView;
import com.welnelor.led.data.equipment.HouseHolderData;

public interface GetAllControllerIdView extends IBaseView {
    void showSyncCompleteSuccess();
    void showSyncCompleteFailure();
    void initAutomicAllContollerId(int total);
    void requestHouseModel(HouseHolderData household);
}
