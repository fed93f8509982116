/*
 * Builds the Retrofit API interfaces from RetrofitUtils with fixed base URLs; each call creates a
 * new proxy from the Retrofit instance that RetrofitUtils returns.
 */
package com.welnelor.led.net.http;

/**
 * 请求管理
 */

public class RetrofitManager {


    public static RetrofitApi getApi() {
        return RetrofitUtils.getRetrofit("http://baidu.com")
                .create(RetrofitApi.class);
    }

    public static RetrofitR2Api getR2Api() {
        return RetrofitUtils.getR2Retrofit("http://203.0.113.10:8086/api/")
                .create(RetrofitR2Api.class);
    }

}
