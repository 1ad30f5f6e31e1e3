package com.welritro.addlib.add.beyes.api;

import com.welritro.addlib.R;
import com.quaratro.lib.utils.Utils;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit services for the Beyes calls. Every call passes its full address through @Url,
 * so the base URL (the app's config_base_url) is only a placeholder.
 */
public class BeyesModule {

    public static <T> T createApi(Class<T> clazz) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Utils.getApp().getString(R.string.config_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(clazz);
    }
}
