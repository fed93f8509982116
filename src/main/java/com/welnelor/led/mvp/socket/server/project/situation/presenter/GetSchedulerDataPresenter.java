/*
 * Reloads the current user's situation-to-scheduler map from DBSituationModeManager whenever a
 * SchedulerDataRxBusBean is posted, and hands the map to the view. The event's contents are never
 * read; the event only triggers the read. observe and dispose share one disposable, so at most one
 * subscription is active.
 */
package com.welnelor.led.mvp.socket.server.project.situation.presenter;

import com.welnelor.led.app.WelneLorApp;
import com.welnelor.led.base.mvp.BasePresenter;
import com.welnelor.led.bean.rxbus.scheduler.SchedulerDataRxBusBean;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.db.DBManager;
import com.welnelor.led.db.DBSituationModeManager;
import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.socket.server.project.situation.interfaces.ISchedulerDataBaseView;
import com.welnelor.led.rxbus.RxBusRelay;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Map;

public class GetSchedulerDataPresenter extends BasePresenter<ISchedulerDataBaseView,Object>{

    private Disposable disposable;

    public GetSchedulerDataPresenter(){}

    @SuppressWarnings("unchecked")
    public void observe() {
        dispose();
        disposable = RxBusRelay.get().registerIOMain(SchedulerDataRxBusBean.class)
                .subscribe(new Consumer<SchedulerDataRxBusBean>() {
                    @Override
                    public void accept(SchedulerDataRxBusBean bean) throws Exception {

                        // The raw Map from getSituationSchedulerMapData is passed on unchanged,
                        // and the database is read even when no view is attached.
                        Map situationMap = DBSituationModeManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).getSituationSchedulerMapData(PersonInfo.UID);

                        Debug.E("scheduler",""+situationMap);

                        if (view!=null)
                            view.notifySchedulerData(situationMap);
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
