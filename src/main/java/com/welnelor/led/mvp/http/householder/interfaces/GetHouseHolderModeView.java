/*
 * View callbacks for the appliance mode step: it can hand off to learning all codes by controller
 * id or TV codes by type, each with the HouseHolderData, and it signals completion.
 */
package com.welnelor.led.mvp.http.householder.interfaces;

import com.welnelor.led.base.mvp.IBaseView;
import com.welnelor.led.data.equipment.HouseHolderData;

public interface GetHouseHolderModeView extends IBaseView {
    void desAutomicHouseHolder();
    void requestLearnAllCode(String controllerId, HouseHolderData household);
    void requestlearnTVCode(String type, HouseHolderData household);
    void showCompleteHouseHolderMode();
    void requestUpdateLotFinshedHouseHolderMode();
}
