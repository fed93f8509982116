/*
 * Forwards login results from the RxBusRelay bus to an ILoginBaseView. Calling observe subscribes
 * to LoginRxBusBean events. For each event it first calls getLogin, logs the state and then calls
 * one outcome callback. Calling request stores a user id, icon URL and name, which are later
 * passed to loginBind when state 4 arrives. Unlike the other login presenters, any unrecognised
 * state is reported as loginUnnormal instead of being ignored.
 */
package com.welnelor.led.mvp.socket.server.project.login.presenter;

import com.welnelor.led.base.mvp.BasePresenter;
import com.welnelor.led.bean.rxbus.login.LoginRxBusBean;
import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.socket.server.project.login.interfaces.ILoginBaseView;
import com.welnelor.led.rxbus.RxBusRelay;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class LoginPresenter extends BasePresenter<ILoginBaseView, Object> {
    private Disposable disposable;
    /**
     * These three values are set by request and read only in the state 4 branch. They stay null if
     * request was never called.
     */
    private String userId;
    private String iconUrl;
    private String name;

    public void observe() {
        // Cancels any previous subscription so each LoginRxBusBean triggers getLogin and one
        // outcome callback once, not once per observe call.
        dispose();
        disposable = RxBusRelay.get().registerIOMain(LoginRxBusBean.class)
                .subscribe(new Consumer<LoginRxBusBean>() {
                    @Override
                    public void accept(LoginRxBusBean bean) throws Exception {
                        if (view != null) {
                            // Runs before the switch for every event, whatever its state. This
                            // lets the view react to any arriving result before the specific
                            // outcome callback follows.
                            view.getLogin();
                        }
                        Debug.E("login", "状态" + bean.getState());
                        switch (bean.getState()) {
                            case 0:
                                if (view != null) {
                                    view.loginSuccess();
                                }
                                break;
                            case 1:
                                if (view != null) {
                                    view.loginUserNoExist();
                                }
                                break;
                            case 2:
                                if (view != null) {
                                    view.loginPWDError();
                                }
                                break;
                            case 3:
                                if (view != null) {
                                    view.loginServerError();
                                }
                                break;
                            case 4:
                                // State 4 passes the values from the most recent request call. If
                                // request ran twice, only the second set is sent.
                                if (view != null) {
                                    view.loginBind(userId, iconUrl, name);
                                }
                                break;
                            default:
                                // Every state outside 0 to 4 falls here. For example, state 7
                                // calls getLogin and then loginUnnormal.
                                if (view != null) {
                                    view.loginUnnormal();
                                }
                                break;
                        }
                    }
                });
    }

    /**
     * Only records the values for a later state 4 event and sends nothing itself. It can be called
     * before or after observe, as long as it runs before the state 4 event arrives.
     */
    public void request(String userId, String iconUrl, String name) {
        this.userId = userId;
        this.iconUrl = iconUrl;
        this.name = name;
    }

    /**
     * Ends the subscription if one exists and clears the field. Repeated calls have no further
     * effect.
     */
    public void dispose() {
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = null;
    }
}
