/*
 * Forwards verification-code results from the RxBusRelay bus to an ICodeBaseView. Calling observe
 * subscribes to RegisterCodeRxBusBean events and maps state 0 to getCodeSuccess and state 1 to
 * getCodeFail. Calling dispose ends the subscription. The view comes from BasePresenter and is
 * checked for null on every event, so events that arrive while no view is attached are dropped.
 */
package com.welnelor.led.mvp.socket.server.project.login.presenter;

import com.welnelor.led.base.mvp.BasePresenter;
import com.welnelor.led.bean.rxbus.login.RegisterCodeRxBusBean;
import com.welnelor.led.mvp.socket.server.project.login.interfaces.ICodeBaseView;
import com.welnelor.led.rxbus.RxBusRelay;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class CodePresenter extends BasePresenter<ICodeBaseView, Object> {

    /**
     * Holds the current subscription. It is null before observe and after dispose.
     */
    private Disposable disposable;

    public void observe() {
        // Cancels any earlier subscription first, so repeated observe calls leave one active
        // subscriber and the view is not notified twice for one event.
        dispose();
        disposable = RxBusRelay.get().registerIOMain(RegisterCodeRxBusBean.class)
                .subscribe(new Consumer<RegisterCodeRxBusBean>() {
                    @Override
                    public void accept(RegisterCodeRxBusBean registerCodeRxBusBean) throws Exception {
                        switch (registerCodeRxBusBean.getState()) {
                            case 0:
                                if (view != null) {
                                    view.getCodeSuccess();
                                }
                                break;
                            case 1:
                                if (view != null) {
                                    view.getCodeFail();
                                }
                                break;
                            // States other than 0 and 1 are ignored, and the view gets no callback
                            // for them.
                            default:
                                break;
                        }
                    }
                });
    }


    /**
     * Can be called repeatedly or before observe. The null check skips disposing when nothing is
     * subscribed, and the field is reset to null either way.
     */
    public void dispose() {
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = null;
    }
}
