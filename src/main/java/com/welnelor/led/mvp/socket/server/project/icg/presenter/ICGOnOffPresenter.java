/*
 * Follows one ICG's on/off state. On each ICGOnOffRxBusBean event it reloads the user's ICG
 * records, finds the one with the held record's address and copies its open flag into the held
 * object. It then sets the view online or offline from the stored record, or reports no data when
 * nothing matches. The held object is patched in place rather than replaced, so its other fields
 * keep what the constructor was given. observe() starts the single subscription and dispose()
 * stops it.
 */
package com.welnelor.led.mvp.socket.server.project.icg.presenter;

import com.welnelor.led.app.WelneLorApp;
import com.welnelor.led.base.mvp.BasePresenter;
import com.welnelor.led.bean.rxbus.icg.ICGOnOffRxBusBean;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.data.icg.ICGData;
import com.welnelor.led.db.DBICGManager;
import com.welnelor.led.db.DBManager;
import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.socket.server.project.icg.interfaces.IICGOnOffBaseView;
import com.welnelor.led.rxbus.RxBusRelay;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class ICGOnOffPresenter extends BasePresenter<IICGOnOffBaseView, Object> {
    private Disposable disposable;
    private ICGData data;
    /**
     * The given record is held by reference, so setFlagIsOpen below changes the same object the
     * caller passed in.
     */
    public ICGOnOffPresenter(ICGData data) {
        this.data = data;
    }
    public void observe(){
        dispose();
        disposable = RxBusRelay.get().registerIOMain(ICGOnOffRxBusBean.class).subscribe(new Consumer<ICGOnOffRxBusBean>() {
            @Override
            public void accept(ICGOnOffRxBusBean icgOnOffRxBusBean) throws Exception {
                List<ICGData> datas = DBICGManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).getICGData(PersonInfo.UID);
                // Logs the held record before matching, to be compared with the stored record
                // logged inside the loop.
                Debug.E("daowole"," 内存"+ICGOnOffPresenter.this.data);
                boolean flag = false;
                // online is set only on a match, and flag records whether a match happened, so
                // online is read only when flag is true.
                boolean online = false;
                for (ICGData icgData : datas){
                    if (ICGOnOffPresenter.this.data.getICG_Address().equals(icgData.getICG_Address())){
                        // Only the open flag is copied into the held object. The online flag
                        // checked below is taken from the database record.
                        ICGOnOffPresenter.this.data.setFlagIsOpen(icgData.isFlagIsOpen());
                        online = icgData.isFlagIsOnline();
                        Debug.E("daowole","数据库 "+icgData);
                        // The stored record is passed to the view only when the event asks for
                        // changed data; the status calls below are made either way.
                        if (icgOnOffRxBusBean.isChangeData()) {
                            if (view != null) view.icgData(icgData);
                        }
                        flag = true;
                        break;
                    }
                }
                if (flag){
                    if (online){
                        if (ICGOnOffPresenter.this.view != null)view.changeIcgOnOffOnline();
                    }else {
                        if (ICGOnOffPresenter.this.view != null)view.changeIcgOnOffOutline();
                    }
                }else {
                    if (ICGOnOffPresenter.this.view != null)view.hasNoICGData();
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
