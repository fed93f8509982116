/*
 * Deletes every ICG entry stored for the current user, one server request at a time. deletePre
 * loads the list, and deleteAll sends the entry at the current position. Each success or failure
 * reply advances the counter and calls deleteAll again. A local row is removed only after the
 * server confirms its deletion. deletePre must run before deleteAll, and the view hears
 * deleteAllComplete once the counter reaches the list size.
 */
package com.welnelor.led.mvp.project.icg.presenter;

import com.welnelor.led.app.WelneLorApp;
import com.welnelor.led.base.mvp.BasePresenter;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.data.icg.ICGData;
import com.welnelor.led.db.DBICGManager;
import com.welnelor.led.db.DBManager;
import com.welnelor.led.mvp.http.icg.interfaces.DelICGBaseView;
import com.welnelor.led.mvp.http.icg.presenter.DelICGPresenterImpl;
import com.welnelor.led.mvp.project.icg.interfaces.IDeleteAllICGBaseView;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DeleteAllICGPresenter extends BasePresenter<IDeleteAllICGBaseView, String> implements DelICGBaseView {
    /**
     * Number of replies received, successes and failures alike; it is also the index of the next
     * entry to send.
     */
    private AtomicInteger totalNum = new AtomicInteger(0);
    private int total = 0;
    List<ICGData> icgInfo;
    ICGData data;
    private DelICGPresenterImpl delMacPresenter;

    public DeleteAllICGPresenter(){
        delMacPresenter = new DelICGPresenterImpl();
        delMacPresenter.attachIBaseView(this);
    }

    public void deletePre() {
        DBManager dbManager = DBManager.getInstance(WelneLorApp.getInstance());
        DBICGManager dbDeviceManager = DBICGManager.newInstance(dbManager);
        icgInfo = dbDeviceManager.getICGData(PersonInfo.UID);
        total = icgInfo.size();
        totalNum.set(0);
        data = null;
        if (icgInfo.size() > 0) {
            data = icgInfo.get(0);
        }
    }

    public void deleteAll() {
        // Zero means no reply has arrived yet, so the first entry is sent. An empty list sends
        // nothing and reports completion at once.
        if (totalNum.intValue() != 0) {
            // Trace with three entries: replies bring the counter to 1 and 2, which sends entries
            // 1 and 2; at 3 it equals total, so completion is reported.
            if (total > totalNum.intValue()) {
                data = icgInfo.get(totalNum.intValue());
                delMacPresenter.request(data);
            } else {
                if(view!=null)
                view.deleteAllComplete();
            }
        } else {
            if (data != null) {
                delMacPresenter.request(data);
            } else if (view != null) {
                view.deleteAllComplete();
            }
        }
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onSuccess(Object o) {

    }

    @Override
    public void deleteComplete() {
        totalNum.incrementAndGet();
        if (data != null) {
            DBManager dbManager = DBManager.getInstance(WelneLorApp.getInstance());
            DBICGManager dbDeviceManager = DBICGManager.newInstance(dbManager);
            // data still holds the entry last sent, so its address selects the local row to drop.
            dbDeviceManager.deleteLightName(PersonInfo.UID, data.getICG_Address());
        }
        deleteAll();
    }

    @Override
    public void sendLogin() {

    }

    @Override
    public void sendLoginThird() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void deletMacFailure() {
         // A failed entry is counted but kept locally, so the loop moves on instead of stalling on
         // it.
         totalNum.incrementAndGet();
        deleteAll();
    }
}
