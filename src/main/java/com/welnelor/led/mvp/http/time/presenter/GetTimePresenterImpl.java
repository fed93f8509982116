/*
 * Fetches the server time with a getTime form request and reports it as an add-timer or
 * modify-timer result. request, add and modify each cancel the previous interactor and start a new
 * one that calls back into onSuccess here, where type and situationId choose the view callback.
 * Any request error or empty reply ends in getTimeFailure.
 */
package com.welnelor.led.mvp.http.time.presenter;

import android.text.TextUtils;

import com.welnelor.led.base.mvp.BasePresenter;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.http.BaseHttpInteractorImpl;
import com.welnelor.led.mvp.http.time.interfaces.I_GetTimeBaseView;
import com.welnelor.led.utils.TimeUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取时间
 */

public class GetTimePresenterImpl extends BasePresenter<I_GetTimeBaseView,String> {
    private BaseHttpInteractorImpl interactor;
    /**
     * request() leaves this as it is, so its reply goes to whichever callback the last add or
     * modify chose.
     */
    private int type = 0;// 0 为添加，1为修改
    private String situationId="";

    //获取时间
    public void request(){
        onDestroy();
        Map<String,String> data = new HashMap<>();
        data.put("sign","getTime");
        interactor = new BaseHttpInteractorImpl(data);
        initPresenter();
    }

    //添加定时
    public void add(String situationId){
        // Mode and id are set before the new request is sent, so onSuccess reads the values for
        // this call.
        this.situationId = situationId;
        type = 0;
        onDestroy();
        Map<String,String> data = new HashMap<>();
        data.put("sign","getTime");
        interactor = new BaseHttpInteractorImpl(data);
        initPresenter();
    }

    //修改定时
    public void modify(){
        type = 1;
        onDestroy();
        Map<String,String> data = new HashMap<>();
        data.put("sign","getTime");
        interactor = new BaseHttpInteractorImpl(data);
        initPresenter();
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        if(interactor!=null)
            interactor.getData(this);
    }

    @Override
    public void onSuccess(String o, String o2) {
        super.onSuccess(o, o2);
        // Removes double quotes and backslashes, so a quoted reply with escaped characters becomes
        // plain text.
        String time1 = o2.replace("\"","").replace("\\","");
        Debug.D("GetTimePresenterImpl",time1);
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Local time is taken when the reply arrives; it goes to PersonInfo.TIME and the server
        // text to SERVER_TIME before getPeriodDiff runs.
        String time = dateFormat.format(new Date());
        PersonInfo.TIME = time;
        PersonInfo.SERVER_TIME = time1;
        try {
            if(TextUtils.isEmpty(time1)){
                view.getTimeFailure();
            }else{
                // A ParseException from getPeriodDiff in either branch is turned into
                // getTimeFailure.
                if(type ==0)
                    view.getTimeSuccessAdd(time, time1, TimeUtils.getPeriodDiff(),situationId);
                else
                    view.getTimeSuccessModify(time, time1, TimeUtils.getPeriodDiff());
            }
        } catch (ParseException e) {
            e.printStackTrace();
            view.getTimeFailure();
        }
        Debug.D("GetTimePresenterImpl","???:"+time);
    }

    @Override
    public void onError(boolean why, Object error) {
        view.getTimeFailure();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if(interactor!=null)
            interactor.cancel();
        interactor =null;
    }
}
