/*
 * Fetches an ad for this network. load parses the app id, key and URL from the config's params
 * JSON, builds the request parameters and converts them through Gson into a BeyesRequestData, then
 * posts them. On success it stores the response and the parsed data on the config and reports it.
 * A parse error, a null result or a request error all go to onFailed. release clears the pending
 * subscription.
 */
package com.welritro.addlib.add.beyes;

import android.content.Context;

import com.google.gson.Gson;
import com.welritro.addlib.add.beyes.api.BeyesRequest;
import com.welritro.addlib.add.beyes.api.BeyesRequestData;
import com.welritro.addlib.add.beyes.api.BeyesResponseData;
import com.welritro.addlib.add.beyes.utils.BeyesParamsUtils;
import com.quaratro.lib.config.bean.ConfigAdvertData;
import com.quaratro.lib.config.behavior.load.LoadBehavior;
import com.quaratro.lib.config.listener.OnAdvertLoadListener;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.json.JSONObject;

/**
 * 实际主要是实现数据的加载
 */
public class BeyesLoader implements LoadBehavior {

    /**
     * Recreated on each load, so release clears only the subscription from the latest load.
     */
    private CompositeDisposable disposable;

    @Override
    public void load(final Context activity, ConfigAdvertData obj,
                     final OnAdvertLoadListener listener) {
        try {
            final BeyesConfigData data = (BeyesConfigData) obj;
            final BeyesData beiyeData = getBayesInfo(obj.getParams());
            // Null when params fail to parse; Gson also returns null for null input.
            if (null == beiyeData) {
                listener.onFailed("zhangyu base info is null");
                return;
            }
            // bayesInfo is sent as its decimal string, so 3 becomes "3".
            JSONObject jsonObject = BeyesParamsUtils.getParamsInfo(activity,
                    beiyeData.getBayes_app_id(), data.getBayesInfo() + "", beiyeData.getBayes_app_key());
            disposable = new CompositeDisposable();
            // The JSON round trip maps the built parameters onto BeyesRequestData fields by name;
            // Gson drops keys that have no matching field.
            Disposable subscribe = new BeyesRequest().request(beiyeData.getBayes_url(), new Gson()
                    .fromJson(jsonObject.toString(), BeyesRequestData.class))
                    .subscribe(new Consumer<BeyesResponseData>() {
                @Override
                public void accept(BeyesResponseData responseData) throws Exception {
                    // Runs on the main thread because BeyesRequest observes there.
                    data.setResponseData(responseData);
                    data.setData(beiyeData);
                    listener.onSuccess(data);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    listener.onFailed(throwable.getMessage());
                }
            });
            disposable.add(subscribe);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFailed(e.getMessage());
        }
    }

    @Override
    public void release() {
        if (null != disposable) {
            disposable.clear();
        }
    }

    /**
     * Returns null instead of throwing when info is not valid JSON for BeyesData.
     */
    private static BeyesData getBayesInfo(String info) {
        try {
            return new Gson().fromJson(info, BeyesData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
