/*
 * Callbacks for StartInfraredLearnPresenter: one per matching reply, then start or cannot-start.
 */
package com.welnelor.led.mvp.socket.server.project.control.interfaces;

import com.welnelor.led.base.mvp.IBaseView;

public interface IStartInfraredLearnBaseView extends IBaseView {

    void getStartInfraredLearnCmc();

    void startInfraredLearn();

    void cannotStartInfraredLearn();
}
