/*
 * Callbacks for the code-waiting presenters: getBCCmd per matching reply, then the code or
 * failure.
 */
package com.welnelor.led.mvp.socket.server.project.control.interfaces;

import com.welnelor.led.base.mvp.IBaseView;

public interface IWaitInfraredLearnBCBaseView extends IBaseView {

    void setResultForBCCode(String Code);

    void setResultForBCCodeFail();

    void getBCCmd();
}
