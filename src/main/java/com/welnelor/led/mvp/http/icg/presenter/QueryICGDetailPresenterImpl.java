/*
 * Fetches one device's stored name and place from the server by its address and passes them to the
 * view. request cancels the previous interactor, then starts a new call only for a non-empty
 * address. onSuccess parses the reply with Gson into ICGDetailData, and any network or parse
 * failure is sent to the view's onError.
 */
package com.welnelor.led.mvp.http.icg.presenter;

import android.text.TextUtils;

import com.welnelor.led.base.mvp.BasePresenter;
import com.welnelor.led.data.icg.ICGDetailData;
import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.http.BaseHttpInteractorImpl;
import com.welnelor.led.mvp.http.icg.interfaces.QueryICGDetailBaseView;
import com.google.gson.Gson;

import java.util.HashMap;

public class QueryICGDetailPresenterImpl extends BasePresenter<QueryICGDetailBaseView,String> {

    private BaseHttpInteractorImpl interactor;

    /**
     * An empty address leaves no request running, since onDestroy has already dropped the earlier
     * one.
     */
    public void request(String icgmac){
        onDestroy();
        if(TextUtils.isEmpty(icgmac)){
            return;
        }
        HashMap<String,String> params=new HashMap<>();
        params.put("sign","selecticgdetail");
        params.put("icgMac",icgmac);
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
        // A malformed reply or a null parse result is caught here, printed, and reported to the
        // view as an error.
        try {
            // All quotes and backslashes are removed before parsing, so Gson sees text like
            // {name:A,place:2} rather than the quoted form.
            String content=result.replace("\"","").replace("\\","");
            ICGDetailData data = new Gson().fromJson(content, ICGDetailData.class);//后台数据
            Debug.E("query icg detail",content+" "+data);
            if(view!=null){
                view.changeView(data.getName(),data.getPlace());
            }
        }catch (Exception e){
            e.printStackTrace();
            if(view!=null){
                view.onError();
            }
        }
    }

    @Override
    public void onError(boolean isPolling,Object data) {
        view.onError();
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
