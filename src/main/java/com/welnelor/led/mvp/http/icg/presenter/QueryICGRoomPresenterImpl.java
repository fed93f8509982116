/*
 * Requests the room list (sign placelist) from the server, parses it into ICGAreaData with Gson
 * and hands a non-empty list to the view. request takes no arguments and always replaces the
 * previous interactor before starting. onError and every empty or unparseable reply lead to
 * getRoomDataFailure, each guarded by a null check on the view.
 */
package com.welnelor.led.mvp.http.icg.presenter;

import com.welnelor.led.base.mvp.BasePresenter;
import com.welnelor.led.data.icg.ICGAreaData;
import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.http.BaseHttpInteractorImpl;
import com.welnelor.led.mvp.http.icg.interfaces.QueryICGRoomBaseView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

public class QueryICGRoomPresenterImpl extends BasePresenter<QueryICGRoomBaseView,String> {

    private BaseHttpInteractorImpl interactor;

    public void request(){
        onDestroy();
        HashMap<String,String> params=new HashMap<>();
        params.put("sign","placelist");
        interactor=new BaseHttpInteractorImpl(params);
        initPresenter();
    }
    @Override
    public void initPresenter() {
        super.initPresenter();
        if(interactor!=null){
            interactor.getData(this);
        }
    }

    @Override
    public void onSuccess(String key,String result) {
        super.onSuccess(key,result);
        // Every quote and backslash is removed before parsing; a quoted [] reply becomes [], which
        // parses to an empty list and so reports failure.
        String content=result.replace("\"","").replace("\\","");
        // Gson gives null for an empty string, and the list stays null for a reply it cannot
        // parse. That and an empty list all end in getRoomDataFailure.
        List<ICGAreaData> data = null;
        try {
            data = new Gson().fromJson(content, new TypeToken<List<ICGAreaData>>() {}.getType());//后台数据
        } catch (RuntimeException e) {
            Debug.E("query icg room",""+e);
        }
        Debug.E("query icg room",content+" "+data);
        if(data!=null&&data.size()>0){
            if(view!=null){
                view.getRoomData(data);
            }
        }else {
            if(view!=null){
                view.getRoomDataFailure();
            }
        }
    }

    @Override
    public void onError(boolean isPolling,Object data) {
        if(view!=null){
            view.getRoomDataFailure();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(interactor!=null){
            interactor.cancel();
        }
        interactor=null;
    }
}
