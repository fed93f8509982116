/*
 * Listens for SituationAddRxBusBean events and, on a successful add, appends the new situation to
 * the current user's stored position list before telling the view. The list is read from
 * DBSituationModeManager and extended with one entry whose index is one past the stored maximum.
 * It is then written back whole through initSituationPositionData, and the same list is handed to
 * the view. observe and dispose share the one disposable field.
 */
package com.welnelor.led.mvp.socket.server.project.situation.presenter;

import com.welnelor.led.app.WelneLorApp;
import com.welnelor.led.base.mvp.BasePresenter;
import com.welnelor.led.bean.rxbus.situation.SituationAddRxBusBean;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.data.situation.SituationPositionData;
import com.welnelor.led.db.DBManager;
import com.welnelor.led.db.DBSituationModeManager;
import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.socket.server.project.situation.interfaces.IAddSituationBaseView;
import com.welnelor.led.rxbus.RxBusRelay;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class AddSituationPresenter extends BasePresenter<IAddSituationBaseView,Object>{

    private Disposable disposable;

    public AddSituationPresenter(){}

    @SuppressWarnings("unchecked")
    public void observe() {
        dispose();
        disposable = RxBusRelay.get().registerIOMain(SituationAddRxBusBean.class)
                .subscribe(new Consumer<SituationAddRxBusBean>() {
                    @Override
                    public void accept(SituationAddRxBusBean bean) throws Exception {

                        if (view != null) {
                            // This is called for every event before the state is inspected, so it
                            // also runs when the add failed.
                            view.getAddSituationData();
                        }

                        switch (bean.getState()) {
                            case 0:

                                SituationPositionData situationPositionData = new SituationPositionData();

                                List<SituationPositionData> situationPositionDatas = DBSituationModeManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).getSituationPositionListData(PersonInfo.UID);
                                Debug.E("situation"," add situation  position list "+situationPositionDatas);
                                // The new entry's compIndex is one more than this value; for
                                // example, 4 yields the string "5", which places the new situation
                                // after all existing ones.
                                int count = DBSituationModeManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).getMaxPosition(PersonInfo.UID);

                                situationPositionData.setCompIndex(""+(count+1));
                                situationPositionData.setUserId(PersonInfo.UID);
                                situationPositionData.setCompoundId(bean.getSituationId());

                                // The whole list, the old entries plus this one, is saved back, so
                                // the stored order of the earlier entries is kept.
                                situationPositionDatas.add(situationPositionData);

                                DBSituationModeManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).initSituationPositionData(PersonInfo.UID,situationPositionDatas);


                                if (view!=null){
                                    // The view gets the id from the event and the list just saved,
                                    // not a fresh read from the database.
                                    view.addSituationSuccess(bean.getSituationId(),situationPositionDatas);
                                }

                                break;
                            case 1:
                                if (view != null)
                                view.addSituationFail();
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
