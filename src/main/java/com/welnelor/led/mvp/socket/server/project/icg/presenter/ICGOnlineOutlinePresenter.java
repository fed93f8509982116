/*
 * Reports whether one ICG is online. Each ICGOnlineOutlineRxBusBean event triggers a reread of the
 * user's ICG records. The record matching the held address replaces the held one and is passed to
 * the view, followed by icgOnline() or icgOutline() according to its online flag, or by
 * hasNoICGData() when nothing matches. observe() and dispose() start and stop the single
 * subscription.
 */
package com.welnelor.led.mvp.socket.server.project.icg.presenter;

import com.welnelor.led.app.WelneLorApp;
import com.welnelor.led.base.mvp.BasePresenter;
import com.welnelor.led.bean.rxbus.icg.ICGOnlineOutlineRxBusBean;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.data.icg.ICGData;
import com.welnelor.led.db.DBICGManager;
import com.welnelor.led.db.DBManager;
import com.welnelor.led.mvp.socket.server.project.icg.interfaces.IICGOnlineOfflineBaseView;
import com.welnelor.led.rxbus.RxBusRelay;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class ICGOnlineOutlinePresenter extends BasePresenter<IICGOnlineOfflineBaseView, Object> {
    private ICGData data;
    private Disposable disposable;
    public ICGOnlineOutlinePresenter(ICGData data) {
        this.data= data;
    }
    public void observe(){
        dispose();
        disposable = RxBusRelay.get().registerIOMain(ICGOnlineOutlineRxBusBean.class).subscribe(new Consumer<ICGOnlineOutlineRxBusBean>() {
            @Override
            public void accept(ICGOnlineOutlineRxBusBean icgOnlineOutlineRxBusBean) throws Exception {
                List<ICGData> datas = DBICGManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).getICGData(PersonInfo.UID);
                boolean flag = false;
                // The first record with an equal address is used; the break leaves any later
                // duplicates unread.
                for (ICGData icgData : datas){
                    if (ICGOnlineOutlinePresenter.this.data.getICG_Address().equals(icgData.getICG_Address())){
                        // Unlike the loop variable, data here is the field itself, so the held
                        // record becomes the stored one and the check below reads that record's
                        // flag.
                        data = icgData;
                        flag = true;
                        if (view != null)view.icgOnlineOutline(data);
                        break;
                    }
                }
                // Without a match, data still holds the previous record, but it is not consulted.
                if (flag){
                    if (data.isFlagIsOnline()){
                        if (view != null)view.icgOnline();
                    }else {
                        if (view != null)view.icgOutline();
                    }
                }else {
                    if (view != null)view.hasNoICGData();
                }
            }
        });
    }
    public void dispose(){
        if (disposable!=null){
            disposable.dispose();
        }
        disposable = null;
    }
}
