/*
 * Keeps the status flags of the home screen's ICG beans in step with ICGSingleRxBusBean events.
 * The presenter holds the lists given to the constructor or replaced through notifyData and
 * notifyBean. For each event, every bean whose ICG address equals the event's MAC address has its
 * flags updated, and the view is asked to refresh that row by its index. observe() starts the
 * single subscription and dispose() ends it.
 */
package com.welnelor.led.mvp.socket.server.project.icg.presenter;

import android.content.Context;

import com.welnelor.led.base.mvp.BasePresenter;
import com.welnelor.led.bean.project.icg.HomeICGBean;
import com.welnelor.led.bean.rxbus.icg.ICGSingleRxBusBean;
import com.welnelor.led.data.icg.ICGData;
import com.welnelor.led.mvp.socket.server.project.icg.interfaces.IHomeICGOnOffBaseView;
import com.welnelor.led.rxbus.RxBusRelay;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class HomeICGOnOffPresenter extends BasePresenter<IHomeICGOnOffBaseView,Object> {
    List<ICGData> mData;
    Context mContext;
    List<HomeICGBean> mBeans;
    private Disposable disposable;
    public HomeICGOnOffPresenter(List<ICGData> data, Context context, List<HomeICGBean> beans){
        this.mData = data;
        this.mContext = context;
        this.mBeans = beans;
    }
    public void notifyData(List<ICGData> data){
        this.mData = data;
    }
    public void notifyBean(List<HomeICGBean> beans){
        this.mBeans = beans;
    }
    public void observe(){
        dispose();
        disposable = RxBusRelay.get().registerIOMain(ICGSingleRxBusBean.class).subscribe(new Consumer<ICGSingleRxBusBean>() {
            @Override
            public void accept(ICGSingleRxBusBean icgSingleRxBusBean) throws Exception {
                // The view is asked for on/off data on every event, before matching and even when
                // no bean matches.
                if (view!=null)view.getICGOnOffData();
                // mBeans is read when the event arrives, so the list most recently passed to
                // notifyBean is the one scanned; it must be non-null by then.
                for (int i = 0;i<mBeans.size();i++){
                    // There is no break, so if several beans share an address, each one is updated
                    // and each index is reported.
                    if (mBeans.get(i).getData().getICG_Address().equals(icgSingleRxBusBean.getMac_address())){
                        mBeans.get(i).getData().setFlagIsOnline(icgSingleRxBusBean.isOnline());
                        mBeans.get(i).getData().setFlagIsSwitching(icgSingleRxBusBean.isEnSwitch());
                        // The open flag is copied only when the event's from value is 0; otherwise
                        // only the online and switching flags change.
                        if (icgSingleRxBusBean.getFrom() == 0) {
                            mBeans.get(i).getData().setFlagIsOpen(icgSingleRxBusBean.isOpen());
                        }
                        if (view!=null)view.notifyICGItemChange(i);
                    }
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
