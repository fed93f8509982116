/*
 * Callbacks receiving the profile of a successful third-party login, or its failure.
 */
package com.welnelor.led.mvp.project.thirdlogin.interfaces;

import com.welnelor.led.base.mvp.IBaseView;

public interface IThirdLoginBaseView extends IBaseView {
    void thirdLogin(String userName, String userID, String icon);
    void thirdError();
}
