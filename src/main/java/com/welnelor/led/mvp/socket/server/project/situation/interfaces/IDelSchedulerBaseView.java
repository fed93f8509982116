/*
 * Callbacks a view implements for deleting a timer, receiving the deleted timer's id on success.
 */
package com.welnelor.led.mvp.socket.server.project.situation.interfaces;

import com.welnelor.led.base.mvp.IBaseView;

public interface IDelSchedulerBaseView extends IBaseView {
    void delSchedulerSuccess(String schedulerId);

    void delSchedulerFail();
}
