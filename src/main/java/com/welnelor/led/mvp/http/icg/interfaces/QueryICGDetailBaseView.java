/*
 * View callback receiving a device's name and place number to redraw.
 */
package com.welnelor.led.mvp.http.icg.interfaces;

import com.welnelor.led.base.mvp.IBaseView;

public interface QueryICGDetailBaseView extends IBaseView {
    void changeView(String name,int place);//更换ui
}
