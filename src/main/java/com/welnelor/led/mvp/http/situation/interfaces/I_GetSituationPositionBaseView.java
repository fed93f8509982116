/*
 * Callbacks that report whether fetching and storing situation positions succeeded.
 */
package com.welnelor.led.mvp.http.situation.interfaces;

import com.welnelor.led.base.mvp.IBaseView;

public interface I_GetSituationPositionBaseView extends IBaseView {

    void getPositionSuccess();

    void getPositionFailure();
}
