/*
 * Presenter contract: it follows the host's resume, pause and destroy, binds a non-null IBaseView,
 * and initializes itself.
 */
package com.welnelor.led.base.mvp;

import android.support.annotation.NonNull;

public interface IBasePresenter {
    void onResume();
    void onPause();
    void onDestroy();
    void attachIBaseView(@NonNull IBaseView iBaseView); //绑定View
    void initPresenter();
}
