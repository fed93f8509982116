/*
 * Maps each SchedulerModifyRxBusBean on the RxBusRelay to a success or failure call on the
 * modify-scheduler view. State 0 calls modifySchedulerSuccess, 1 calls modifySchedulerFail, and
 * other states are ignored; no data refresh is requested first. observe replaces any earlier
 * subscription, and dispose ends it and clears the field so it can be called again.
 */
package com.welnelor.led.mvp.socket.server.project.situation.presenter;

import com.welnelor.led.base.mvp.BasePresenter;
import com.welnelor.led.bean.rxbus.scheduler.SchedulerModifyRxBusBean;
import com.welnelor.led.mvp.socket.server.project.situation.interfaces.IModifySchedulerBaseView;
import com.welnelor.led.rxbus.RxBusRelay;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class ModifySchedulerPresenter extends BasePresenter<IModifySchedulerBaseView,Object>{

    private Disposable disposable;

    public ModifySchedulerPresenter(){}

    @SuppressWarnings("unchecked")
    public void observe() {
        // Clearing the previous subscription keeps a second observe call from doubling the
        // callbacks.
        dispose();
        disposable = RxBusRelay.get().registerIOMain(SchedulerModifyRxBusBean.class)
                .subscribe(new Consumer<SchedulerModifyRxBusBean>() {
                    @Override
                    public void accept(SchedulerModifyRxBusBean bean) throws Exception {

                        switch (bean.getState()) {
                            case 0:
                                if (view != null)
                                view.modifySchedulerSuccess();
                                break;
                            case 1:
                                if (view != null)
                                view.modifySchedulerFail();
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
