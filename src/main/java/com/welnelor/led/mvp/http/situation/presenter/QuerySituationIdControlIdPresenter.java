/*
 * Looks up the controller ids linked to one situation. request cancels any previous interactor and
 * posts the compound id under selectcontrolleridbycompoundid. onSuccess strips quotes and
 * backslashes, parses the text into Data entries and hands their controller ids to the view, or
 * reports failure when nothing usable came back.
 */
package com.welnelor.led.mvp.http.situation.presenter;

import com.welnelor.led.base.mvp.BasePresenter;
import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.http.BaseHttpInteractorImpl;
import com.welnelor.led.mvp.http.situation.interfaces.I_QuerySituationIdControlIdBaseView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuerySituationIdControlIdPresenter extends BasePresenter<I_QuerySituationIdControlIdBaseView,String>{
   private BaseHttpInteractorImpl interactor;

    public void request(String situationId){
        onDestroy();
        Map<String, String> params = new HashMap();
        params.put("sign","selectcontrolleridbycompoundid");
        params.put("compoundId",situationId);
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
        Debug.E("query",""+replace);
        // An empty reply gives a null list from Gson, and so does a reply it cannot parse.
        List<Data> list = null;
        try {
            list = new Gson().fromJson(replace, new TypeToken<List<Data>>() {}.getType());
        } catch (RuntimeException e) {
            Debug.E("query",""+e);
        }
        List<String> ids = new ArrayList<String>();
        if (list != null) {
            for (Data data : list ){
                // An entry without a controllerId field adds null to ids, so ids holds one slot
                // per parsed entry.
                ids.add(data.getControllerId());
            }
        }
        Debug.E("query","ids    "+ids);
        // For example, two parsed entries give success with two ids, while an empty array or a
        // null list gives failure.
        if (list != null && list.size() > 0 ){
            view.querySIDCIDSuccess(ids);
        }else {
            view.querySIDCIDFailure();
        }
    }

    @Override
    public void onError(boolean isNetError, Object error) {
        view.querySIDCIDFailure();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (interactor!=null){
            interactor.cancel();
        }
        interactor =  null;
    }


    /**
     * Holds one record of the parsed reply; only its controllerId is read.
     */
    public class Data{
        private String controllerId;

        public String getControllerId() {
            return controllerId;
        }

        public void setControllerId(String controllerId) {
            this.controllerId = controllerId;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "controllerId='" + controllerId + '\'' +
                    '}';
        }
    }
}
