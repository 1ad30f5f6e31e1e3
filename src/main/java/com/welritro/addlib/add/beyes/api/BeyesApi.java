/*
 * Retrofit endpoints taking a full URL: a POST for ad requests parsed into BeyesResponseData, and
 * a GET for tracking URLs with a User-Agent header.
 */
package com.welritro.addlib.add.beyes.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface BeyesApi {

    @POST
    Observable<BeyesResponseData> request(@Url String url, @Body BeyesRequestData data);

    @GET
    Observable<ResponseBody> callBack(@Url String url, @Header("User-Agent") String userAgent);
}
