/*
 * Waits for SchedulerDelRxBusBean events and decides whether a delete reply matches the scheduler
 * this presenter was given. The caller sets the scheduler and situation ids through the setters.
 * The ids are read when each event arrives, so they must be set before the reply comes, not
 * necessarily before observe. On a match, the situation id is passed to the view unchanged.
 */
package com.welnelor.led.mvp.socket.server.project.situation.presenter;

import android.text.TextUtils;

import com.welnelor.led.base.mvp.BasePresenter;
import com.welnelor.led.bean.rxbus.scheduler.SchedulerDelRxBusBean;
import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.socket.server.project.situation.interfaces.IDelSchedulerBaseView;
import com.welnelor.led.rxbus.RxBusRelay;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class DelSchedulerPresenter extends BasePresenter<IDelSchedulerBaseView,Object>{

    public DelSchedulerPresenter(){}

    private Disposable disposable;

    private String schedulerId;

    private String situationId;

    public void setSchedulerId(String schedulerId) {
        this.schedulerId = schedulerId;
    }

    public void setSituationId(String situationId) {
        this.situationId = situationId;
    }

    @SuppressWarnings("unchecked")
    public void observe() {
        dispose();
        disposable = RxBusRelay.get().registerIOMain(SchedulerDelRxBusBean.class)
                .subscribe(new Consumer<SchedulerDelRxBusBean>() {
                    @Override
                    public void accept(SchedulerDelRxBusBean bean) throws Exception {

                        switch (bean.getState()) {
                            case 0:

                                Debug.E("sm"," scheduler id: "+schedulerId);
                                Debug.E("sm"," scheduler 11: "+situationId);
                                Debug.E("sm"," scheduler 1111: "+bean.getResult());

                                // With no scheduler id set, a state-0 event produces no callback
                                // at all.
                                if (!TextUtils.isEmpty(schedulerId)) {
                                    // The result only has to begin with the scheduler id, so any
                                    // result string starting with it counts as success; anything
                                    // else reports failure.
                                    if (bean.getResult().startsWith(schedulerId)) {
                                        if (view != null)
                                            view.delSchedulerSuccess(situationId);
                                    }else {
                                        if (view != null)
                                            view.delSchedulerFail();
                                    }
                                }

                                break;
                            // State 1 reports failure whatever ids are set; states other than 0
                            // and 1 are ignored.
                            case 1:
                                if (view != null)
                                view.delSchedulerFail();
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
