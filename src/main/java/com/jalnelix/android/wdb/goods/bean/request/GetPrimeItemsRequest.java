package com.jalnelix.android.wdb.goods.bean.request;

import java.io.Serializable;

public class GetPrimeItemsRequest implements Serializable {
    private String itemId;
    private String shopId;
    private int flag;
    private int page;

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

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
