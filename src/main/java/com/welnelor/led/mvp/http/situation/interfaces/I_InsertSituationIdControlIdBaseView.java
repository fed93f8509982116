/*
 * Callbacks for the outcome of posting situation-to-controller id records.
 */
package com.welnelor.led.mvp.http.situation.interfaces;

import com.welnelor.led.base.mvp.IBaseView;

public interface I_InsertSituationIdControlIdBaseView extends IBaseView {

    void insertSIDCIDSuccess();

    void insertSIDCIDFailure();

}
