/*
 * Callback told when the batch ICG deletion has processed every entry.
 */
package com.welnelor.led.mvp.project.icg.interfaces;

import com.welnelor.led.base.mvp.IBaseView;

public interface IDeleteAllICGBaseView extends IBaseView {
    public void deleteAllComplete();
}
