/*
 * Gson fills the three lists by matching the JSON keys to the field names. There are no setters,
 * and a missing key leaves its list null, so callers must null-check before iterating.
 */
package com.welritro.addlib.common;

import com.welritro.addlib.common.praise.data.PraiseOnlineData;
import com.welritro.addlib.common.share.data.ShareOnlineData;
import com.welritro.addlib.common.update.data.UpdateOnlineData;

import java.util.List;

/**
 * 通用信息（在线参数 common_info），由 Gson 解析。Absent sections stay null.
 */
public class CommonBean {
    private List<PraiseOnlineData> praise;//点赞评分
    private List<ShareOnlineData> share;//分享
    private List<UpdateOnlineData> update;//升级

    public List<PraiseOnlineData> getPraise() {
        return praise;
    }

    public List<ShareOnlineData> getShare() {
        return share;
    }

    public List<UpdateOnlineData> getUpdate() {
        return update;
    }
}
