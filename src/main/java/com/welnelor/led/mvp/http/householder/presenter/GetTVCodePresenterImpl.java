/*
 * Downloads the control layout for one controller and one type, and stores it as that controller's
 * TV household and codes. request() records the type and household, cancels any earlier call and
 * sends the query. onSuccess unescapes the reply and parses it into EQCodeData items with
 * parseTVCode. Only if the reply is a JSON array are the stored household and code rows for the
 * controller deleted and the new list inserted. The view's desAutomicTVCode callback runs once per
 * reply, on success, parse failure and network error alike, so it cannot tell them apart.
 */
package com.welnelor.led.mvp.http.householder.presenter;

import com.welnelor.led.app.WelneLorApp;
import com.welnelor.led.base.mvp.BasePresenter;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.data.equipment.EQCodeData;
import com.welnelor.led.data.equipment.HouseHolderData;
import com.welnelor.led.db.DBEQManager;
import com.welnelor.led.db.DBHouseHoldManager;
import com.welnelor.led.db.DBManager;
import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.http.BaseHttpInteractorImpl;
import com.welnelor.led.mvp.http.householder.interfaces.GetTVCodeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTVCodePresenterImpl extends BasePresenter<GetTVCodeView, String>
{
    private HouseHolderData houseHolder;
    private BaseHttpInteractorImpl mInteractor;
    /**
     * The type sent to the server, taken from request()'s first argument.
     */
    private String name;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mInteractor != null) {
            mInteractor.cancel();
        }
        mInteractor = null;

    }

    public void request(String name,HouseHolderData houseHolder) {
        Debug.E("sync","请求了");
        this.name=name;
        this.houseHolder=houseHolder;
        // Runs after the fields are set but before the new interactor exists, so it cancels only
        // the previous call.
        onDestroy();
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("sign", "selectControl");
        paramMap.put("brandName", "");
        paramMap.put("type", this.name);
        paramMap.put("controllerid", this.houseHolder.getControllerId());
        Debug.E("sync","请求了"+paramMap);
        mInteractor = new BaseHttpInteractorImpl(paramMap);
        initPresenter();
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        if (mInteractor != null)
            mInteractor.getData(this);
    }

    @Override
    public void onSuccess(String method, String result) {
        super.onSuccess(method, result);
        // Unescapes the reply: drops every backslash, then at most one leading and one trailing
        // quote, so "\"[{\\\"brand\\\":\\\"x\\\"}]\"" becomes [{"brand":"x"}].
        String content = result.replace("\\", "");
        if (content.startsWith("\"")) {
            content = content.substring(1, content.length());
        }
        if (content.endsWith("\"")) {
            content = content.substring(0, content.length() - 1);
        }
        // Parsing happens before the deletes. If the reply isn't a JSON array, the stored rows are
        // left as they are.
        final List<EQCodeData> listTvHouseHolder = parseTVCode(content);
        try {
            // parseTVCode swallows its own errors and returns an empty list, so this second parse
            // is what tells a bad reply from a real empty array. It throws for anything that is
            // not a JSON array, which skips the deletes and inserts.
            new JSONArray(content);
            // A valid but empty array still reaches here, so the controller's stored rows are
            // deleted and nothing is inserted.
            DBHouseHoldManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).delTVHousehold(houseHolder.getControllerId());
            DBEQManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).delTVCode(houseHolder.getControllerId());
            // The insert comes after both deletes, so the controller ends up with exactly the rows
            // from this reply.
            DBHouseHoldManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).insertTVHouseholder(PersonInfo.UID,houseHolder,listTvHouseHolder);
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // Runs whether the store succeeded or threw, so the view always leaves its waiting
            // state.
            view.desAutomicTVCode();
        }
    }

    @Override
    public void onError(boolean state, Object errorInfo) {
        // Same callback as on success; nothing is deleted or written on a network error.
        view.desAutomicTVCode();
    }

    /**
     * Builds one EQCodeData per array element, copying each listed key only when the element has
     * it, so absent keys leave that field at the EQCodeData default. If an element is not a JSON
     * object, the loop stops there and the items built before it are returned; input that is not
     * an array gives an empty list.
     */
    public static List<EQCodeData> parseTVCode(String content) {
        List<EQCodeData> mList = new ArrayList<>();
        try {
            JSONArray jarray = new JSONArray(content);
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject jsonObject = jarray.getJSONObject(i);
                EQCodeData item = new EQCodeData();
                if (jsonObject.has("brand") && jsonObject.getString("brand") != null) {
                    item.setBrand(jsonObject.getString("brand"));
                }
                if (jsonObject.has("typeName") && jsonObject.getString("typeName") != null) {
                    item.setTypeName(jsonObject.getString("typeName"));
                }
                if (jsonObject.has("controlName") && jsonObject.getString("controlName") != null) {
                    item.setControlName(jsonObject.getString("controlName"));
                }
                if (jsonObject.has("background") && jsonObject.getString("background") != null) {
                    item.setBackground(jsonObject.getString("background"));
                }
                if (jsonObject.has("textContent") && jsonObject.getString("textContent") != null) {
                    item.setTextContent(jsonObject.getString("textContent"));
                }
                if (jsonObject.has("picture") && jsonObject.getString("picture") != null) {
                    item.setPicture(jsonObject.getString("picture"));
                }
                if (jsonObject.has("X") && jsonObject.getString("X") != null) {
                    item.setX(jsonObject.getString("X"));
                }
                if (jsonObject.has("Y") && jsonObject.getString("Y") != null) {
                    item.setY(jsonObject.getString("Y"));
                }
                if (jsonObject.has("H") && jsonObject.getString("H") != null) {
                    item.setH(jsonObject.getString("H"));
                }
                if (jsonObject.has("W") && jsonObject.getString("W") != null) {
                    item.setW(jsonObject.getString("W"));
                }
                if (jsonObject.has("viewContent") && jsonObject.getString("viewContent") != null) {
                    item.setViewContent(jsonObject.getString("viewContent"));
                }
                if (jsonObject.has("viewY") && jsonObject.getString("viewY") != null) {
                    item.setViewY(jsonObject.getString("viewY"));
                }
                if (jsonObject.has("viewH") && jsonObject.getString("viewH") != null) {
                    item.setViewH(jsonObject.getString("viewH"));
                }
                if (jsonObject.has("dataId") && jsonObject.getString("dataId") != null) {
                    item.setDataId(jsonObject.getString("dataId"));
                }
                if (jsonObject.has("code") && jsonObject.getString("code") != null) {
                    item.setCode(jsonObject.getString("code"));
                }
                if (jsonObject.has("controllerId") && jsonObject.getString("controllerId") != null) {
                    item.setControllerId(jsonObject.getString("controllerId"));
                }
                //动画ID
                if (jsonObject.has("animationId") && jsonObject.getString("animationId") != null) {
                    item.setAnimationId(jsonObject.getString("animationId"));
                }
                // Every element that was read yields an item, even one with none of the keys
                // above.
                mList.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mList;
    }
}
