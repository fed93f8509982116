/*
 * View callbacks receiving the raw server device list and the merged list of locally known
 * devices.
 */
package com.welnelor.led.mvp.http.icg.interfaces;

import com.welnelor.led.base.mvp.IBaseView;
import com.welnelor.led.bean.project.icg.HomeICGBean;
import com.welnelor.led.data.icg.HomeICGData;

import java.util.List;

public interface QueryICGsDetailBaseView extends IBaseView {
    void initICGSDetail(List<HomeICGBean> icgData);
    void foundNewLight(List<HomeICGData> icgData);
}
