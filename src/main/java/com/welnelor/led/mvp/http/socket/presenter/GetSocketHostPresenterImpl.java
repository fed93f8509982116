/*
 * Requests the socket host for a region and gives the view a usable host together with the region
 * id. The interactor's reply arrives in onSuccess here, which strips double quotes and substitutes
 * the fixed fallback host when the text is empty or not a dotted IPv4 address.
 */
package com.welnelor.led.mvp.http.socket.presenter;

import android.text.TextUtils;

import com.welnelor.led.base.mvp.BasePresenter;
import com.welnelor.led.mvp.http.socket.interactor.GetSocketHostInteractorImpl;
import com.welnelor.led.mvp.http.socket.interfaces.GetSocketHostView;

import java.util.HashMap;

/**
 * 获取socket推送地址的presenter
 */

public class GetSocketHostPresenterImpl  extends BasePresenter<GetSocketHostView,String> {
    private GetSocketHostInteractorImpl interactor;
    private String country;

    @Override
    public void initPresenter() {
        super.initPresenter();
        if(interactor!=null)
            interactor.getHost(this);
    }

    @Override
    public void onSuccess(String o, String o2) {
        super.onSuccess(o, o2);
        String host = o2.replace("\"","");
        if(!TextUtils.isEmpty(host)){
            if(ipCheck(host))
                view.getSocketHost(host,country);
            else
                view.getSocketHost("203.0.113.10",country);
        }else{
            view.getSocketHost("203.0.113.10",country);

        }
    }

    /**
     * 请求接口数据
     * @param country 区域
     */
    public void request(String country){
        // Cancels the previous interactor first, so only the newest request can reach the view.
        onDestroy();
        this.country = country;
        HashMap<String,String> data = new HashMap<>();
        data.put("sign","getip");
        data.put("serverId",this.country);
        // An empty region leaves interactor null after onDestroy, so nothing is sent and the view
        // gets no callback.
        if(!TextUtils.isEmpty(this.country))
            interactor = new GetSocketHostInteractorImpl(data);
        initPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(interactor!=null){
            interactor.cancel();
        }
        interactor = null;
    }

    /**
     * Needs four dot-separated octets of 0 to 255 without leading zeros, and the first octet must
     * be at least 1; text with an octet of 256 or 01, a first octet of 0, or null or empty text
     * fails.
     */
    public static boolean ipCheck(String text) {
        if (text != null && !text.isEmpty()) {
            // 定义正则表达式
            String regex = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\."
                    + "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\."
                    + "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\."
                    + "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";
            // 判断ip地址是否与正则表达式匹配
            if (text.matches(regex)) {
                // 返回判断信息
                return true;
            } else {
                // 返回判断信息
                return false;
            }
        }
        return false;
    }

}
