/*
 * Decides whether adverts may show for this app and which advert types to load per tag, using
 * configuration strings held in a shared ConfigCommon, and refreshes that configuration over the
 * network. init stores the channel, version and common object in static fields that the other
 * methods read, so it must run before getInstance or any load. loadConfig first checks a server
 * timestamp, at most once per five minutes, to decide whether to refetch, then either reuses the
 * cached fields or saves fresh values to preferences. showConfig gates on a per-package channel
 * switch, then picks each tag's types by intersecting version and channel codes, rotates through
 * them with a persisted index, and hands the parsed advert data to the handler's Advertisement.
 */
package com.quaratro.lib.config;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaratro.lib.config.api.ApiModule;
import com.quaratro.lib.config.bean.AdvertChannelData;
import com.quaratro.lib.config.bean.AdvertTipData;
import com.quaratro.lib.config.bean.AdvertTypeData;
import com.quaratro.lib.config.bean.AdvertVersionData;
import com.quaratro.lib.config.bean.ChannelCloseData;
import com.quaratro.lib.config.bean.ChannelSwitchData;
import com.quaratro.lib.config.bean.ChannelVersionData;
import com.quaratro.lib.config.bean.ConfigAdvertData;
import com.quaratro.lib.config.bean.configuration.ConfigureData;
import com.quaratro.lib.config.listener.OnAdvertListener;
import com.quaratro.lib.config.listener.OnConfigListener;
import com.quaratro.lib.utils.NetworkUtils;
import com.quaratro.lib.utils.PrefUtils;
import com.quaratro.lib.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Instance methods share the static state set by init; the constructor reads
 * common.getConfigPref(), so a first getInstance call before init throws a NullPointerException.
 */
public class ConfigManager {

    /**
     * Preference name under which each tag's next rotation index is stored through PrefUtils,
     * keyed by the tag.
     */
    private static final String PREF_APP_AD_DISPLAY_NUM = "pref_app_ad_display_num1";
    /**
     * Minimum gap in milliseconds, five minutes, between server-time checks in
     * updateConfigTimeCache.
     */
    private static final long UPDATE_CONFIG_TIME_CACHE = 300000;
    /**
     * Key in the default SharedPreferences for the last channel switch result written by the
     * two-argument showConfig.
     */
    private static final String PREF_ONLINE_SWITCH_VERSIONCODE = "pref_online_switch_versioncode";
    /**
     * Key in the default SharedPreferences for the wall-clock millis at which a server-time check
     * or remote config save last finished.
     */
    private static final String PREF_ADD_CONFIG_UPDATE_TIME = "pref_add_config_update_time";

    private static String channel;
    private static String versionName;
    private static int versionCode;
    /**
     * Prefix carried by remote config names; it is stripped before saving and prepended to the
     * server-time key.
     */
    private static String config_pref;
    private static ConfigCommon common;

    /**
     * Preference name under which each tag's computed type list is cached as JSON.
     */
    private static final String PREF_CONFIG_METHOD_TYPES = "PREF_CONFIG_METHOD_TYPES";

    private static ConfigManager INSTANCE;

