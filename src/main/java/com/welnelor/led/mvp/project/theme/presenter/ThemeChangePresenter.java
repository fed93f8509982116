/*
 * Relays theme-change events from the RxBus to the attached view as changeBG calls. observe
 * subscribes and keeps the Disposable; dispose ends the subscription and clears it, so each
 * observe should be paired with a later dispose.
 */
package com.welnelor.led.mvp.project.theme.presenter;

import com.welnelor.led.base.mvp.BasePresenter;
import com.welnelor.led.bean.rxbus.setting.ThemeRxBusBean;
import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.project.theme.interfaces.IThemeChangeBaseView;
import com.welnelor.led.rxbus.RxBusRelay;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class ThemeChangePresenter extends BasePresenter<IThemeChangeBaseView, String> {
    Disposable disposable;
    public void observe(){
        disposable=
        RxBusRelay.get().registerIOMain(ThemeRxBusBean.class)
                .subscribe(new Consumer<ThemeRxBusBean>() {
                    @Override
                    public void accept(ThemeRxBusBean themeRxBusBean) throws Exception {
                        Debug.E("change theme","换肤");
                        // Events can arrive after the view detaches, so the call is guarded.
                        if(view!=null){
                            view.changeBG();
                        }
                    }
                });
    }
    public void dispose(){
        if(disposable!=null){
            disposable.dispose();
        }
        disposable = null;
    }
}
