/*
 * Serializable request bean for collecting (favoriting) a commodity. It carries the user ID, the
 * login-check token and the item ID in public fields, which the getters and setters read and write
 * directly.
 */
package com.jalnelix.android.wdb.goods.bean.request;

import java.io.Serializable;

/**
 * 搜藏商品请求格式
 * 
 */
public class CollectCommodityRequest implements Serializable {
    public String userID;             // 用户ID
    public String wduss;              // 用于登录验证
    public String itemId;             // 商品ID

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getWduss() {
        return wduss;
    }

    public void setWduss(String wduss) {
        this.wduss = wduss;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }
}
