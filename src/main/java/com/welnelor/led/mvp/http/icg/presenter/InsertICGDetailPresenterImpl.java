/*
 * Sends a device's name and room to the server under its address, with the sign value
 * inserticgdetail. request cancels any earlier interactor, checks the inputs and starts the call;
 * the reply is only cleaned and logged, and this class itself passes nothing to the view.
 */
package com.welnelor.led.mvp.http.icg.presenter;

import android.text.TextUtils;

import com.welnelor.led.base.mvp.BasePresenter;
import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.http.BaseHttpInteractorImpl;
import com.welnelor.led.mvp.http.icg.interfaces.InsertICGDetailBaseView;

import java.util.HashMap;

public class InsertICGDetailPresenterImpl extends BasePresenter<InsertICGDetailBaseView, String> {

    private BaseHttpInteractorImpl interactor;
    private String mac;

    /**
     * An empty address, room or name returns before any request, though mac is still overwritten
     * and the old interactor already dropped.
     */
    public void request(String icgmac,String roomName,String icgName){
        onDestroy();
        mac=icgmac;
        if(TextUtils.isEmpty(mac)||TextUtils.isEmpty(roomName)||TextUtils.isEmpty(icgName)){
            return;
        }
        HashMap<String,String> params=new HashMap<>();
        params.put("sign","inserticgdetail");
        params.put("icgMac",mac);
        params.put("icgName",icgName);
        params.put("icgPlace",roomName);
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
        // Quotes and backslashes are removed only so the logged text is easier to read.
        String content=result.replace("\"","").replace("\\","");
        Debug.E("query icg detail",""+content);
    }

    @Override
    public void onError(boolean isPolling,Object data) {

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
