/*
 * View callbacks for the TV code step, neither with arguments.
 */
package com.welnelor.led.mvp.http.householder.interfaces;

import com.welnelor.led.base.mvp.IBaseView;

public interface GetTVCodeView extends IBaseView {
    void desAutomicTVCode();
    void requestUpdateLotFinishedTVCode();
}
