/*
 * Callbacks a view implements to redraw its background, plainly or from a bitmap.
 */
package com.welnelor.led.mvp.project.theme.interfaces;

import android.graphics.Bitmap;

import com.welnelor.led.base.mvp.IBaseView;

public interface IThemeChangeBaseView extends IBaseView {
    public void changeBG();
    public void changeBGBitmap(Bitmap bitmap);
}
