package com.welnelor.led.mvp.http;

import com.welnelor.led.api.WelnelorUrl;
import com.welnelor.led.base.mvp.IBaseRequestCallback;
import com.welnelor.led.log.Debug;
import com.welnelor.led.net.http.RetrofitManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Posts one form of the server's form API; its "sign" names the server action. The raw reply body
 * goes to the callback's onSuccess, a failed request or an error status to onError. A cancelled
 * request reports nothing.
 */
public class BaseHttpInteractorImpl {
    private static final String TAG = "BaseHttpInteractorImpl";

    private Call<ResponseBody> call;
    private Call<ResponseBody> running;
    private String sign;

    public BaseHttpInteractorImpl(Map<String, String> params) {
        this(WelnelorUrl.GET_SOCKET_URL, params);
    }

    protected BaseHttpInteractorImpl(String url, Map<String, String> params) {
        sign = params.get("sign");
        // The API sends the values as given, so they are form-encoded here.
        Map<String, String> form = new HashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.put(entry.getKey(), encode(entry.getValue()));
        }
        call = RetrofitManager.getApi().formPost(url, form);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sends the form; a request still in flight from an earlier call is cancelled.
     */
    public void getData(final IBaseRequestCallback<String> callback) {
        cancel();
        running = call.clone();
        callback.onBefore();
        running.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    Debug.E(TAG, sign + " http " + response.code());
                    callback.onError(false, response.code());
                    return;
                }
                try {
                    ResponseBody body = response.body();
                    callback.onSuccess(sign, body == null ? "" : body.string());
                } catch (IOException e) {
                    Debug.E(TAG, sign + " " + e);
                    callback.onError(true, e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                Debug.E(TAG, sign + " " + t);
                callback.onError(true, t);
            }
        });
    }

    public void cancel() {
        if (running != null) {
            running.cancel();
        }
    }
}
