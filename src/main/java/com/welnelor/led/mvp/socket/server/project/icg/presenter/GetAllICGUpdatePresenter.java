/*
 * Listens on the RxBusRelay for ICGDataRxBusBean events; the event's content is never read and
 * serves only as a trigger. On each event it reloads the current user's ICG records and the stored
 * version table from the database, passes the records to the view, then counts the records whose
 * version differs from the stored new version. observe() starts listening, first dropping any
 * earlier subscription so one presenter holds at most one, and dispose() stops it.
 */
package com.welnelor.led.mvp.socket.server.project.icg.presenter;

import com.welnelor.led.app.WelneLorApp;
import com.welnelor.led.base.mvp.BasePresenter;
import com.welnelor.led.bean.rxbus.icg.ICGDataRxBusBean;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.data.icg.ICGData;
import com.welnelor.led.data.icg.UpdateData;
import com.welnelor.led.db.DBICGManager;
import com.welnelor.led.db.DBICGVersionManager;
import com.welnelor.led.db.DBManager;
import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.socket.server.project.icg.interfaces.IGetAllICGUpdateBaseView;
import com.welnelor.led.rxbus.RxBusRelay;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

public class GetAllICGUpdatePresenter extends BasePresenter<IGetAllICGUpdateBaseView,Object> {
    private Disposable disposable;
    public void observe(){
        dispose();
        disposable = RxBusRelay.get().registerIOMain(ICGDataRxBusBean.class).subscribe(new Consumer<ICGDataRxBusBean>() {
            @Override
            public void accept(ICGDataRxBusBean icgDataRxBusBean) throws Exception {
                List<ICGData> icgDatas = DBICGManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).getICGData(PersonInfo.UID);
                Map<String, UpdateData> icgVersions = DBICGVersionManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).getICGVersionDatas();
                if (view!=null){
                    view.notifyICGData(icgDatas);
                }
                int num = 0;
                //告诉界面需要更新的icg的数量
                for (ICGData data:icgDatas){
                    // A record is counted only when the version map has an entry for its light
                    // type with a non-empty new version; types missing from the map are skipped.
                    if (icgVersions.get(data.getLighttype())!=null && !"".equals(icgVersions.get(data.getLighttype()).getNewversion())){
                        Debug.E("icg version","lai le ");
                        // Versions are compared as exact strings, so any difference counts, not
                        // only a higher one. For example, record version 1.0 against stored 1.1
                        // adds one, and 1.1 against 1.1 adds nothing.
                        if (!data.getLightversion().equals(icgVersions.get(data.getLighttype()).getNewversion())){
                            num++;
                        }
                    }
                }
                // The total is sent on every event, including when it is zero.
                if (view!=null){
                    view.showUpdateTotalNum(num);
                }
            }
        });
    }
    /**
     * Can be called repeatedly or before observe(): a null disposable is skipped and the field is
     * reset to null either way.
     */
    public void dispose(){
        if (disposable!=null){
            disposable.dispose();
        }
        disposable = null;
    }
}
