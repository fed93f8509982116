/*
 * View callbacks for the all-code BC request: success brings the HouseHolderData list with a name
 * and a controller id, and a restart notice exists apart from failure.
 */
package com.welnelor.led.mvp.http.householder.interfaces;

import com.welnelor.led.base.mvp.IBaseView;
import com.welnelor.led.data.equipment.HouseHolderData;

import java.util.List;

public interface GetAllCodeBCBaseView extends IBaseView {
    void getAllCodeBCSuccess(List<HouseHolderData> list, String name, String controllerId);
    void getAllCodeBCfailure();
    void noticeAllCodeBCRestart();
}
