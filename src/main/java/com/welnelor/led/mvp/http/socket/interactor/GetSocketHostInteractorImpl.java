/*
 * Fetches the socket host with a form POST and answers through the callback's success path. The
 * answer is the response text, or a fixed fallback host when the body is empty, cannot be read or
 * the request fails. The Call is built once from the form fields and re-sent by cloning on each
 * getHost; cancel stops it, and a cancelled request reports nothing.
 */
package com.welnelor.led.mvp.http.socket.interactor;

import com.welnelor.led.base.mvp.IBaseRequestCallback;
import com.welnelor.led.net.http.RetrofitApi;
import com.welnelor.led.net.http.RetrofitManager;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetSocketHostInteractorImpl  {

    RetrofitApi api;
    private Call<ResponseBody> call;
    private HashMap<String, String> data;

    public GetSocketHostInteractorImpl(HashMap<String, String> hashMap) {
        data = hashMap;
        api = RetrofitManager.getApi();
        // Null or empty form data creates no Call, so getHost does nothing and the callback never
        // fires.
        if (data != null && !data.isEmpty()) {
            call = api.formPost("http://203.0.113.10:8080/api/app", data);
        }
    }

    public void getHost(final IBaseRequestCallback<String> callback) {
        if (call != null) {
            call.cancel();
            // A Retrofit Call can run only once, so the pending one is cancelled and a clone is
            // enqueued; a second getHost thus replaces the first request instead of adding
            // another.
            call = call.clone();
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    String resp = null;
                    try {
                        // Error responses carry no body; fall back to the default host
                        if (response.body() == null) {
                            callback.onSuccess("getSocketHost", "203.0.113.10");
                            return;
                        }
                        resp = response.body().string();
                        callback.onSuccess("getSocketHost", resp);
                    } catch (IOException e) {
                        e.printStackTrace();
                        callback.onSuccess("getSocketHost", "203.0.113.10");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if (call.isCanceled()) {
                        return;
                    }
                    callback.onSuccess("getSocketHost", "203.0.113.10");
                }
            });
        }
    }

    public void cancel() {
        if (call != null)
            call.cancel();
        if (api != null)
            api = null;
    }

}
