/*
 * Supplies a package-private sdkVersion with a fixed default, which subclasses inherit along with
 * its getter and setter.
 */
package com.jalnelix.android.wdb.goods.bean.request;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 交易账期系列接口的 base类
 */
public class TransactionBaseRequest implements Serializable {

    /**
     * fastjson writes and reads this field under the key sdk_version instead of sdkVersion.
     */
    @JSONField(name = "sdk_version")
    String sdkVersion="5.8.7";

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(final String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
