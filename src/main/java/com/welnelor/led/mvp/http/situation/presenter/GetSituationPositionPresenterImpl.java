/*
 * Downloads the user's situation positions and copies them into the local database. request
 * cancels any earlier interactor, sends selectcompound with the given user id and starts a new
 * interactor. onSuccess parses the reply into a list, writes it through DBSituationModeManager and
 * then tells the view; onError only reports failure.
 */
package com.welnelor.led.mvp.http.situation.presenter;

import com.welnelor.led.app.WelneLorApp;
import com.welnelor.led.base.mvp.BasePresenter;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.data.situation.SituationPositionData;
import com.welnelor.led.db.DBManager;
import com.welnelor.led.db.DBSituationModeManager;
import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.http.BaseHttpInteractorImpl;
import com.welnelor.led.mvp.http.situation.interfaces.I_GetSituationPositionBaseView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetSituationPositionPresenterImpl extends BasePresenter<I_GetSituationPositionBaseView,String>{
    private BaseHttpInteractorImpl interactor;

    public void request(String userId){
        onDestroy();
        Map<String, String> params = new HashMap();
        params.put("sign","selectcompound");
        params.put("userId",userId);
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
        // The stripped text, not the raw reply, is what gets logged and parsed.
        String replace = json.replace("\"", "").replace("\\", "");
        Debug.D("GetSituationPositionPresenterImpl",replace);
        Gson gson = new Gson();
        // list1 stays empty unless the parse yields entries, so the database call always receives
        // a non-null list.
        List<SituationPositionData> list1 = new ArrayList<SituationPositionData>();
        // Gson returns null for an empty reply, which the check below treats as no positions. A
        // reply it cannot parse is reported as failure and stores nothing.
        List<SituationPositionData> list;
        try {
            list = gson.fromJson(replace, new TypeToken<List<SituationPositionData>>() {
            }.getType());
        } catch (RuntimeException e) {
            view.getPositionFailure();
            return;
        }
        if (list != null && list.size() > 0){
            list1.addAll(list);
        }
        // Rows are stored under PersonInfo.UID, not under the userId given to request. An empty
        // list is passed through as well: for a reply of [], Gson gives an empty list and list1
        // stays empty.
        DBSituationModeManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).initSituationPositionData(PersonInfo.UID,list1);
        Debug.D("GetSituationPositionPresenterImpl",""+list1);
        // Success is reported even for an empty list.
        view.getPositionSuccess();
    }

    @Override
    public void onError(boolean isNetError, Object error) {
        view.getPositionFailure();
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
