/*
 * Gets one success or failure call per matching infrared-learning result.
 */
package com.welnelor.led.mvp.socket.server.project.control.interfaces;

import com.welnelor.led.base.mvp.IBaseView;

public interface IWaitInfraredLearnResultBaseView extends IBaseView {
    void learnSuccess();

    void learnFail();
}
