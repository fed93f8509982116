/*
 * Sends a batch of situation-to-controller id records to the server as one JSON string under the
 * insertcompandcontid sign. request returns at once for an empty list. Otherwise it cancels any
 * running interactor, serialises the list with Gson, logs it and starts a new interactor. A
 * request error is passed to the view as insertSIDCIDFailure.
 */
package com.welnelor.led.mvp.http.situation.presenter;

import com.welnelor.led.base.mvp.BasePresenter;
import com.welnelor.led.data.situation.SituationControlIdsData;
import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.http.BaseHttpInteractorImpl;
import com.welnelor.led.mvp.http.situation.interfaces.I_InsertSituationIdControlIdBaseView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InsertSituationIdControlIdPresenter extends BasePresenter<I_InsertSituationIdControlIdBaseView,String>{
    private BaseHttpInteractorImpl interactor;

    public void request(List<SituationControlIdsData> data){
        // Nothing is sent and no callback fires for an empty list; a null list throws here.
        if (data.size() == 0 ){
            return;
        }
        onDestroy();
        Gson gson = new Gson();
        String json = gson.toJson(data);
        Debug.E("insert"," "+json);
        Map<String, String> params = new HashMap();
        params.put("sign","insertcompandcontid");
        params.put("jsonpase",json);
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
        String replace = json.replace("\"", "").replace("\\", "");
    }

    @Override
    public void onError(boolean isNetError, Object error) {
        view.insertSIDCIDFailure();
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
