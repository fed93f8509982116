/*
 * Marker view for the insert-detail presenter, adding no methods of its own.
 */
package com.welnelor.led.mvp.http.icg.interfaces;

import com.welnelor.led.base.mvp.IBaseView;

public interface InsertICGDetailBaseView extends IBaseView {
}
