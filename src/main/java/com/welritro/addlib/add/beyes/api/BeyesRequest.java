/*
 * Wraps BeyesApi calls so network work runs on the IO scheduler and results arrive on the Android
 * main thread; nothing is sent until the returned Observable is subscribed.
 */
package com.welritro.addlib.add.beyes.api;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

public class BeyesRequest {
    private BeyesApi mApiService = null;

    public BeyesRequest() {
        // Each instance builds its own API service through BeyesModule, and each display callback
        // creates one per tracking call.
        mApiService = BeyesModule.createApi(BeyesApi.class);
    }

    public Observable<BeyesResponseData> request(String url, BeyesRequestData data) {
        return mApiService.request(url, data).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                unsubscribeOn(Schedulers.io());
    }

    public Observable<ResponseBody> callback(String url, String webViewUserAgent) {
        return mApiService.callBack(url,webViewUserAgent).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                unsubscribeOn(Schedulers.io());
    }
}
