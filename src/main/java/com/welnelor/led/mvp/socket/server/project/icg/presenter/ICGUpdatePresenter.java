/*
 * Forwards each ICGUpdateRxBusBean event to the view as a feedBack() call; the event's content is
 * ignored and the call is skipped when no view is attached. observe() replaces any earlier
 * subscription, and dispose() cancels it.
 */
package com.welnelor.led.mvp.socket.server.project.icg.presenter;

import com.welnelor.led.base.mvp.BasePresenter;
import com.welnelor.led.bean.rxbus.icg.ICGUpdateRxBusBean;
import com.welnelor.led.mvp.socket.server.project.icg.interfaces.IICGUpdateBaseView;
import com.welnelor.led.rxbus.RxBusRelay;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class ICGUpdatePresenter extends BasePresenter<IICGUpdateBaseView,Object> {
    private Disposable disposable;
    public void observe(){
        dispose();
        disposable = RxBusRelay.get().registerIOMain(ICGUpdateRxBusBean.class).subscribe(new Consumer<ICGUpdateRxBusBean>() {
            @Override
            public void accept(ICGUpdateRxBusBean icgUpdateRxBusBean) throws Exception {
                if (view!=null){
                    view.feedBack();
                }
            }
        });
    }
    /**
     * Can be called more than once; the field ends up null either way, and a later observe()
     * subscribes afresh.
     */
    public void dispose(){
        if (disposable!=null){
            disposable.dispose();
        }
        disposable = null;
    }
}
