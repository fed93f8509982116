/*
 * Downloads all codes for one brand and stores them for a household device in the local database,
 * reporting the outcome to the view. request keeps the brand name, the device and a total count,
 * cancels any earlier call and starts a new interactor. onSuccess normalizes the body with
 * GsonUtils.jsonString and parses it with parseAllCode. Only when the text is a JSON array does it
 * hand the list to insertCode for the current user. Error and success paths both end with
 * desAutomicAllCode, after requestAirFailure or requestAirSuccess.
 */
package com.welnelor.led.mvp.http.householder.presenter;

import com.welnelor.led.app.WelneLorApp;
import com.welnelor.led.base.mvp.BasePresenter;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.data.equipment.HouseHolderData;
import com.welnelor.led.db.DBEQManager;
import com.welnelor.led.db.DBManager;
import com.welnelor.led.mvp.http.BaseHttpInteractorImpl;
import com.welnelor.led.mvp.http.householder.interfaces.GetAllCodeView;
import com.welnelor.led.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAllCodePresenterImpl extends BasePresenter<GetAllCodeView, String> {

    private String name;
    /**
     * The device the downloaded codes are stored under in onSuccess.
     */
    private HouseHolderData houseHolder;
    private int totalnum;
    private BaseHttpInteractorImpl interactor;

    public void request(String name, HouseHolderData houseHolder, int totalnum) {
        this.name = name;
        this.houseHolder = houseHolder;
        this.totalnum = totalnum;
        onDestroy();
        HashMap<String, String> map = new HashMap<>();
        map.put("sign", "getexactdata");
        map.put("infrandName", this.name);

        interactor = new BaseHttpInteractorImpl(map);
        initPresenter();

    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        if (interactor != null) {
            interactor.getData(this);
        }
    }

    @Override
    public void onError(boolean isFailure, Object result) {
        // A network error gets the same pair of view calls that onSuccess makes on failure.
        view.requestAirFailure();
        view.desAutomicAllCode();
    }

    @Override
    public void onSuccess(String taskId, String result) {
        super.onSuccess(taskId, result);
        result = GsonUtils.jsonString(result);
        // parseAllCode returns an empty or partial list on malformed text; a body that isn't a
        // JSON array is reported as failure before insertCode replaces the stored codes.
        List<HouseHolderData> datas = parseAllCode(result);
        boolean isSuccess = false;
        try {
            // The parsed array itself is discarded, because datas already holds the entries.
            new JSONArray(result);
            DBEQManager manager = DBEQManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance()));
            // isSuccess becomes true only when insertCode reports success, so a false return also
            // goes to requestAirFailure.
            isSuccess = manager.insertCode(PersonInfo.UID, houseHolder, datas);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block runs even when the database lookup or insertCode throws, so the
            // view receives exactly one result call followed by desAutomicAllCode.
            if (isSuccess) view.requestAirSuccess();
            else view.requestAirFailure();
            view.desAutomicAllCode();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (interactor != null) {
            interactor.cancel();
        }
        interactor = null;
    }





    /**
     * Each array element becomes a HouseHolderData with its name, its code in BC, and its array
     * index as id; the third element, for example, gets id 2.
     */
    public static List<HouseHolderData> parseAllCode(String json) {
        List<HouseHolderData> list = new ArrayList<HouseHolderData>();
        HouseHolderData houseHolder = null;
        try {
            JSONArray jsonArr = new JSONArray(json);
            JSONObject job = null;
            for (int i = 0; i < jsonArr.length(); i++) {
                job = jsonArr.getJSONObject(i);
                houseHolder = new HouseHolderData();
                if (job.has("name") && job.getString("name") != null) {
                    houseHolder.setName(job.getString("name"));
                }
                if (job.has("code") && job.getString("code") != null) {
                    houseHolder.setBC(job.getString("code"));
                }
                // Ids restart at 0 on every parse, so they number positions within this response
                // only.
                houseHolder.setId(i);
                list.add(houseHolder);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
