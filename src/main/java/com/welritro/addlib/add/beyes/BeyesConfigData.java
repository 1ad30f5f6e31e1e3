/*
 * Extends the shared ad config with this network's state, which BeyesLoader fills after a request
 * and BeyesDisplay later reads.
 */
package com.welritro.addlib.add.beyes;

import com.welritro.addlib.add.beyes.api.BeyesResponseData;
import com.quaratro.lib.config.bean.ConfigAdvertData;

public class BeyesConfigData extends ConfigAdvertData {


    /**
     * Null until the loader's request succeeds; display then reads its first imp entry.
     */
    private BeyesResponseData responseData;
    /**
     * Sent as its decimal string in the request parameters.
     */
    private int bayesInfo;
    private BeyesData data;

    public BeyesResponseData getResponseData() {
        return responseData;
    }

    public void setResponseData(BeyesResponseData responseData) {
        this.responseData = responseData;
    }

    public int getBayesInfo() {
        return bayesInfo;
    }

    public void setBayesInfo(int bayesInfo) {
        this.bayesInfo = bayesInfo;
    }

    public BeyesData getData() {
        return data;
    }

    public void setData(BeyesData data) {
        this.data = data;
    }
}
