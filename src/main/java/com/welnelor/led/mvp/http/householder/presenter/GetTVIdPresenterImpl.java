/*
 * Looks up the controls the server has for a type, without naming a controller, and passes the
 * parsed list straight to the view. Nothing is read from or written to the local database.
 * request() cancels any pending call first, and an empty type stops there, so no request is sent
 * and the view gets no callback. onSuccess unescapes the reply the same way as
 * GetTVCodePresenterImpl and parses it with this class's own parseTVCode. onError reports failure
 * with a false flag.
 */
package com.welnelor.led.mvp.http.householder.presenter;

import android.text.TextUtils;

import com.welnelor.led.base.mvp.BasePresenter;
import com.welnelor.led.data.equipment.EQCodeData;
import com.welnelor.led.mvp.http.BaseHttpInteractorImpl;
import com.welnelor.led.mvp.http.householder.interfaces.GetTVIdBaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTVIdPresenterImpl extends BasePresenter<GetTVIdBaseView, String>
{
    private BaseHttpInteractorImpl mInteractor;
    /**
     * The type from the latest request() call, kept even when it is empty.
     */
    private String type;


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mInteractor != null) {
            mInteractor.cancel();
        }
        mInteractor = null;

    }

    public void request(String type) {
        // Cancels before the empty-type check, so calling request with an empty type also drops
        // any request still in flight.
        onDestroy();
        this.type=type;
        // TextUtils.isEmpty is true for both null and an empty string.
        if(TextUtils.isEmpty(this.type)) {
            return;
        }
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("sign", "selectControl");
        // Unlike GetTVCodePresenterImpl, no controller id is sent, so the reply is not limited to
        // one controller.
        paramMap.put("type", type);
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
        // Drops every backslash, then at most one leading and one trailing quote, turning
        // "\"[...]\"" into a plain JSON array.
        String content = result.replace("\\", "");
        if (content.startsWith("\"")) {
            content = content.substring(1, content.length());
        }
        if (content.endsWith("\"")) {
            content = content.substring(0, content.length() - 1);
        }
        // A reply that is not a JSON array gives an empty list rather than an error.
        final List<EQCodeData> listTvHouseHolder = parseTVCode(content);
        // The flag is true for every reply that arrives, so an empty list is the only sign that
        // the reply held no usable controls.
        view.getTVIdBackToLastPageSucccess(listTvHouseHolder,true);
    }

    @Override
    public void onError(boolean state, Object errorInfo) {
        view.getTVIdbackToLastPageFailure(false);
    }

    /**
     * Its own copy of the same field-by-field parser as in GetTVCodePresenterImpl; onSuccess calls
     * this one, so a new key must be added to both to reach both screens. Elements without a key
     * keep the EQCodeData default for it, and a non-object element ends the loop with the items
     * read so far.
     */
    public static List<EQCodeData> parseTVCode(String content) {
        List<EQCodeData> mList = new ArrayList<>();
        try {
            JSONArray jarray = new JSONArray(content);
            // Each index must hold a JSON object; getJSONObject throws otherwise and the catch
            // below returns the partial list.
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
                // Every element read adds an item, even one that had none of the keys.
                mList.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mList;
    }
}
