package com.quaratro.lib.config.api;

import com.quaratro.lib.R;
import com.quaratro.lib.utils.Utils;

import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiModule {

    private static ConfigApi api;

    /**
     * Base URL is the string resource config_base_url. Calls run on the io scheduler, since
     * ConfigManager subscribes without choosing a thread.
     */
    public static ConfigApi provideNetDataManager() {
        if (api == null) {
            api = new Retrofit.Builder()
                    .baseUrl(Utils.getApp().getString(R.string.config_base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                    .build()
                    .create(ConfigApi.class);
        }
        return api;
    }
}
