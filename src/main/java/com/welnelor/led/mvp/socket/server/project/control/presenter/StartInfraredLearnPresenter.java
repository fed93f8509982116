/*
 * Listens on the RxBus for InfraredLearnRxBusBean events and tells the view whether infrared
 * learning may start on the light identified by lightMac. Each state-0 event is matched to the
 * light, and then the view first gets getStartInfraredLearnCmc and afterwards exactly one of
 * startInfraredLearn or cannotStartInfraredLearn.
 */
package com.welnelor.led.mvp.socket.server.project.control.presenter;

import com.welnelor.led.base.mvp.BasePresenter;
import com.welnelor.led.bean.rxbus.householder.InfraredLearnRxBusBean;
import com.welnelor.led.mvp.socket.server.project.control.interfaces.IStartInfraredLearnBaseView;
import com.welnelor.led.rxbus.RxBusRelay;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class StartInfraredLearnPresenter extends BasePresenter<IStartInfraredLearnBaseView, Object> {

    private Disposable disposable;
    private String lightMac;


    public StartInfraredLearnPresenter(String lightMac) {
        this.lightMac = lightMac;
    }

    public void observe() {
        dispose();
        disposable = RxBusRelay.get().registerIOMain(InfraredLearnRxBusBean.class)
                .subscribe(new Consumer<InfraredLearnRxBusBean>() {
                    @Override
                    public void accept(InfraredLearnRxBusBean bean) throws Exception {
                        if (bean.getState() == 0) {
                            String data = bean.getData();
                            //判断是不是这个灯
                            if(lightMac.equals(data.substring(0,data.length()-1))){
                                if(view != null){
                                    view.getStartInfraredLearnCmc();
                                }
                                if(data.endsWith("Y")){
                                    if(view != null){
                                        view.startInfraredLearn();
                                    }
                                }else{
                                    if(view != null){
                                        view.cannotStartInfraredLearn();
                                    }
                                }
                            }

                        }
                    }
                });
    }
    /**
     * The callback reads lightMac on every event, so a new value applies to later events without
     * calling observe again.
     */
    public void setLightMac(String lightMac){
        this.lightMac =  lightMac;
    }
    public void dispose() {
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = null;
    }
}
