/*
 * Callbacks a view implements when modifying a scene: loading its data, and success or failure of
 * the change.
 */
package com.welnelor.led.mvp.socket.server.project.situation.interfaces;

import com.welnelor.led.base.mvp.IBaseView;

public interface IModifySituationBaseView extends IBaseView {
    /**
     * 加载场景数据
     */
    void getModifySituationData();

    /**
     * 修改场景失败
     */
    void modifySituationFail();

    /**
     * 修改场景成功
     */
    void modifySituationSuccess();
}
