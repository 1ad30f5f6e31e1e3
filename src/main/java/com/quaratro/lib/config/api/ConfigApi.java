/*
 * Retrofit interface of the online config service: values for a list of keys, and the server time
 * for one key, each in a plain and a no-cache form.
 */
package com.quaratro.lib.config.api;

import com.quaratro.lib.config.bean.configuration.ConfigureData;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * 在线配置接口. The ByFlash calls skip any cache.
 */
public interface ConfigApi {

    /**
     * Retrofit sends a List query as one keys parameter repeated for each element.
     */
    @GET("config/values")
    Observable<List<ConfigureData>> getConfigure(@Query("keys") List<String> keys);

    /**
     * no-cache asks any cache to revalidate with the server before using a stored response.
     */
    @Headers("Cache-Control: no-cache")
    @GET("config/values")
    Observable<List<ConfigureData>> getConfigureByFlash(@Query("keys") List<String> keys);

    /**
     * Body: the server time as a decimal number.
     */
    @GET("config/time")
    Observable<ResponseBody> getConfigureServerTime(@Query("key") String key);

    @Headers("Cache-Control: no-cache")
    @GET("config/time")
    Observable<ResponseBody> getConfigureServerTimeByFlash(@Query("key") String key);
}
