/*
 * Makes a screen follow theme changes: the changeSkin hook, run at the end of BaseAct's onCreate,
 * attaches a ThemeChangePresenter to this view and starts observing. changeBG re-applies the saved
 * theme through setBackground(int), and onDestroy disposes the presenter.
 */
package com.welnelor.led.base;

import android.graphics.Bitmap;

import com.welnelor.led.configure.WelneLorConfig;
import com.welnelor.led.mvp.project.theme.interfaces.IThemeChangeBaseView;
import com.welnelor.led.mvp.project.theme.presenter.ThemeChangePresenter;

public abstract class BaseSkinAct extends BaseAct implements IThemeChangeBaseView {
    ThemeChangePresenter changePresenter;

    @Override
    void changeSkin() {
        super.changeSkin();
        changePresenter = new ThemeChangePresenter();
        changePresenter.attachIBaseView(this);
        changePresenter.observe();
    }

    @Override
    public void changeBG() {
        try {
            setBackground(WelneLorConfig.getTheme(this));
        } catch (Exception e) {
        }
    }

    @Override
    public void changeBGBitmap(Bitmap bitmap) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (changePresenter != null)
            changePresenter.dispose();
    }
}
