/*
 * Holds the level and parent id of a child-region request as strings, so callers format the
 * numbers themselves; both use plain get/set pairs and stay null until set.
 */
package com.jalnelix.android.wdb.goods.bean.request;

import java.io.Serializable;

/**
 * 子地址请求: region 为层级 1..4, addressId 为上级地址 id (根为 1)
 */
public class AddressRegionReqProxyDTO implements Serializable {
    private String region;
    private String addressId;

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }
}
