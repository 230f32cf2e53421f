package com.jalnelix.android.wdb.goods.bean.request;

import java.io.Serializable;

public class CPSInfoRequest implements Serializable {
    private String sellerId;

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }
}
