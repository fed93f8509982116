/*
 * Forwards password-reset results from the RxBusRelay bus to an IForgetBaseView. Calling observe
 * subscribes to ForgetRxBusBean events and turns each integer state into one view callback. The
 * mapping is 0 to modifyPwdSuccess, 1 to noUser, 2 to codeError, 3 to modifyError and 4 to
 * serverError. Calling dispose cancels the subscription, and the inherited view is null-checked
 * before each call.
 */
package com.welnelor.led.mvp.socket.server.project.login.presenter;

import com.welnelor.led.base.mvp.BasePresenter;
import com.welnelor.led.bean.rxbus.login.ForgetRxBusBean;
import com.welnelor.led.mvp.socket.server.project.login.interfaces.IForgetBaseView;
import com.welnelor.led.rxbus.RxBusRelay;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class ForgetPresenter extends BasePresenter<IForgetBaseView, Object> {

    /**
     * Holds the active subscription, or null when none is active. Both observe and dispose replace
     * or clear it.
     */
    private Disposable disposable;

    public void observe() {
        // Drops any earlier subscription so that calling observe twice does not deliver each
        // ForgetRxBusBean to the view twice.
        dispose();
        disposable = RxBusRelay.get().registerIOMain(ForgetRxBusBean.class)
                .subscribe(new Consumer<ForgetRxBusBean>() {
                    @Override
                    public void accept(ForgetRxBusBean bean) throws Exception {
                        // For example, a bean with state 2 reaches case 2 and calls codeError
                        // only. Each case breaks, so exactly one callback runs per event.
                        switch (bean.getState()) {
                            case 0:
                                if (view != null) {
                                    view.modifyPwdSuccess();
                                }
                                break;
                            case 1:
                                if (view != null) {
                                    view.noUser();
                                }
                                break;
                            case 2:
                                if (view != null) {
                                    view.codeError();
                                }
                                break;
                            case 3:
                                if (view != null) {
                                    view.modifyError();
                                }
                                break;
                            case 4:
                                if (view != null) {
                                    view.serverError();
                                }
                                break;
                            // Any state outside 0 to 4 is ignored silently. The view receives no
                            // error callback for it.
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Disposes the subscription if there is one and then clears the field. This makes a second
     * call, or a call before observe, do nothing.
     */
    public void dispose() {
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = null;
    }
}
