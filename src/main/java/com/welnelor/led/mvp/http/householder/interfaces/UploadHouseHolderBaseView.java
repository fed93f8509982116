/*
 * View callbacks for the appliance upload: one for success and one for failure, neither with data.
 */
package com.welnelor.led.mvp.http.householder.interfaces;

import com.welnelor.led.base.mvp.IBaseView;

public interface UploadHouseHolderBaseView extends IBaseView {
    void redInfoUpdateSuccess();
    void redInfoUpateFailure();
}
