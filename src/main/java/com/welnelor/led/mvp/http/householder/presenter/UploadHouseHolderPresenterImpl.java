/*
 * Uploads a household's learned button codes to the server as a single JSON array. request() loads
 * the stored key names for the controller and user. parseTVJson pairs them by index with the code
 * items into one map per button, and the Gson text is sent as codeJson. The server is expected to
 * echo the controller id, and only an exact echo is reported as success.
 */
package com.welnelor.led.mvp.http.householder.presenter;

import android.text.TextUtils;

import com.welnelor.led.R;
import com.welnelor.led.app.WelneLorApp;
import com.welnelor.led.base.mvp.BasePresenter;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.data.equipment.EQCodeData;
import com.welnelor.led.data.equipment.HouseHolderData;
import com.welnelor.led.db.DBHouseHoldManager;
import com.welnelor.led.db.DBManager;
import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.http.BaseHttpInteractorImpl;
import com.welnelor.led.mvp.http.householder.interfaces.UploadHouseHolderBaseView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UploadHouseHolderPresenterImpl extends BasePresenter<UploadHouseHolderBaseView, String>
{
    private BaseHttpInteractorImpl mInteractor;
    private HouseHolderData houseHolder;
    /**
     * The code items of the latest request; index i here is matched with index i of the stored key
     * names.
     */
    List<EQCodeData> mData;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mInteractor != null) {
            mInteractor.cancel();
        }
        mInteractor = null;

    }

    public void request(HouseHolderData houseHolder,List<EQCodeData> data) {
        this.mData=data;
        this.houseHolder=houseHolder;
        // Cancels any previous upload before building the new one, and after the fields are set.
        onDestroy();
        // Key names are matched to the items by position alone, so their order must follow the
        // order of data.
        List<String> mlist= DBHouseHoldManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).queryEquipmentKeyName(this.houseHolder.getControllerId(),PersonInfo.UID);
        String content = parseTVJson(mData,PersonInfo.UID,this.houseHolder.getLightmac(),mlist);
        Debug.I("gson","11 :"+content);
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("sign", "insertselfcode");
        paramMap.put("codeJson", ""+content);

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
        // The reply is compared with the controller id after quotes and backslashes are removed;
        // for controller A1, "\"A1\"" succeeds and any other text fails.
        if(content.equals(houseHolder.getControllerId()))
        {
            view.redInfoUpdateSuccess();
        }else{
            view.redInfoUpateFailure();
        }
    }

    @Override
    public void onError(boolean state, Object errorInfo) {
        view.redInfoUpateFailure();
    }

    /**
     * Builds one map per item with name, typeName, controllerId, code, dataId, mac, authToken and
     * buttonName, then turns the list into JSON with Gson. Any exception in the loop is swallowed
     * and the maps built so far are serialised; a null item list, for example, gives [].
     */
    public static String parseTVJson(List<EQCodeData> listTvHouseHolder,String authToken,String mac,List<String> mlist) {
        Gson gson = new Gson();
        List list =new ArrayList<>();
        try {
            for (int i = 0; i < listTvHouseHolder.size(); i++) {
                HashMap<String, String> param= new HashMap<>();
                EQCodeData item=listTvHouseHolder.get(i);
                param.put("name", item.getName());
                param.put("typeName", item.getTypeName());
                param.put("controllerId", item.getControllerId());
                param.put("code", item.getCode());
                param.put("dataId", item.getDataId());
                param.put("mac", mac);
                param.put("authToken", authToken);
                // buttonName uses the stored key name at the same index when there is one and it
                // is not empty, and otherwise the R.string.custom text. With three items and key
                // names [Power, ""], that gives Power, then the custom text twice.
                if(mlist.size()>i){
                    if(!TextUtils.isEmpty(mlist.get(i))) {
                        param.put("buttonName", mlist.get(i));
                    }else{
                        param.put("buttonName", WelneLorApp.getInstance().getResources().getString(R.string.custom));
                    }
                }else{
                    param.put("buttonName", WelneLorApp.getInstance().getResources().getString(R.string.custom));
                }
                list.add(param);
            }
        }catch (Exception e)
        {}
        Debug.I("gson",""+gson.toJson(list));
        // With Gson's default settings, keys whose value is null are left out of the output.
        return gson.toJson(list);
    }

}
