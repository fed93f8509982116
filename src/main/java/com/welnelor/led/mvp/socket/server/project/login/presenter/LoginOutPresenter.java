/*
 * Forwards logout results from the RxBusRelay bus to an ILoginOutBaseView. Calling observe
 * subscribes to LoginOutRxBusBean events, mapping state 0 to loginOutSuccess and state 1 to
 * loginOutFailure. Calling dispose stops delivery. Each callback is skipped when the inherited
 * view is null.
 */
package com.welnelor.led.mvp.socket.server.project.login.presenter;

import com.welnelor.led.base.mvp.BasePresenter;
import com.welnelor.led.bean.rxbus.login.LoginOutRxBusBean;
import com.welnelor.led.mvp.socket.server.project.login.interfaces.ILoginOutBaseView;
import com.welnelor.led.rxbus.RxBusRelay;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class LoginOutPresenter extends BasePresenter<ILoginOutBaseView, Object> {

    /**
     * Holds the live subscription, or null before observe and after dispose.
     */
    private Disposable disposable;

    public void observe() {
        // Ends any previous subscription before creating a new one, so only a single subscriber
        // per presenter ever reacts to logout events.
        dispose();
        disposable = RxBusRelay.get().registerIOMain(LoginOutRxBusBean.class)
                .subscribe(new Consumer<LoginOutRxBusBean>() {
                    @Override
                    public void accept(LoginOutRxBusBean loginOutRxBusBean) throws Exception {
                        switch (loginOutRxBusBean.getState()) {
                            case 0:
                                if (view != null) {
                                    view.loginOutSuccess();
                                }
                                break;
                            case 1:
                                if (view != null) {
                                    view.loginOutFailure();
                                }
                                break;
                            // Unknown states produce no view callback.
                            default:
                                break;
                        }
                    }
                });
    }


    /**
     * Can be called more than once. After the first call the field is null and later calls only
     * reassign null.
     */
    public void dispose() {
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = null;
    }
}
