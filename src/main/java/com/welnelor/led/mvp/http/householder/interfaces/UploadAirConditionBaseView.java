/*
 * View callbacks for the air condition upload: one for success and one for failure, neither with
 * data.
 */
package com.welnelor.led.mvp.http.householder.interfaces;

import com.welnelor.led.base.mvp.IBaseView;

public interface UploadAirConditionBaseView extends IBaseView {
    void redInfoUpdateAirConditionSuccess();
    void redInfoUpateAirConditionFailure();
}