    public static ConfigManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ConfigManager();
        }
        return INSTANCE;
    }

    ConfigManager() {
        config_pref = common.getConfigPref();
    }

    private static Application application;

    public static ConfigCommon getCommon() {
        return common;
    }

    /**
     * Reads versionCode and versionName from the package manager, falling back to 1 and "1.0.0".
     */
    public static void init(Application context, ConfigCommon common, String channel) {
        versionCode = getVersionCode(context);
        versionName = getVersionName(context);
        ConfigManager.channel = channel;
        ConfigManager.common = common;
        ConfigManager.config_pref = common.getConfigPref();
        ConfigManager.application = context;
    }

    /**
     * Only records the channel switch result for later getOnlineSwitchVersionCode calls;
     * loadSuccess gets null whether the switch is open or closed.
     */
    public void showConfig(Context context, OnAdvertListener listener) {
        setOnlineSwitchVersionCode(context, getChannelSwitch(context.getPackageName(), getVersionCode(context), channel, common.mi_version_channel_switch));
        listener.loadSuccess(null);
    }

    /**
     * tags and frameLayouts are parallel arrays: tag i is drawn into frameLayouts[i], so
     * frameLayouts needs at least tags.length entries. Each tag produces its own listener
     * callbacks, failures included.
     */
    public void showConfig(Context context, FrameLayout[] frameLayouts, OnAdvertListener listener, String... tags) {
        if (context == null) {
            listener.failed("load config switch is false");
            return;
        }
        // A closed switch stops every tag before any type lookup.
        boolean open = getChannelSwitch(context.getPackageName(), getVersionCode(context), channel, common.mi_version_channel_switch);
        if (!open) {
            listener.failed("no ad");
            return;
        }
        for (int i = 0; i < tags.length; i++) {
            List<Character> types = getAdvert(common.mi_channel_add_control, channel, versionCode, tags[i]);
            // The config string for each tag comes from common.getConfigByKey with that tag.
            loadAdvert(context, types, common.getConfigByKey(tags[i]), frameLayouts[i], listener, tags[i]);
        }
    }


    /**
     * Steps run in a fixed order, and each fails early with its own message: pick the rotated
     * type, find its handler, parse and time-check the config, fill in the parent, tip flag and
     * display type, then start loading. The rotation index has already advanced when a later step
     * fails.
     */
    public void loadAdvert(Context context, List<Character> types, String configName, @NonNull FrameLayout parent, @NonNull OnAdvertListener listener, String tag) {
        if (types == null || types.size() == 0) {
            listener.failed("config advert type is null");
            return;
        }
        char type = getCurrentLoadType(types, tag);
        listener.onResult("当前需要加载广告类型:" + type);
        // Stored in the public handler field, so that field holds the handler chosen by the most
        // recent call.
        handler = common.getHandler(type);
        if (handler == null) {
            listener.failed("config advert handler is null");
            return;
        }
        // The handler decides the concrete data class; null covers an empty config, a closed
        // config, bad JSON and a current time outside the start and end window.
        ConfigAdvertData data = getConfigResultData(configName, handler.getConfigAdvert());
        if (data == null) {
            listener.failed("config advert data is null");
            return;
        }
        data.setType(type);
        data.setParent(parent);
        // Keeps the config's tip flag only when the tip list names this channel and versionName;
        // otherwise the flag becomes 0.
        data.setTipShow(getTipShow(data.getTipShow(), common.mi_channel_add_tip, channel, versionName));

        Advertisement advertisement = handler.getAdvertisement(context);
        if (advertisement == null) {
            listener.failed("config advert manger is null");
            return;
        }
        // displayType is set on data before the null check, so a failed call leaves data with a
        // null display type.
        String displayType = getAdvertDisplayType(data.getMethod());
        data.setDisplayType(displayType);
        if (displayType == null) {
            listener.failed("config advert onDisplay type is null");
            return;
        }
        data.setParams(handler.getHandlerInfo(context));
        advertisement.setOnAdvertListener(listener);
        advertisement.onLoading(data);
    }


    public ConfigHandler handler;

    /**
     * Checks run in order and the first substring hit wins, so "insert_full" gives "full" and
     * "right_x" gives "float". method must not be null, since contains is called on it directly.
     */
    private String getAdvertDisplayType(String method) {

        if (method.contains("banner"))
            return "banner";
        if (method.contains("full"))
            return "full";
        if (method.contains("float") || method.contains("right"))
            return "float";
        if (method.contains("insert"))
            return "insert";
        return null;
    }


    /**
     * Per-tag call counter seeded from the stored index and incremented on each pick; the returned
     * type depends only on the stored index, not on this map.
     */
    public Map<String, Integer> aroundNum = new HashMap<>();

    /**
     * Round robin: reads the stored index, wraps it to 0 once it reaches types.size(), stores
     * index + 1 and returns the type at that index. With types [A, B, C] and a stored 2, it
     * returns C and stores 3; the next call sees 3 >= 3, returns A and stores 1. An empty list or
     * any exception gives '0'.
     */
    public char getCurrentLoadType(List<Character> types, String tag) {
        try {

            if (!aroundNum.containsKey(tag)) {
                aroundNum.put(tag, PrefUtils.getInt(Utils.getApp(), PREF_APP_AD_DISPLAY_NUM, tag));
            }
            int num = aroundNum.get(tag);

            if (types != null && types.size() > 0) {
                int appCurrentShowNumber = PrefUtils.getInt(Utils.getApp(), PREF_APP_AD_DISPLAY_NUM, tag);

                if (appCurrentShowNumber >= types.size()) {
                    appCurrentShowNumber = 0;
                }
                PrefUtils.putInt(Utils.getApp(), PREF_APP_AD_DISPLAY_NUM, tag, appCurrentShowNumber + 1);

                aroundNum.put(tag, ++num);
                return types.get(appCurrentShowNumber);
            }

            return '0';
        } catch (Exception e) {

            e.printStackTrace();
        }
        return '0';
    }

    /**
     * Returns tipShow unchanged only when tipsJson has an entry whose channel and version both
     * equal the arguments. No match, empty JSON, a parse failure or an entry with a null channel
     * or version all give 0.
     */
    public int getTipShow(int tipShow, String tipsJson, String channel, String version) {
        try {
            if (!TextUtils.isEmpty(tipsJson)) {
                Gson gson = new Gson();
                AdvertTipData[] tips = gson.fromJson(tipsJson, AdvertTipData[].class);
                for (AdvertTipData tip : tips) {
                    if (tip.getChannel().equals(channel) && tip.getVersion().equals(version)) {
                        return tipShow;
                    }
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Returns the parsed data only if it is open and the current time falls in [start, end). A
     * missing start counts as 0 and a missing end as Long.MAX_VALUE, so an open config with
     * neither time always passes. Times use the default time zone, since the Locale argument sets
     * no zone. An unparseable time is caught and gives null.
     */
    public <T extends ConfigAdvertData> T getConfigResultData(String config, Class<T> clazz) {
        try {
            if (TextUtils.isEmpty(config)) {
                return null;
            }
            Gson gson = new Gson();
            T data = gson.fromJson(config, clazz);

            if (data == null || !data.isOpen()) {
                return null;
            } else {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                long start = TextUtils.isEmpty(data.getStartTime()) ? 0 : format.parse(data.getStartTime()).getTime();
                long end = TextUtils.isEmpty(data.getEndTime()) ? Long.MAX_VALUE : format.parse(data.getEndTime()).getTime();

                // The end is exclusive: at exactly the end time the config is already closed.
                if (System.currentTimeMillis() < start || System.currentTimeMillis() >= end) {
                    return null;
                }
                return data;
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return null;
    }

    /**
     * Once a list is stored for the tag, later calls return it as is. Otherwise the version's
     * effect codes are intersected with the channel's codes for this tag, keeping effect order.
     * For example, effect "123" and channel code "tag_31" give [1, 3]. An empty intersection
     * becomes ['0'].
     */
    List<Character> getAdvert(String channelAdd, String channel, int versionCode, String tag) {
        List<Character> temp = getMethodType(tag);
        // A stored value that fails to parse comes back as an empty list rather than null, and it
        // is returned as is.
        if (temp != null) {
            return temp;
        }

        AdvertVersionData data = getAdvertVersionData(channelAdd);

        char[] typeCharsArr = getAdvertType(data, versionCode);

        List<Character> types = new ArrayList<>();

        try {
            char[] channelCharsArr = getAdvertChannel(data, tag, channel);
            // With nested loops, a code duplicated on either side is added more than once, so it
            // comes up more often in the rotation.
            for (char typeCode : typeCharsArr) {
                for (char channelCode : channelCharsArr) {
                    if (typeCode == channelCode) {
                        types.add(typeCode);
                    }
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        // An empty match still yields a one-element list, so loadAdvert passes its empty-list
        // check and asks common for the handler of '0'.
        if (types.size() == 0) {
            types.add('0');
        }

        return saveMethodType(tag, types);
    }

    /**
     * Appends to any list already stored for the tag rather than replacing it, writes the combined
     * JSON back and returns it. A serialization failure returns an empty list and leaves the store
     * unchanged.
     */
    private static List<Character> saveMethodType(String tag, List<Character> types) {
        List<Character> temp = getMethodType(tag);
        if (temp == null) {
            temp = new ArrayList<>();
        }
        temp.addAll(types);
        try {
            Gson gson = new Gson();

            String json = gson.toJson(temp);

            PrefUtils.putString(Utils.getApp(), PREF_CONFIG_METHOD_TYPES, tag, json);
        } catch (Exception e) {

            return new ArrayList<>();
        }
        return temp;

    }

    /**
     * An absent key gives null, because Gson returns null for null input, and getAdvert reads null
     * as not cached. Malformed JSON gives an empty list.
     */
    private static List<Character> getMethodType(String tag) {

        String methodTypes = PrefUtils.getString(Utils.getApp(), PREF_CONFIG_METHOD_TYPES, tag, null);
        try {
            return new Gson().fromJson(methodTypes, new TypeToken<List<Character>>() {
            }.getType());
        } catch (Exception e) {

            return new ArrayList<>();
        }

    }

    /**
     * Empties the whole private preferences file of that name for every tag at once; apply makes
     * the write asynchronous.
     */
    private static void clearMethodType(Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_CONFIG_METHOD_TYPES, Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().apply();
    }

    /**
     * Sorts the version's type entries in place by lastCode, highest first, and returns the effect
     * codes of the first entry whose lastCode is at most versionCode. With entries at 5, 10 and 3
     * and a versionCode of 7, the 10 entry is skipped and the 5 entry wins. No match or any error
     * gives "0".
     */
    private char[] getAdvertType(AdvertVersionData data, int versionCode) {
        try {
           if (data != null) {
               List<AdvertTypeData> types = data.getType();
               if (types != null) {
                   for (AdvertTypeData type : compareAdvertTypeDataByCode(types)) {
                       if (compareVersionCode(versionCode, type.getLastCode())) {
                           return type.getEffect().toCharArray();
                       }
                   }
               }
           }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return "0".toCharArray();
    }

    /**
     * Takes the first entry for this channel that has an advertising code starting with tag,
     * strips "tag_" and returns the remaining characters. For example, tag "home" and code
     * "home_12" give ['1','2']. No match or any error gives "0".
     */
    private char[] getAdvertChannel(AdvertVersionData data, String tag, String channel) {
        try {
            if (data != null) {
                List<AdvertChannelData> channels = data.getChannel();
                if (channels != null) {
                    for (AdvertChannelData in : channels) {
                        if (in.getChannel().equals(channel)) {
                            List<String> adCode = in.getAdvertising();
                            for (String code : adCode) {
                                if (code.startsWith(tag)) {
                                    return code.replace(tag + "_", "").toCharArray();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return "0".toCharArray();
    }


    /**
     * A parse failure returns null, which getAdvertType and getAdvertChannel treat as no data,
     * answering "0".
     */
    private AdvertVersionData getAdvertVersionData(String channelAdd) {
        AdvertVersionData data = null;
        try {
            Gson gson = new Gson();
            data = gson.fromJson(channelAdd, AdvertVersionData.class);
        } catch (Exception e) {
            return null;
        }
        return data;
    }


    /**
     * 通过参数，对比获取包渠道总开关
     *
     * @param packageName   包标识
     * @param versionCode 版本号
     * @param channel       渠道标识
     * @param configChannel 包渠道参数
     * @return 开关标记
     */

    boolean getChannelSwitch(@NonNull String packageName, int versionCode, @NonNull String channel, @NonNull String configChannel) {

        // No package entry, or a closed switch, means closed. When versionCode reaches lastCode,
        // only channels listed in openChannel are open. Below lastCode every channel is open
        // except one whose closeChannel entry has a lastCode at or below versionCode. With
        // lastCode 20, version 21 on channel x needs x in openChannel, while version 15 on x is
        // open unless closeChannel lists x with a lastCode of at most 15.
        ChannelSwitchData pc = getPackageControl(packageName, configChannel);
        boolean isOpen;
        if (pc == null) {
            isOpen = false;
        } else {
            if (!pc.isOpen()) {
                isOpen = false;
            } else if (compareVersionCode(versionCode, pc.getLastCode())) {
                isOpen = false;
                for (String openChannel : pc.getOpenChannel()) {
                    if (openChannel.equals(channel)) {
                        isOpen = true;
                        break;
                    }
                }
            } else {
                List<ChannelCloseData> channels = pc.getCloseChannel();
                isOpen = true;
                if (channels != null && channels.size() > 0) {
                    for (ChannelCloseData in : channels) {
                        if (in.getChannel().equals(channel)) {
                            if (compareVersionCode(versionCode, in.getLastCode())) {
                                isOpen = false;
                                break;
                            }
                        }
                    }
                }
            }
        }


        return isOpen;
    }

    /**
     * 获取包下控制总开关属性
     *
     * @param packageName   包标识
     * @param configChannel 包渠道参数
     * @return 开关属性
     */
    ChannelSwitchData getPackageControl(@NonNull String packageName, @NonNull String configChannel) {
        try {
            Gson gson = new Gson();
            // Returns the switch of the first array entry whose package name matches. Bad JSON, a
            // null config string, an entry with a null package name, or no match all give null.
            ChannelVersionData[] array = gson.fromJson(configChannel, ChannelVersionData[].class);
            for (ChannelVersionData cvd : array) {
                if (cvd.getPackageName().equals(packageName)) {
                    return cvd.getChannelSwitch();
                }
            }
        } catch (Exception e) {

            return null;
        }
        return null;
    }


    /**
     * Sorts the given list in place, highest lastCode first, and returns that same list object.
     */
    static List<AdvertTypeData> compareAdvertTypeDataByCode(List<AdvertTypeData> list) {
        Collections.sort(list, new Comparator<AdvertTypeData>() {
            @Override
            public int compare(AdvertTypeData o1, AdvertTypeData o2) {
                return o2.getLastCode() - o1.getLastCode();
            }
        });

        return list;
    }

    /**
     * Falls back to 1 if the package lookup fails.
     */
    private static int getVersionCode(Context context) {

        int versionCode = 1;
        try {
            versionCode = context.getApplicationContext().getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Falls back to "1.0.0" if the package lookup fails.
     */
    private static String getVersionName(Context context) {
        String versionName = "1.0.0";
        try {
            versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * The listener is required. checkUpdateConfig decides whether the remote config has changed,
     * then the private loadConfig uses the cache or fetches, and the final Boolean maps to
     * onLoadSuccess or onFailed. Both steps get isLoadNew false, so the non-flash endpoints are
     * used. Errors not absorbed inside the chain, such as a non-numeric cached server time, reach
     * the error consumer.
     */
    public void loadConfig(Context context, OnConfigListener listener) {
        if (listener == null) {
            throw new NullPointerException("listener is need");
        }
        listener.onConfigResult("[加载]");
        // Without a connection nothing is loaded, even when cached values are present.
        if (!NetworkUtils.isConnected()) {
            listener.onFailed("无网络");
            return;
        }
        Observable.just(common)
                .flatMap(new Function<ConfigCommon, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(ConfigCommon configCommon) {
                        return checkUpdateConfig(context, configCommon, false, listener);
                    }
                })
                .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Boolean updateTime) {
                        return loadConfig(context, updateTime, false, listener);
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isLoadSuccess) throws Exception {
                        if (isLoadSuccess) {
                            listener.onLoadSuccess();
                        } else {
                            listener.onFailed("获取广告配置失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        listener.onFailed(throwable.getMessage());
                    }
                });

    }


    /**
     * updateTime true always fetches; false uses the cached fields when checkLocalConfig passes
     * and fetches otherwise.
     */
    private Observable<Boolean> loadConfig(Context context, boolean updateTime, Boolean isLoadNew, OnConfigListener listener) {
        return Observable.just(updateTime)
                .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Boolean updateConfig) {
                        if (updateConfig) {
                            return loadRemoteConfig(context, isLoadNew, listener);
                        }
                        return Observable.just(common)
                                .flatMap(new Function<ConfigCommon, ObservableSource<Boolean>>() {
                                    @Override
                                    public ObservableSource<Boolean> apply(ConfigCommon configCommon) {
                                        if (checkLocalConfig(common)) {
                                            listener.onConfigResult("配置-缓存");
                                            return Observable.just(true);
                                        }
                                        return loadRemoteConfig(context, isLoadNew, listener);
                                    }
                                });
                    }
                });
    }


    /**
     * isLoadNew picks the flash or the normal endpoint for the same config key. On success, each
     * returned entry is saved under its name with the first match of config_pref removed;
     * replaceFirst treats config_pref as a regular expression. The refresh time is then recorded
     * and clearMethodType runs.
     */
    private Observable<Boolean> loadRemoteConfig(Context context, Boolean isLoadNew, OnConfigListener listener) {
        return Observable.just(isLoadNew)
                .flatMap(new Function<Boolean, ObservableSource<List<ConfigureData>>>() {
                    @Override
                    public ObservableSource<List<ConfigureData>> apply(Boolean isLoadNew) {
                        if (isLoadNew) {
                            return ApiModule.provideNetDataManager().getConfigureByFlash(common.getConfigKey());
                        }
                        return ApiModule.provideNetDataManager().getConfigure(common.getConfigKey());
                    }
                })
                .map(new Function<List<ConfigureData>, Boolean>() {
                    @Override
                    public Boolean apply(List<ConfigureData> configureData) {
                        for (ConfigureData data : configureData) {
                            PrefUtils.saveConfigString(context, data.getName().replaceFirst(config_pref, ""), data.getValue());
                        }
                        setPrefAddConfigUpdateTime(context);
                        listener.onConfigResult("配置-远程");
                        clearMethodType(context);
                        return true;
                    }
                })
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends Boolean>>() {
                    @Override
                    public ObservableSource<? extends Boolean> apply(Throwable throwable) {
                        if (throwable instanceof SocketTimeoutException) {
                            if (checkLocalConfig(common)) {
                                listener.onConfigResult("配置-缓存");
                                return Observable.just(true);
                            }
                            listener.onConfigResult("配置-超时");
                            return Observable.just(false);
                        }
                        listener.onConfigResult("配置-异常");
                        return Observable.just(false);
                    }
                });
    }

    /**
     * Present means non-null; empty strings still pass.
     */
    private static boolean checkLocalConfig(ConfigCommon common) {
        if (common == null || common.mi_version_channel_switch == null || common.mi_channel_add_control == null || common.mi_server_time == null) {
            return false;
        }
        return true;
    }


    /**
     * Returns true when the config should be fetched. An empty cached server time forces a fetch.
     * Within five minutes of the last check it returns false without a request. Otherwise the
     * server time is compared with the cached one: cached "100" with server 100 gives false unless
     * the switch string is empty, while server 101 gives true.
     */
    private Observable<Boolean> checkUpdateConfig(Context context, ConfigCommon common, boolean isLoadNew, OnConfigListener listener) {
        if (TextUtils.isEmpty(common.mi_server_time)) {
            listener.onConfigResult("时间-null");
            return Observable.just(true);
        }
        if (updateConfigTimeCache(context)) {
            return Observable.just(isLoadNew)
                    .flatMap(new Function<Boolean, ObservableSource<ResponseBody>>() {
                        @Override
                        public ObservableSource<ResponseBody> apply(Boolean isLoadNew) {
                            if (isLoadNew) {
                                return ApiModule.provideNetDataManager().getConfigureServerTimeByFlash(config_pref + AdConfig.SERVER_TIME);
                            }
                            return ApiModule.provideNetDataManager().getConfigureServerTime(config_pref + AdConfig.SERVER_TIME);
                        }
                    })
                    .map(new Function<ResponseBody, Long>() {
                        @Override
                        public Long apply(ResponseBody responseBody) throws Exception {
                            return Long.parseLong(responseBody.string());
                        }
                    })
                    .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends Long>>() {
                        @Override
                        public ObservableSource<? extends Long> apply(Throwable throwable) {
                            // On a timeout the cached time is reused, so a fetch follows only if
                            // the switch string is empty. Other errors use 1, which differs from
                            // any cached time except "1" and so forces a fetch.
                            if (throwable instanceof SocketTimeoutException) {
                                listener.onConfigResult("时间-超时");
                                return Observable.just(Long.parseLong(common.mi_server_time));
                            }
                            listener.onConfigResult("时间-异常");
                            return Observable.just(1L);
                        }
                    })
                    .flatMap(new Function<Long, ObservableSource<Boolean>>() {
                        @Override
                        public ObservableSource<Boolean> apply(Long serverUpdateTime) {
                            listener.onConfigResult("时间-在线");
                            // Recorded after the error fallbacks too, so the next check waits
                            // another five minutes; the "时间-在线" label is reported for fallback
                            // values as well.
                            setPrefAddConfigUpdateTime(context);
                            return Observable.just((serverUpdateTime != Long.parseLong(common.mi_server_time)) || TextUtils.isEmpty(common.mi_version_channel_switch));
                        }
                    });
        }

        listener.onConfigResult("时间-缓存");
        return Observable.just(false);
    }


    /**
     * One timestamp shared by the server-time check and the remote save.
     */
    private static void setPrefAddConfigUpdateTime(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putLong(PREF_ADD_CONFIG_UPDATE_TIME, System.currentTimeMillis())
                .apply();
    }


    private static long getPrefAddConfigUpdateTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getLong(PREF_ADD_CONFIG_UPDATE_TIME, 0L);
    }


    /**
     * True when more than 300000 ms separate now from the last recorded update in either
     * direction. A never-set time of 0 counts as expired, and so does a clock set back by more
     * than five minutes.
     */
    private static boolean updateConfigTimeCache(Context context) {
        long lastConfigUpdatedAt = getPrefAddConfigUpdateTime(context);
        long now = System.currentTimeMillis();
        long cacheExpiredTime = now - lastConfigUpdatedAt;
        return Math.abs(cacheExpiredTime) > UPDATE_CONFIG_TIME_CACHE;
    }


    /**
     * Written by the two-argument showConfig; read back with a default of false.
     */
    public static void setOnlineSwitchVersionCode(Context context, boolean open) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(PREF_ONLINE_SWITCH_VERSIONCODE, open)
                .apply();
    }

    public static boolean getOnlineSwitchVersionCode(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(PREF_ONLINE_SWITCH_VERSIONCODE, false);
    }

    /**
     * Inclusive: a version equal to the configured code counts as reached.
     */
    static boolean compareVersionCode(int current, int config) {

            return current >= config;

    }

}
