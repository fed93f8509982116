/*
 * Loads the switch and online state of the signed-in user's devices from the server and merges it
 * with the devices stored locally for that user. request sends a query only while PersonInfo.UID
 * is set. onSuccess unwraps the reply, logs it over the socket, passes the parsed list to
 * foundNewLight and then the matched list to initICGSDetail. The Activity is used only for that
 * socket log entry.
 */
package com.welnelor.led.mvp.http.icg.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.welnelor.led.app.WelneLorApp;
import com.welnelor.led.base.mvp.BasePresenter;
import com.welnelor.led.bean.project.icg.HomeICGBean;
import com.welnelor.led.cmd.client2server.log.LogCmd;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.data.icg.HomeICGData;
import com.welnelor.led.data.icg.ICGData;
import com.welnelor.led.db.DBICGManager;
import com.welnelor.led.db.DBManager;
import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.http.BaseHttpInteractorImpl;
import com.welnelor.led.mvp.http.icg.interfaces.QueryICGsDetailBaseView;
import com.welnelor.led.net.socket.SocketManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QueryICGsDetailPresenterImpl extends BasePresenter<QueryICGsDetailBaseView,String> {

    private Activity act;
    private BaseHttpInteractorImpl interactor;

    public QueryICGsDetailPresenterImpl(Activity act){
        this.act=act;
    }

    public void request(){
        onDestroy();
        if(!TextUtils.isEmpty(PersonInfo.UID)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("sign", "selecticgsinfo");
            params.put("uid", PersonInfo.UID);
            interactor = new BaseHttpInteractorImpl(params);
            initPresenter();
        }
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
        // A reply shorter than two characters cannot hold the wrapping characters, so the view
        // gets an empty list.
        if(result.length()<2){
            if(view!=null){
                view.initICGSDetail(new ArrayList<HomeICGBean>());
            }
            return;
        }
        // The first and last characters are cut off and backslashes removed; a reply of
        // "[{\"a\":1}]" becomes [{"a":1}], keeping the inner quotes for Gson.
        String content=result.substring(1,result.length());
        String data=content.substring(0,content.length()-1).replace("\\","");//后台数据
        Debug.E("query icgs detail",content+" ");
        Debug.E("query icgs detail",""+data);
        SocketManager.newInstance().sendByteMsg(LogCmd.log("数据解析",PersonInfo.UID,"数据实体   "+result,act));
        List<HomeICGBean> mlightDatas=new ArrayList<>();
        try{
            List<HomeICGData> fData = new Gson().fromJson(data, new TypeToken<List<HomeICGData>>() {}.getType());//后台数据
            List<ICGData> lightDatas = DBICGManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).getICGData(PersonInfo.UID);
            if(view!=null){
                view.foundNewLight(fData);
            }
            // Each server entry is matched to the first local device with the same address;
            // entries with no local match, and local devices missing from the reply, are left out.
            for (HomeICGData itemData : fData) {
                for(ICGData ldata:lightDatas){
                    if(ldata.getICG_Address().equals(itemData.getIcgid())){
                        // isSwitch 1 means open and anything but -1 counts as online, so 0 gives
                        // closed but online and -1 gives closed and offline.
                        ldata.setFlagIsOpen("1".equals(itemData.getIsSwitch()));
                        ldata.setFlagIsOnline(!"-1".equals(itemData.getIsSwitch()));
                        // An empty place becomes 4 and an empty name falls back to the stored
                        // light name; a non-numeric place throws, ends the loop, and keeps only
                        // the entries added before it.
                        mlightDatas.add(new HomeICGBean(ldata,
                                TextUtils.isEmpty(itemData.getPlace())?4: Integer.valueOf(itemData.getPlace()),
                                TextUtils.isEmpty(itemData.getName())?ldata.getLight_name():itemData.getName()
                                ));
                        break;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        if(view!=null){
            view.initICGSDetail(mlightDatas);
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

    @Override
    public void onError(boolean isPolling,Object data) {

    }
}
