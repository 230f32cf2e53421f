/*
 * Holds the one buyer address id of the list request through a plain get/set pair; it stays null
 * until set.
 */
package com.jalnelix.android.wdb.goods.bean.request;

import java.io.Serializable;

/**
 * 买家地址列表请求
 */
public class AddressReqProxyDTO implements Serializable {
    private String buyerAddressId;

    public String getBuyerAddressId() {
        return buyerAddressId;
    }

    public void setBuyerAddressId(String buyerAddressId) {
        this.buyerAddressId = buyerAddressId;
    }
}
