/*
 * View callbacks for deleting an appliance: one for success and one for failure, neither with
 * data.
 */
package com.welnelor.led.mvp.http.householder.interfaces;

import com.welnelor.led.base.mvp.IBaseView;

public interface DelHouseHolderBaseView extends IBaseView {
    void redInfoDelHouseHolderSuccess();
    void redInfoDelHouseHolderFailure();
}
