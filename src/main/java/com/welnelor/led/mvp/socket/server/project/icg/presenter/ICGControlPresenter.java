/*
 * Tracks one ICG, identified by the address of the record given to the constructor, and refreshes
 * the control screen when an ICGControlDetailRxBusBean event names that address. For a matching
 * event it rereads the user's ICG records, replaces the held record with the stored one and sends
 * it to the view. It then switches the view to online or offline mode, or reports that there is no
 * data if the address is no longer stored. observe() starts listening and dispose() stops it.
 */
package com.welnelor.led.mvp.socket.server.project.icg.presenter;

import android.text.TextUtils;

import com.welnelor.led.app.WelneLorApp;
import com.welnelor.led.base.mvp.BasePresenter;
import com.welnelor.led.bean.rxbus.icg.ICGControlDetailRxBusBean;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.data.icg.ICGData;
import com.welnelor.led.db.DBICGManager;
import com.welnelor.led.db.DBManager;
import com.welnelor.led.mvp.socket.server.project.icg.interfaces.IICGControlBaseView;
import com.welnelor.led.rxbus.RxBusRelay;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class ICGControlPresenter extends BasePresenter<IICGControlBaseView, Object> {
    private ICGData data;
    private Disposable disposable;

    public ICGControlPresenter(ICGData data) {
        this.data = data;
    }

    public void observe() {
        dispose();
        disposable = RxBusRelay.get().registerIOMain(ICGControlDetailRxBusBean.class).subscribe(new Consumer<ICGControlDetailRxBusBean>() {
            @Override
            public void accept(ICGControlDetailRxBusBean icgControlDetailRxBusBean) throws Exception {
                // Events with a null or empty address are dropped before any database read.
                if (TextUtils.isEmpty(icgControlDetailRxBusBean.getIcg_address())) {
                    return;
                }
                // Only events for this presenter's ICG go further; the address comparison is exact
                // and case-sensitive.
                if (!icgControlDetailRxBusBean.getIcg_address().equals(data.getICG_Address())) {
                    return;
                }
                List<ICGData> icgDatas = DBICGManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).getICGData(PersonInfo.UID);
                boolean flag = false;
                // The loop variable shadows the field, so the held record is reached through
                // ICGControlPresenter.this.data.
                for (ICGData data : icgDatas) {
                    if (ICGControlPresenter.this.data.getICG_Address().equals(data.getICG_Address())) {
                        // The stored record has the same address as the one it replaces, so later
                        // events keep matching this ICG.
                        ICGControlPresenter.this.data = data;
                        if (view != null) {
                            view.icgControlData(ICGControlPresenter.this.data);
                        }
                        flag = true;
                        break;
                    }
                }
                // The mode is chosen from the freshly stored record's online flag, after the view
                // has received that record.
                if (flag) {
                    if (ICGControlPresenter.this.data.isFlagIsOnline()) {
                        if (view != null) view.changeModeOnline();
                    } else {
                        if (view != null) view.changeModeOutline();
                    }
                } else {
                    // With no match, the held record stays as it was, so a later event for the
                    // same address reads the database again.
                    if (view != null) view.hasNoICGData();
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
