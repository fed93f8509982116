/*
 * Subscribes to WaitInfraredLearnResultRxBusBean events and, for state-0 events about the light
 * identified by lightMac, tells the view whether learning succeeded. No progress callback comes
 * first: each matching event yields exactly one of learnSuccess or learnFail.
 */
package com.welnelor.led.mvp.socket.server.project.control.presenter;

import com.welnelor.led.base.mvp.BasePresenter;
import com.welnelor.led.bean.rxbus.householder.WaitInfraredLearnResultRxBusBean;
import com.welnelor.led.mvp.socket.server.project.control.interfaces.IWaitInfraredLearnResultBaseView;
import com.welnelor.led.rxbus.RxBusRelay;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 等待红外学习结果的Presenter
 */
public class WaitInfraredLearnResultPresenter extends BasePresenter<IWaitInfraredLearnResultBaseView, Object> {

    private Disposable disposable;
    private String lightMac;


    public WaitInfraredLearnResultPresenter(String lightMac) {
        this.lightMac = lightMac;
    }

    public void observe() {
        dispose();
        disposable = RxBusRelay.get().registerIOMain(WaitInfraredLearnResultRxBusBean.class)
                .subscribe(new Consumer<WaitInfraredLearnResultRxBusBean>() {
                    @Override
                    public void accept(WaitInfraredLearnResultRxBusBean bean) throws Exception {
                        if (bean.getState() == 0) {
                            String data = bean.getData();
                            //判断是不是这个灯
                            if (data.startsWith(lightMac)) {
                                if (data.endsWith("1")) {
                                    if (view != null) {
                                        view.learnSuccess();
                                    }
                                } else {
                                    if (view != null) {
                                        view.learnFail();
                                    }
                                }
                            }

                        }
                    }
                });
    }

    /**
     * Can be called more than once; after the first call the field is null and nothing more is
     * disposed.
     */
    public void dispose() {
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = null;
    }
}
