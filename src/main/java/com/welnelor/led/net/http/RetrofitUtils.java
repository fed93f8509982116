package com.welnelor.led.net.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit instances of RetrofitManager on one shared OkHttp client.
 */
public class RetrofitUtils {

    /**
     * Retrofit callbacks run on the main thread, as the presenters touch their views from them.
     */
    private static final Executor MAIN_EXECUTOR = new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    /**
     * When the host setting is set, every request goes to that host, on the request's own port.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    String host = getHostSetting();
                    if (host != null) {
                        HttpUrl url = request.url().newBuilder().host(host).build();
                        request = request.newBuilder().url(url).build();
                    }
                    return chain.proceed(request);
                }
            })
            .build();

    /**
     * The host every fixed server address is pointed at (system property welnelor.host), or null
     * when unset.
     */
    public static String getHostSetting() {
        return System.getProperty("welnelor.host");
    }

    public static OkHttpClient getOkHttpClient() {
        return CLIENT;
    }

    /**
     * For the form API: raw ResponseBody calls.
     */
    public static Retrofit getRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(CLIENT)
                .callbackExecutor(MAIN_EXECUTOR)
                .build();
    }

    /**
     * For the JSON API: Gson bodies and RxJava 2 Observables.
     */
    public static Retrofit getR2Retrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(CLIENT)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
