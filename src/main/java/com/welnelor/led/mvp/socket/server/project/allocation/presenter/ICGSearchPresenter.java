/*
 * Forwards gateway search results from the RxBus to the view. Each SearchICGRxBusBean first
 * triggers getICGData and then getICGAddress with the bean's address list and its size. observe
 * drops any earlier subscription before registering, and dispose ends it and clears the field.
 */
package com.welnelor.led.mvp.socket.server.project.allocation.presenter;

import com.welnelor.led.base.mvp.BasePresenter;
import com.welnelor.led.bean.rxbus.icg.SearchICGRxBusBean;
import com.welnelor.led.mvp.socket.server.project.allocation.interfaces.IICGSearchBaseView;
import com.welnelor.led.rxbus.RxBusRelay;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 搜索网关的信息
 */
public class ICGSearchPresenter extends BasePresenter<IICGSearchBaseView,Object> {

    private Disposable disposable;

    public void observe() {
        dispose();
        disposable = RxBusRelay.get().registerIOMain(SearchICGRxBusBean.class)
                .subscribe(new Consumer<SearchICGRxBusBean>() {
                    @Override
                    public void accept(SearchICGRxBusBean bean) throws Exception {
                        if (view != null) {
                            view.getICGData();
                        }
                        List<String> data = bean.getData();
                        // A null list is passed on as it is, with a size of 0, so the view must
                        // accept a null list.
                        int size = 0;
                        if (data!=null) {
                            size = data.size();
                        }
                        if (view != null) {
                            view.getICGAddress(data,size);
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
