/*
 * Single feedback callback for a gateway update view.
 */
package com.welnelor.led.mvp.socket.server.project.icg.interfaces;

import com.welnelor.led.base.mvp.IBaseView;

public interface IICGUpdateBaseView extends IBaseView {
    void feedBack();
}
