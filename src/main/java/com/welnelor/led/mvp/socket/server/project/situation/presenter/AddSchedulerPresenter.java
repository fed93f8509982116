/*
 * Turns each SchedulerAddRxBusBean posted on the RxBusRelay into calls on the attached
 * add-scheduler view. observe starts listening and dispose stops it. Both use the one disposable
 * field, so at most one subscription is live at a time.
 */
package com.welnelor.led.mvp.socket.server.project.situation.presenter;

import com.welnelor.led.base.mvp.BasePresenter;
import com.welnelor.led.bean.rxbus.scheduler.SchedulerAddRxBusBean;
import com.welnelor.led.mvp.socket.server.project.situation.interfaces.IAddSchedulerBaseView;
import com.welnelor.led.rxbus.RxBusRelay;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class AddSchedulerPresenter extends BasePresenter<IAddSchedulerBaseView,Object>{

    private Disposable disposable;

    public AddSchedulerPresenter(){}

    @SuppressWarnings("unchecked")
    public void observe() {
        // Dropping any earlier subscription first means a second observe call does not deliver
        // each event twice.
        dispose();
        disposable = RxBusRelay.get().registerIOMain(SchedulerAddRxBusBean.class)
                .subscribe(new Consumer<SchedulerAddRxBusBean>() {
                    @Override
                    public void accept(SchedulerAddRxBusBean bean) throws Exception {

                        if (view != null) {
                            // This runs on every event, before the state is checked, so it also
                            // runs when the add failed.
                            view.getAddSchedulerData();
                        }

                        // State 0 reports success and 1 reports failure; any other value ends
                        // after the call above.
                        switch (bean.getState()) {
                            case 0:
                                if (view != null)
                                view.addSchedulerSuccess();
                                break;
                            case 1:
                                if (view != null)
                                view.addSchedulerFail();
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    public void dispose() {

        if (disposable != null) {
            disposable.dispose();
        }
        disposable = null;
    }
}
