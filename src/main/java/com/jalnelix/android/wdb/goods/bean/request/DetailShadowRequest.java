/*
 * Wraps the single item id of the request; the setter stores it unchecked and it stays null until
 * set.
 */
package com.jalnelix.android.wdb.goods.bean.request;

import java.io.Serializable;

/**
 * 详情文案请求
 */
public class DetailShadowRequest implements Serializable {
    private String itemId;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }
}
