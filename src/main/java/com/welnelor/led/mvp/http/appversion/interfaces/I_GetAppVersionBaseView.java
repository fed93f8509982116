/*
 * View callbacks for the app version request, adding a separate netError callback.
 */
package com.welnelor.led.mvp.http.appversion.interfaces;

import com.welnelor.led.base.mvp.IBaseView;

public interface I_GetAppVersionBaseView extends IBaseView {
    void netError();
}
