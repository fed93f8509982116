/*
 * On each SituationDataRxBusBean, rebuilds the ordered list of the current user's situations and
 * renumbers their stored positions. It reads both the position list and the item list from
 * DBSituationModeManager and orders the items by the position list. Items with no position are
 * appended, a fresh position list indexed from 0 is written, and the ordered items go to the view.
 * The event's contents are not read.
 */
package com.welnelor.led.mvp.socket.server.project.situation.presenter;

import com.welnelor.led.app.WelneLorApp;
import com.welnelor.led.base.mvp.BasePresenter;
import com.welnelor.led.bean.rxbus.situation.SituationDataRxBusBean;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.data.situation.SituationItemData;
import com.welnelor.led.data.situation.SituationPositionData;
import com.welnelor.led.db.DBManager;
import com.welnelor.led.db.DBSituationModeManager;
import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.socket.server.project.situation.interfaces.ISituationDataBaseView;
import com.welnelor.led.rxbus.RxBusRelay;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetSituationDataPresenter extends BasePresenter<ISituationDataBaseView,Object>{

    private Disposable disposable;

    public GetSituationDataPresenter(){}

    public void observe() {
        dispose();
        disposable = RxBusRelay.get().registerIOMain(SituationDataRxBusBean.class)
                .subscribe(new Consumer<SituationDataRxBusBean>() {
                    @Override
                    public void accept(SituationDataRxBusBean bean) throws Exception {

                        List<SituationPositionData> situationPositionDatas = DBSituationModeManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).getSituationPositionListData(PersonInfo.UID);

                        Debug.E("situation"," data1 "+situationPositionDatas);

                        // The map is keyed by situation id; if two items share an id, the later
                        // one in the list wins.
                        Map<String,SituationItemData> situationMap = new HashMap<>();
                        List<SituationItemData> situationItemDatas = DBSituationModeManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).getSituationItemData(PersonInfo.UID);

                        Debug.E("situation"," data2 "+situationItemDatas);

                        for (SituationItemData data:situationItemDatas){
                            situationMap.put(data.getSituationId(),data);
                        }

                        Debug.E("situation"," data3 "+situationMap);

                        // items with a stored position come first, in that order; the rest follow
                        List<SituationItemData> sData = new ArrayList<>();

                        for (SituationPositionData data:situationPositionDatas){
                            // Positions whose compoundId has no matching item are skipped, so they
                            // drop out of the rewritten table. Removing the item from
                            // situationItemDatas keeps it from being appended a second time below.
                            if (situationMap.get(data.getCompoundId())!=null) {
                                sData.add(situationMap.get(data.getCompoundId()));
                                situationItemDatas.remove(situationMap.get(data.getCompoundId()));
                            }
                        }

                        Debug.E("situation"," data4 "+sData);

                        // For example, positions [B, A, X] and items [A, B, C] give sData [B, A]
                        // after the loop, since X has no item. C, still left in
                        // situationItemDatas, is appended here to make [B, A, C].
                        sData.addAll(situationItemDatas);

                        List<SituationPositionData> situationPositionDataList = new ArrayList<>();

                        for (int j=0;j<sData.size();j++){
                            SituationPositionData situationPositionData = new SituationPositionData();
                            situationPositionData.setCompoundId(sData.get(j).getSituationId());
                            situationPositionData.setUserId(PersonInfo.UID);
                            // Indices are rewritten from 0 in list order, so [B, A, C] is stored
                            // as B="0", A="1", C="2", replacing whatever indices were stored
                            // before.
                            situationPositionData.setCompIndex(""+j);
                            situationPositionDataList.add(situationPositionData);
                        }

                        // The rebuilt list replaces the stored one before the view is notified.
                        DBSituationModeManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).initSituationPositionData(PersonInfo.UID,situationPositionDataList);


                        Debug.E("situation"," data5 "+sData);

                        if (view!=null)
                            view.notifySituationData(sData);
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
