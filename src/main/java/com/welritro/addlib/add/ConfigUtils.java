/*
 * Holds an app's ad configuration as a lazily created singleton. The constructor reads each
 * network and slot string from preferences. getConfigKey lists the prefixed keys to fetch, and
 * getConfigByKey maps a key to a stored value. getHandler picks a handler from a one-character
 * type. refreshConfig replaces the instance so that values are read again after the preferences
 * change.
 */
package com.welritro.addlib.add;

import android.content.Context;

import com.welritro.addlib.add.beyes.BeyesHandler;
import com.welritro.addlib.add.online.OnlineHandler;
import com.welritro.addlib.add.tuia.TuiaHandler;
import com.welritro.addlib.add.zhangyu.ZhangyuHandler;
import com.welritro.addlib.util.CommonUtils;
import com.quaratro.lib.config.AdConfig;
import com.quaratro.lib.config.ConfigCommon;
import com.quaratro.lib.config.ConfigHandler;
import com.quaratro.lib.utils.PrefUtils;

import java.util.List;

public class ConfigUtils extends ConfigCommon {

    public String mi_add_info_gdt;
    public String mi_add_info_tuia;
    public String mi_add_info_beyes;
    public String mi_add_info_dam;
    public String mi_add_info_zhangyu;

    public String fix_finish_banner;
    public String cooling_finish_banner;
    public String find_info;
    public String battery_tips;

    private Context context;
    /**
     * getInstance keeps the first Context it is given until refreshConfig builds a new instance.
     */
    private static ConfigUtils INSTANCE;

    public static ConfigUtils getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new ConfigUtils(context);
        }
        return INSTANCE;
    }

    /**
     * Always constructs a new instance, reading every preference again; code that still holds the
     * old instance keeps its earlier field values.
     */
    public static ConfigUtils refreshConfig(Context context) {
        INSTANCE = new ConfigUtils(context);
        return INSTANCE;
    }

    private ConfigUtils(Context context) {
        // The parent constructor runs before any read here, including the inherited mi_common_info
        // passed to CommonUtils at the end.
        super(context);
        this.context = context;
        //广点通融合的广告ID
        mi_add_info_gdt = PrefUtils.getConfigString(context, ADD_INFO_GDT);
        //推啊融合
        mi_add_info_tuia = PrefUtils.getConfigString(context, ADD_INFO_TUIA);
        //贝也斯融合
        mi_add_info_beyes = PrefUtils.getConfigString(context, ADD_INFO_BAYES);
        mi_add_info_dam = PrefUtils.getConfigString(context, ADD_INFO_DAM);

        mi_add_info_zhangyu = PrefUtils.getConfigString(context, ADD_INFO_ZHANGYU);

        fix_finish_banner = PrefUtils.getConfigString(context, FIX_FINISH_BANNER);
        cooling_finish_banner = PrefUtils.getConfigString(context, COOLING_FINISH_BANNER);
        find_info = PrefUtils.getConfigString(context, FIND_INFO);
        battery_tips = PrefUtils.getConfigString(context, BATTERY_TIP);

        CommonUtils.parseCommonBean(context, mi_common_info);
    }

    @Override
    public ConfigHandler getHandler(char id) {
        // Maps a one-character network type to a handler, creating a fresh handler on each call.
        // Type '2' delegates to GdtUtils.get, which returns null, and any unknown type also yields
        // null.
        switch (id) {
            case OnlineHandler.ADVERT_TYPE_ONLINE:
                return new OnlineHandler();
            case '2':
                return GdtUtils.get();
            case TuiaHandler.ADVERT_TYPE_TUIA:
                return new TuiaHandler();
            case BeyesHandler.ADVERT_TYPE_BEYES:
                return new BeyesHandler();
            case ZhangyuHandler.ADVERT_TYPE_ZHANGYU:
                return new ZhangyuHandler();
        }
        return null;
    }

    @Override
    public List<String> getConfigKey() {
        // Starts from the library's list for this prefix and appends nine more keys, each made of
        // the prefix plus the bare name, e.g. battery_dcjwys_find_info.
        List<String> list = AdConfig.getConfigKey(CONFIGURE_PREFIX);
        list.add(CONFIGURE_PREFIX + ADD_INFO_GDT);
        list.add(CONFIGURE_PREFIX + ADD_INFO_TUIA);
        list.add(CONFIGURE_PREFIX + ADD_INFO_BAYES);
        list.add(CONFIGURE_PREFIX + ADD_INFO_DAM);

        list.add(CONFIGURE_PREFIX + ADD_INFO_ZHANGYU);

        list.add(CONFIGURE_PREFIX + FIX_FINISH_BANNER);
        list.add(CONFIGURE_PREFIX + COOLING_FINISH_BANNER);
        list.add(CONFIGURE_PREFIX + FIND_INFO);
        list.add(CONFIGURE_PREFIX + BATTERY_TIP);

        return list;
    }

    @Override
    public String getConfigByKey(String key) {

        // Tests are substring checks taken in order, so the first match wins; any key containing
        // right or float is caught early. For example, battery_dcjwys_fix_finish_banner contains
        // none of the earlier words and reaches the FIX_FINISH_BANNER branch. A null key throws
        // NullPointerException.
        if (key.contains("add_home_banner")) {
            return mi_home_add_banner;
        } else if (key.contains("right")) {
            return mi_home_add_right;
        } else if (key.contains("float")) {
            return mi_home_add_float;
        } else if (key.contains("add_home_insert")) {
            return mi_home_add_insert;
        } else if (key.contains("add_flash_full")) {
            return mi_flash_add_full;
        } else if (key.contains(FIX_FINISH_BANNER)) {
            return fix_finish_banner;
        } else if (key.contains(COOLING_FINISH_BANNER)) {
            return cooling_finish_banner;
        } else if (key.contains(FIND_INFO)) {
            return find_info;
        }  else if (key.contains(BATTERY_TIP)) {
            return battery_tips;
        }
        // Keys that match no pattern, including the add_info keys, give null.
        return null;
    }

    @Override
    public String getConfigPref() {
        return CONFIGURE_PREFIX;
    }


    /**
     * This prefix is shared by every key that getConfigKey adds, and getConfigPref returns it too.
     */
    public static final String CONFIGURE_PREFIX = "battery_dcjwys_";

    public static final String ADD_INFO_GDT = "add_info_gdt";
    public static final String ADD_INFO_TUIA = "add_info_tuia";
    public static final String ADD_INFO_BAYES = "add_info_bayes";
    public static final String ADD_INFO_DAM = "add_info_dam";
    public static final String ADD_INFO_ZHANGYU = "add_info_zhangyu";

    public static final String FIX_FINISH_BANNER = "fix_finish_banner";
    public static final String COOLING_FINISH_BANNER = "cooling_finish_banner";
    public static final String FIND_INFO = "find_info";
    public static final String BATTERY_TIP = "battery_tips";

}
