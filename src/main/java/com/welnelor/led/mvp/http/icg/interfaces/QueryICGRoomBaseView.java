/*
 * View callbacks receiving the parsed room list, or a failure signal when none arrives.
 */
package com.welnelor.led.mvp.http.icg.interfaces;

import com.welnelor.led.base.mvp.IBaseView;
import com.welnelor.led.data.icg.ICGAreaData;

import java.util.List;

public interface QueryICGRoomBaseView extends IBaseView {
    void getRoomData(List<ICGAreaData> data);
    void getRoomDataFailure();//获取房间失败
}
