/*
 * Listens on the RxBus for WaitInfraredLearnBCRxBusBean events and turns each one with state 0
 * into view callbacks built from its air codes. observe must be called to start listening and
 * dispose to stop, and calling observe again replaces the old subscription.
 */
package com.welnelor.led.mvp.socket.server.project.control.presenter;

import com.welnelor.led.base.mvp.BasePresenter;
import com.welnelor.led.bean.rxbus.householder.WaitInfraredLearnBCRxBusBean;
import com.welnelor.led.mvp.socket.server.project.control.interfaces.IWaitInfraredLearnBCBaseView;
import com.welnelor.led.rxbus.RxBusRelay;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class AirWaitInfraredLearnBCPresenter extends BasePresenter<IWaitInfraredLearnBCBaseView, Object> {

    private Disposable disposable;
    private String lightMac;


    public AirWaitInfraredLearnBCPresenter(String lightMac) {
        this.lightMac = lightMac;
    }

    public void observe() {
        dispose();
        disposable = RxBusRelay.get().registerIOMain(WaitInfraredLearnBCRxBusBean.class)
                .subscribe(new Consumer<WaitInfraredLearnBCRxBusBean>() {
                    @Override
                    public void accept(WaitInfraredLearnBCRxBusBean bean) throws Exception {
                        // Events with any other state are dropped without a callback.
                        if (bean.getState() == 0) {
                            //得到返回的结构
                            String[] result = bean.getAirCodes();
                            if(view != null){
                                view.getBCCmd();
                            }
                            // result[0] carries the status: if it ends in "Y", result[1] goes to
                            // setResultForBCCode, and anything else calls setResultForBCCodeFail.
                            // getAirCodes must return at least one entry, and two in the success
                            // case.
                            if (result[0].endsWith("Y")) {
                                if(view != null){
                                    view.setResultForBCCode(result[1]);
                                }
                            }  else {
                                if(view != null){
                                    view.setResultForBCCodeFail();
                                }
                            }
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
