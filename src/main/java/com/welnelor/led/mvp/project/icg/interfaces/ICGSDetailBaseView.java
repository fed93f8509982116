/*
 * Callback the ICG detail presenter uses after the last queried entry is handled.
 */
package com.welnelor.led.mvp.project.icg.interfaces;

import com.welnelor.led.base.mvp.IBaseView;

public interface ICGSDetailBaseView extends IBaseView {
    public void getIcgDetailsSuccess();
}
