/*
 * Fetches names and rooms for a '|'-separated list of ICG addresses, one query at a time. request
 * splits the list and queries the first entry. Each reply, through changeView or onError, stores a
 * name and room for the entry at index through the application object. It then advances index and
 * queries the next entry. The view hears getIcgDetailsSuccess after the last one.
 */
package com.welnelor.led.mvp.project.icg.presenter;

import android.text.TextUtils;

import com.welnelor.led.app.WelneLorApp;
import com.welnelor.led.base.mvp.BasePresenter;
import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.http.icg.interfaces.QueryICGDetailBaseView;
import com.welnelor.led.mvp.http.icg.presenter.QueryICGDetailPresenterImpl;
import com.welnelor.led.mvp.project.icg.interfaces.ICGSDetailBaseView;

import java.util.ArrayList;
import java.util.List;

public class ICGSDetailPresenterImpl extends BasePresenter<ICGSDetailBaseView, String> implements QueryICGDetailBaseView {
    private QueryICGDetailPresenterImpl queryICGDetailPresenter;
    List<String> mac = new ArrayList<>();
    private int index = 0;
    public ICGSDetailPresenterImpl(){
        queryICGDetailPresenter = new QueryICGDetailPresenterImpl();
        queryICGDetailPresenter.attachIBaseView(this);
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onSuccess(Object o) {

    }


    public void request(String macs){
        onDestroy();
        // An empty input returns before any query, so no completion callback follows.
        if(TextUtils.isEmpty(macs))
            return;
        mac.clear();
        index = 0;
        // split takes a regex, hence the escaped bar; trailing empty pieces are dropped, so "A|B|"
        // yields two entries.
        String splito [] = macs.split("\\|");
        for (int i = 0; i < splito.length; i++) {
                mac.add(splito[i]);
        }
        Debug.E("shen me gui",""+mac);
        queryICGDetailPresenter.request(mac.get(index));
    }

    @Override
    public void onSuccess(String mac, String name) {
        super.onSuccess(mac, name);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onError() {
        if(index < mac.size()){
            String macsub = mac.get(index);
            // Without a reply the fallback name is the last four characters, e.g. "AABBCCDDEEFF"
            // gives "EEFF", and the room is set to 4.
            WelneLorApp.getInstance().setICGName(macsub, macsub.substring(macsub.length()-4, macsub.length()));
            WelneLorApp.getInstance().setICGRoom(macsub,4);
        }
        index++;
        if(index < mac.size()){
            queryICGDetailPresenter.request(mac.get(index));
        }else{
            view.getIcgDetailsSuccess();
        }
    }

    @Override
    public void onError(boolean bool, Object o) {

    }

    @Override
    public void changeView(String name, int groupID) {
        if(index < mac.size()) {
            String macsub = mac.get(index);
            // A blank name from the server falls back to the same four-character suffix used in
            // onError.
            String s = TextUtils.isEmpty(name) ? macsub.substring(macsub.length()-4, macsub.length()) : name;
            WelneLorApp.getInstance().setICGName(macsub, s);
            WelneLorApp.getInstance().setICGRoom(macsub,groupID);
        }
        index++;
        if(index < mac.size()){
            queryICGDetailPresenter.request(mac.get(index));
        }else{
            view.getIcgDetailsSuccess();
        }
    }
}
