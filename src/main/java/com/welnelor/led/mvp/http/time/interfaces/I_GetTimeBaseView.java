/*
 * Callbacks for the server-time request: one success form for adding a timer, one for modifying
 * it, and failure.
 */
package com.welnelor.led.mvp.http.time.interfaces;

import com.welnelor.led.base.mvp.IBaseView;

public interface I_GetTimeBaseView extends IBaseView{
    //完成获取时间
    void getTimeSuccessAdd(String localtime,String requestTime,int diff,String situationId);
    //完成获取时间
    void getTimeSuccessModify(String localtime,String requestTime,int diff);
    //获取时间失败
    void getTimeFailure();
}
