package com.jalnelix.android.wdb.goods.bean.request;

import java.io.Serializable;

public class ItemExtendRequest implements Serializable {
    private String itemId;
    private String shopId;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
}
