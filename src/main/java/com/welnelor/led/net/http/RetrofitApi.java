/*
 * Retrofit interface for a form-encoded POST to a full URL, with the fields sent as already
 * encoded and the raw response body returned as a Call.
 */
package com.welnelor.led.net.http;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface RetrofitApi {
    @FormUrlEncoded
    @POST
    Call<ResponseBody> formPost(@Url String url, @FieldMap(encoded = true) Map<String, String> item);
}
