package com.jalnelix.android.wdb.goods.bean.request;

import java.io.Serializable;
import java.util.List;

public class CouponShopRequestInGood implements Serializable {
    private String shopId;
    private String limit;
    private String page;
    private List<String> itemIds;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public List<String> getItemIds() {
        return itemIds;
    }

    public void setItemIds(List<String> itemIds) {
        this.itemIds = itemIds;
    }
}
