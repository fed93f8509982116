/*
 * Forwards each SituationModifyRxBusBean from the RxBusRelay to the modify-situation view. Every
 * event first asks the view for its data via getModifySituationData. Then state 0 calls
 * modifySituationSuccess and 1 calls modifySituationFail; other states end after that first call.
 * observe and dispose share one disposable field, so at most one subscription is live.
 */
package com.welnelor.led.mvp.socket.server.project.situation.presenter;

import com.welnelor.led.base.mvp.BasePresenter;
import com.welnelor.led.bean.rxbus.situation.SituationModifyRxBusBean;
import com.welnelor.led.mvp.socket.server.project.situation.interfaces.IModifySituationBaseView;
import com.welnelor.led.rxbus.RxBusRelay;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class ModifySituationPresenter extends BasePresenter<IModifySituationBaseView,Object>{

    private Disposable disposable;

    public ModifySituationPresenter(){}

    @SuppressWarnings("unchecked")
    public void observe() {
        dispose();
        disposable = RxBusRelay.get().registerIOMain(SituationModifyRxBusBean.class)
                .subscribe(new Consumer<SituationModifyRxBusBean>() {
                    @Override
                    public void accept(SituationModifyRxBusBean bean) throws Exception {

                        if (view != null) {
                            // This call does not depend on the state, so a failed modify still
                            // triggers it.
                            view.getModifySituationData();
                        }

                        switch (bean.getState()) {
                            case 0:
                                if (view != null)
                                view.modifySituationSuccess();
                                break;
                            case 1:
                                if (view != null)
                                view.modifySituationFail();
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * This can be called before observe or more than once; the null check and the reset make the
     * extra calls do nothing.
     */
    public void dispose() {

        if (disposable != null) {
            disposable.dispose();
        }
        disposable = null;
    }
}
