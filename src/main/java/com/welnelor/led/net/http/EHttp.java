/*
 * Static helpers that POST to a URL through the RetrofitR2Api built by RetrofitManager. Each call
 * binds to the given lifecycle provider, runs on the IO scheduler and delivers results to an
 * HttpObserver on the Android main thread. One overload posts with no body; the other serializes
 * its object with Gson into an application/json body.
 */
package com.welnelor.led.net.http;

import com.google.gson.Gson;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class EHttp {

    public static void request(LifecycleProvider provider, String stringUrl, HttpObserver observer) {

        RetrofitManager.getR2Api().post(stringUrl).compose(provider.bindToLifecycle())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 网络请求
     *
     * @param t
     * @param stringUrl
     * @param <T>
     */
    public static <T> void request(LifecycleProvider provider, String stringUrl, T t, HttpObserver observer) {
        // A null t serializes to the JSON text 'null', which is sent as the body.
        String json = new Gson().toJson(t);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        RetrofitManager.getR2Api().post(stringUrl, requestBody).compose(provider.bindToLifecycle())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
