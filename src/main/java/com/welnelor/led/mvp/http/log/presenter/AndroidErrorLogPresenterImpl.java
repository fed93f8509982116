/*
 * Posts an app error report to the server. request first cancels any earlier interactor through
 * onDestroy. It then builds a parameter map with the device's Android release, the given title and
 * message, and a fixed app type, and starts a new interactor through initPresenter. A failed post
 * is reported to the view as netError, and a successful reply goes only to the base class.
 */
package com.welnelor.led.mvp.http.log.presenter;

import android.os.Build;

import com.welnelor.led.base.mvp.BasePresenter;
import com.welnelor.led.mvp.http.BaseHttpInteractorImpl;
import com.welnelor.led.mvp.http.appversion.interfaces.I_GetAppVersionBaseView;

import java.util.HashMap;
import java.util.Map;

public class AndroidErrorLogPresenterImpl extends BasePresenter<I_GetAppVersionBaseView,String>{
    private BaseHttpInteractorImpl interactor;

    public void request(String errorTitle,String errorMessage){
        onDestroy();
        Map<String, String> params = new HashMap();
        params.put("sign","insertmobilelog");
        // Each "" + prefix turns a null value into the text "null", so the map never holds a null
        // value.
        params.put("mobileVersion",""+Build.VERSION.RELEASE);
        params.put("title",""+errorTitle);
        params.put("logContent",""+errorMessage);
        params.put("appType","0");
        interactor = new BaseHttpInteractorImpl(params);
        initPresenter();
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        if(interactor != null ){
            interactor.getData(this);
        }
    }

    @Override
    public void onSuccess(String requestKey, String json) {
        super.onSuccess(requestKey, json);
    }

    @Override
    public void onError(boolean isNetError, Object error) {
        view.netError();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (interactor!=null){
            interactor.cancel();
        }
        interactor =  null;
    }
}
