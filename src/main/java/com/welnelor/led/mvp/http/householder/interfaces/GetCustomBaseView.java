/*
 * View callbacks for the custom request: the EQCodeData list with a boolean flag on success, and
 * the flag alone on failure.
 */
package com.welnelor.led.mvp.http.householder.interfaces;

import com.welnelor.led.base.mvp.IBaseView;
import com.welnelor.led.data.equipment.EQCodeData;

import java.util.List;

public interface GetCustomBaseView extends IBaseView {
    void getCustomSucccess(List<EQCodeData> list, boolean result);
    void getCustomFailure(boolean result);
}
