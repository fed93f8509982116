/*
 * View callbacks for gateway online or offline state, the data behind it, and no-data cases.
 */
package com.welnelor.led.mvp.socket.server.project.icg.interfaces;

import com.welnelor.led.base.mvp.IBaseView;
import com.welnelor.led.data.icg.ICGData;

public interface IICGOnlineOfflineBaseView extends IBaseView {
    void icgOnline();

    void icgOutline();

    void icgOnlineOutline(ICGData icgdata);

    void hasNoICGData();
}
