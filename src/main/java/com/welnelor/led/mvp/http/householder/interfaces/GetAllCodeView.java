/*
 * View callbacks for the air request's success or failure, plus desAutomicAllCode and
 * requestUpdateLotFinishedAllCode, neither with arguments.
 */
package com.welnelor.led.mvp.http.householder.interfaces;

import com.welnelor.led.base.mvp.IBaseView;

public interface GetAllCodeView extends IBaseView {
    void requestAirSuccess();
    void requestAirFailure();
    void desAutomicAllCode();
    void requestUpdateLotFinishedAllCode();
}
