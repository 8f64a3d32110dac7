/*
 * Retrofit interface with one form-encoded POST: the @Url argument gives the full target address
 * for each call, the json string travels as the single field JsonObject, and the Single emits the
 * raw response body.
 */
package com.zenvelin.utils;

import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiService {

    @FormUrlEncoded
    @POST
    Single<ResponseBody> updateDriversCurrentLocation(@Url String ZenveLinURL,
                                                      @Field("JsonObject") String json);

}
