/*
 * Handles SituationDelRxBusBean events for the situation whose id was set through setSituationId.
 * When a delete reply's result begins with that id, it removes the situation's entry from the
 * current user's stored position list and writes the shortened list back. It then re-reads the
 * list from the database and gives it, with the id, to the view. The id is read at event time, so
 * setSituationId must be called before the reply arrives.
 */
package com.welnelor.led.mvp.socket.server.project.situation.presenter;

import com.welnelor.led.app.WelneLorApp;
import com.welnelor.led.base.mvp.BasePresenter;
import com.welnelor.led.bean.rxbus.situation.SituationDelRxBusBean;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.data.situation.SituationPositionData;
import com.welnelor.led.db.DBManager;
import com.welnelor.led.db.DBSituationModeManager;
import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.socket.server.project.situation.interfaces.IDelSituationBaseView;
import com.welnelor.led.rxbus.RxBusRelay;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Iterator;
import java.util.List;

public class DelSituationPresenter extends BasePresenter<IDelSituationBaseView,Object>{

    public DelSituationPresenter(){}

    private Disposable disposable;

    private String situationId;

    public String getSituationId() {
        return situationId;
    }

    public void setSituationId(String situationId) {
        this.situationId = situationId;
    }

    @SuppressWarnings("unchecked")
    public void observe() {
        dispose();
        disposable = RxBusRelay.get().registerIOMain(SituationDelRxBusBean.class)
                .subscribe(new Consumer<SituationDelRxBusBean>() {
                    @Override
                    public void accept(SituationDelRxBusBean bean) throws Exception {

                        switch (bean.getState()) {
                            case 0:

                                // A state-0 reply whose result does not start with the id is
                                // ignored: neither the list nor the view is touched.
                                if (bean.getResult().startsWith(situationId)) {

                                    List<SituationPositionData> situationPositionDatas = DBSituationModeManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).getSituationPositionListData(PersonInfo.UID);
                                    Debug.E("SHEN ME","position list del "+situationPositionDatas);

                                    Iterator<SituationPositionData> positionDataIterator = situationPositionDatas.iterator();
                                    while (positionDataIterator.hasNext()){
                                        SituationPositionData date = positionDataIterator.next();
                                        // Because of the break, only the first entry with this
                                        // compoundId is removed; the iterator's remove lets the
                                        // list change while it is being walked.
                                        if (situationId.equals(date.getCompoundId())){
                                            positionDataIterator.remove();
                                            break;
                                        }
                                    }

                                    // This code does not renumber the compIndex values of the
                                    // remaining entries before saving them.
                                    DBSituationModeManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).initSituationPositionData(PersonInfo.UID,situationPositionDatas);


                                        // The view receives a fresh read of the saved list rather
                                        // than the in-memory list edited above.
                                        if (view != null)
                                            view.delSituationSuccess(DBSituationModeManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).getSituationPositionListData(PersonInfo.UID),situationId);
                                }

                                break;
                            case 1:
                                if (view != null)
                                view.delSituationFail();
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
