/*
 * Deletes a device on the server by its address, and on an ok reply removes its local records and
 * tells the view which login packet to send. request builds the parameters and starts the call
 * through initPresenter, and the interactor reports back through onSuccess or onError. mData is
 * kept so the success path knows which address to remove.
 */
package com.welnelor.led.mvp.http.icg.presenter;

import android.text.TextUtils;

import com.welnelor.led.app.WelneLorApp;
import com.welnelor.led.base.mvp.BasePresenter;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.configure.WelneLorConfig;
import com.welnelor.led.data.icg.ICGData;
import com.welnelor.led.db.DBICGManager;
import com.welnelor.led.db.DBManager;
import com.welnelor.led.mvp.http.BaseHttpInteractorImpl;
import com.welnelor.led.mvp.http.icg.interfaces.DelICGBaseView;

import java.util.HashMap;

public class DelICGPresenterImpl extends BasePresenter<DelICGBaseView,String> {

    private BaseHttpInteractorImpl interactor;
    private ICGData mData;

    /**
     * The earlier interactor is cancelled first, so a null device leaves no request running.
     */
    public void request(ICGData data){
        onDestroy();
        mData=data;
        if(mData==null){
            return;
        }
        HashMap<String,String> params=new HashMap<>();
        params.put("sign","deletemac");
        params.put("mac",mData.getICG_Address());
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
        // Quotes and backslashes are stripped so a quoted "ok" reply compares equal to ok; any
        // other text counts as a failure.
        String content=result.replace("\"","").replace("\\","");
        if(content.equals("ok")){
            DBManager dbManager = DBManager.getInstance(WelneLorApp.getInstance());
            DBICGManager.newInstance(dbManager).deleteLight(PersonInfo.UID,mData.getICG_Address());
            DBICGManager.newInstance(dbManager).deleteLightName(PersonInfo.UID,mData.getICG_Address());

            view.deleteComplete();
            // If either of the first two stored entries is empty, the third-party login packet is
            // chosen, otherwise the normal one.
            String[] userInfo = WelneLorConfig.getEmailPWDUserId(WelneLorApp.getInstance());
            if(TextUtils.isEmpty(userInfo[0])||TextUtils.isEmpty(userInfo[1])){
                view.sendLoginThird();
            }else {
                view.sendLogin();
            }
        }else{
            view.deletMacFailure();
        }


    }

    @Override
    public void onError(boolean isPolling,Object data) {
        view.deletMacFailure();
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
