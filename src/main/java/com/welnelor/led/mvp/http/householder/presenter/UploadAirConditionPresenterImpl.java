/*
 * Registers an air-conditioner household with the server, sending the user id, controller id,
 * light mac, name and onlyGuid. A reply of 1, after quotes and backslashes are removed, counts as
 * success; anything else, or a network error, counts as failure.
 */
package com.welnelor.led.mvp.http.householder.presenter;

import android.text.TextUtils;

import com.welnelor.led.base.mvp.BasePresenter;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.data.equipment.HouseHolderData;
import com.welnelor.led.mvp.http.BaseHttpInteractorImpl;
import com.welnelor.led.mvp.http.householder.interfaces.UploadAirConditionBaseView;

import java.util.HashMap;

public class UploadAirConditionPresenterImpl extends BasePresenter<UploadAirConditionBaseView, String>
{
    private BaseHttpInteractorImpl mInteractor;
    private HouseHolderData houseHolder;
    private String name;


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mInteractor != null) {
            mInteractor.cancel();
        }
        mInteractor = null;

    }

    public void request(HouseHolderData houseHolder,String name) {
        this.name=name;
        this.houseHolder=houseHolder;
        // Cancels before the onlyGuid check, so a household without one still drops any pending
        // upload; it then returns with no request and no callback.
        onDestroy();
        if(TextUtils.isEmpty(this.houseHolder.getOnlyGuid())) {
            return;
        }
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("sign", "insertauthToken");
        // The authToken parameter carries the user id from PersonInfo.UID.
        paramMap.put("authToken", PersonInfo.UID);
        paramMap.put("controllerId", this.houseHolder.getControllerId());
        paramMap.put("mac", this.houseHolder.getLightmac());
        paramMap.put("name", name);
        paramMap.put("onlyGuid", this.houseHolder.getOnlyGuid());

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
        String content = result.replace("\"", "").replace("\\","");
        // The whole reply must be exactly 1, so "\"1\"" passes while 10 or an empty reply fail.
        if(content.equals("1"))
        {
            view.redInfoUpdateAirConditionSuccess();
        }else{
            view.redInfoUpateAirConditionFailure();
        }
    }

    @Override
    public void onError(boolean state, Object errorInfo) {
        view.redInfoUpateAirConditionFailure();
    }

}
