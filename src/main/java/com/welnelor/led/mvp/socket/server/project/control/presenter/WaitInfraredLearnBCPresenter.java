/*
 * Listens on the RxBus for WaitInfraredLearnBCRxBusBean events and reports the learned code for
 * the light identified by lightMac. Only state-0 events whose first code belongs to this light
 * reach the view, which first gets getBCCmd and then either the code or a failure.
 */
package com.welnelor.led.mvp.socket.server.project.control.presenter;

import com.welnelor.led.base.mvp.BasePresenter;
import com.welnelor.led.bean.rxbus.householder.WaitInfraredLearnBCRxBusBean;
import com.welnelor.led.mvp.socket.server.project.control.interfaces.IWaitInfraredLearnBCBaseView;
import com.welnelor.led.rxbus.RxBusRelay;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class WaitInfraredLearnBCPresenter extends BasePresenter<IWaitInfraredLearnBCBaseView, Object> {

    private Disposable disposable;
    private String lightMac;


    public WaitInfraredLearnBCPresenter(String lightMac) {
        this.lightMac = lightMac;
    }

    public void observe() {
        dispose();
        disposable = RxBusRelay.get().registerIOMain(WaitInfraredLearnBCRxBusBean.class)
                .subscribe(new Consumer<WaitInfraredLearnBCRxBusBean>() {
                    @Override
                    public void accept(WaitInfraredLearnBCRxBusBean bean) throws Exception {
                        if (bean.getState() == 0) {
                            //得到返回的结构
                            String[] result = bean.getOtherCodes();
                            //判断是不是这个灯
                            if(result[0].startsWith(lightMac)){
                                if(view != null){
                                    view.getBCCmd();
                                }
                                // With lightMac "A1B2", a result whose first entry is "A1B2Y"
                                // passes its second entry to setResultForBCCode, and any other
                                // last character calls setResultForBCCodeFail.
                                if(result[0].endsWith("Y")){
                                    if(view != null){
                                        view.setResultForBCCode(result[1]);
                                    }
                                }else{
                                    if(view != null){
                                        view.setResultForBCCodeFail();
                                    }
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
