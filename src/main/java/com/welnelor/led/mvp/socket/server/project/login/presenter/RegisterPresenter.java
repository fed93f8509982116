/*
 * Forwards registration results from the RxBusRelay bus to an IRegisterBaseView. Calling observe
 * subscribes to RegisterRxBusBean events and maps each state to one callback. The mapping is 0 to
 * registerSuccess, 1 to registerPhoneExist, 2 to registerEmailExist, 3 to registerCodeError, 4 to
 * registerFail and 5 to registerServerError. Calling dispose cancels the subscription, and every
 * callback is skipped when the inherited view is null.
 */
package com.welnelor.led.mvp.socket.server.project.login.presenter;

import com.welnelor.led.base.mvp.BasePresenter;
import com.welnelor.led.bean.rxbus.login.RegisterRxBusBean;
import com.welnelor.led.mvp.socket.server.project.login.interfaces.IRegisterBaseView;
import com.welnelor.led.rxbus.RxBusRelay;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class RegisterPresenter extends BasePresenter<IRegisterBaseView, Object> {

    /**
     * Holds the active subscription, or null when not observing.
     */
    private Disposable disposable;

    public void observe() {
        // Disposes any existing subscription before subscribing again, so a second observe call
        // does not make each registration result reach the view twice.
        dispose();
        disposable = RxBusRelay.get().registerIOMain(RegisterRxBusBean.class)
                .subscribe(new Consumer<RegisterRxBusBean>() {
                    @Override
                    public void accept(RegisterRxBusBean bean) throws Exception {
                        // Each case ends in break, so one event yields at most one callback. For
                        // example, state 1 calls registerPhoneExist and nothing else.
                        switch (bean.getState()) {
                            case 0:
                                if (view != null) {
                                    view.registerSuccess();
                                }
                                break;
                            case 1:
                                if (view != null) {
                                    view.registerPhoneExist();
                                }
                                break;
                            case 2:
                                if (view != null) {
                                    view.registerEmailExist();
                                }
                                break;
                            case 3:
                                if (view != null) {
                                    view.registerCodeError();
                                }
                                break;
                            case 4:
                                if (view != null) {
                                    view.registerFail();
                                }
                                break;
                            case 5:
                                if (view != null) {
                                    view.registerServerError();
                                }
                                break;
                            // States outside 0 to 5 are ignored and no callback runs.
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Disposes and clears the subscription. When it is already null, the call just keeps it null.
     */
    public void dispose() {
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = null;
    }
}
