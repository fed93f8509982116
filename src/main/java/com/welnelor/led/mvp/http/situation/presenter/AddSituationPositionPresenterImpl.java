/*
 * Keeps a local list of situation position entries and posts the whole list as JSON under the
 * insertcompound sign each time it is replaced, added to or shrunk. request, add and del each
 * cancel any running interactor through onDestroy, change the shared data list, then build a new
 * interactor and start it with initPresenter. On an ok reply the view gets the current type flag
 * and the list; any other reply, or an error, is reported as failure.
 */
package com.welnelor.led.mvp.http.situation.presenter;

import com.welnelor.led.base.mvp.BasePresenter;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.data.situation.SituationPositionData;
import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.http.BaseHttpInteractorImpl;
import com.welnelor.led.mvp.http.situation.interfaces.I_AddSituationPositionBaseView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AddSituationPositionPresenterImpl extends BasePresenter<I_AddSituationPositionBaseView,String>{
    private BaseHttpInteractorImpl interactor;
    private List<SituationPositionData> data = new ArrayList<SituationPositionData>();
    /**
     * Flag handed to the view on success: add sets "0" and del sets "1".
     */
    private String type = "0";

    /**
     * Sends the given list as it is and keeps it as data, the list the success callback hands on;
     * type is left untouched.
     */
    public void request(List<SituationPositionData> situationPositionData){
        onDestroy();
        // Copying means later add and del calls change this presenter's list, not the caller's.
        data = new ArrayList<SituationPositionData>(situationPositionData);
        String s = new Gson().toJson(situationPositionData);
        Map<String, String> params = new HashMap();
        params.put("sign","insertcompound");
        params.put("compoundJson",s);
        interactor = new BaseHttpInteractorImpl(params);
        initPresenter();
    }

    public void add(String situationId){
        onDestroy();
        type = "0";
        // The local name shadows the data field, so the field is written as this.data below; the
        // entry is tied to the signed-in user through PersonInfo.UID.
        SituationPositionData data = new SituationPositionData();
        data.setCompoundId(situationId);
        data.setUserId(PersonInfo.UID);
        this.data.add(data);
        interactor = new BaseHttpInteractorImpl(getData());
        initPresenter();
    }

    public void del(String situationId){
        type = "1";
        onDestroy();
        // Only the first entry whose compound id matches is removed; if none matches, the
        // unchanged list is sent again. situationId must not be null, since equals is called on
        // it.
        for (Iterator<SituationPositionData> it = data.iterator();it.hasNext();){
            SituationPositionData data = it.next();
            if (situationId.equals(data.getCompoundId())){
                it.remove();
                break;
            }
        }
        interactor = new BaseHttpInteractorImpl(getData());
        initPresenter();
    }

    private Map<String,String> getData(){
        String s = new Gson().toJson(data);
        Map<String, String> params = new HashMap();
        params.put("sign","insertcompound");
        params.put("compoundJson",s);
        return params;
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
        // Quotes and backslashes are stripped, so a reply of ok wrapped in escaped quotes still
        // compares equal to ok.
        String replace = json.replace("\"", "").replace("\\", "");
        Debug.D("AddSituationPositionPresenterImpl",replace);
        if ("ok".equals(replace)){
            // The list reported is the whole list just sent, not only the entry that changed.
            view.situationPositionSuccess(type,data);
        }else {
            view.situationPositionFailure();
        }
    }

    @Override
    public void onError(boolean isNetError, Object error) {
        view.situationPositionFailure();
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
