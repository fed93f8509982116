/*
 * Base observer for the HTTP calls. Each JSON response is parsed into BaseScene and routed to
 * onSuccess with the raw JSON when return_code is 0, or to the string onError with the server's
 * error_message otherwise. Transport failures also end in the string onError, carrying the
 * throwable's text. The disposable captured in onSubscribe is disposed after an error or on
 * completion.
 */
package com.welnelor.led.net.http;

import com.welnelor.led.bean.project.scene.BaseScene;
import com.welnelor.led.log.Debug;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 网络请求返回观察者 异常流程是一样，只是返回要处理 返回就包装一下
 */
public abstract class HttpObserver implements Observer<JsonElement> {

    private static final String TAG = "HttpObserver";
    private Disposable disposable;

    public HttpObserver() {
        super();
    }

    @Override
    public void onSubscribe(Disposable s) {
        disposable = s;
    }

    public void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();

        }
    }

    @Override
    public void onNext(JsonElement jsonElement) {
        Debug.E("ERETURN", jsonElement.toString());
        Gson gson = new Gson();
        // Parsing goes through toString so the same response text is passed on; a non-zero code,
        // for example 1, goes to onError instead of onSuccess.
        BaseScene baseScene = gson.fromJson(jsonElement.toString(), BaseScene.class);
        if (baseScene.getReturn_code() == 0) {
            //成功
            onSuccess(jsonElement.toString());
        } else {
            onError(baseScene.getError_message());
        }

    }

    @Override
    public void onError(Throwable t) {
        Debug.E(TAG, "ERETURN:" + t.toString());
        // Subclasses see only the string form, so network errors and server-reported errors reach
        // the same callback.
        onError(t.toString());
        dispose();
    }

    @Override
    public void onComplete() {
        Debug.E(TAG, "complete");
        dispose();
    }


    protected abstract void onError(String error_Msg);

    protected abstract void onSuccess(String jsonData);

}
