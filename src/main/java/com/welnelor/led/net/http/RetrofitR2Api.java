/*
 * Retrofit interface for POSTs to a full URL, with or without a request body, returning the parsed
 * response as an RxJava Observable of JsonElement.
 */
package com.welnelor.led.net.http;

import com.google.gson.JsonElement;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface RetrofitR2Api {


    @POST
    Observable<JsonElement> post(@Url String url, @Body RequestBody requestBody);

    @POST()
    Observable<JsonElement> post(@Url String url);
}
