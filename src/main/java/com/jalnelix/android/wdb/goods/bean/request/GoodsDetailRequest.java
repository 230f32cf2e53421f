/*
 * Serializable request bean for loading a goods detail page, holding the item, user, ad,
 * official-recommendation and shop values plus two rebate-promotion fields. The six private fields
 * are reached only through their getters and setters, while sk and actionId are public and also
 * have accessors.
 */
package com.jalnelix.android.wdb.goods.bean.request;

import java.io.Serializable;

public class GoodsDetailRequest implements Serializable {

    private String itemId;

    private String userId;

    private String adData;

    private String adsk;
    
    /**
     * Held as a String rather than a boolean, so the value is stored exactly as the caller sets
     * it.
     */
    private String isOfficialRec;
    
    private String  shopId;

    // 返佣推广的skey，获取推荐商品的展示返佣信息时传入
    public String sk;
    // 返佣推广：是否加粉赚佣
    public String actionId;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAdData() {
        return adData;
    }

    public void setAdData(String adData) {
        this.adData = adData;
    }

    public String getAdsk() {
        return adsk;
    }

    public void setAdsk(String adsk) {
        this.adsk = adsk;
    }

    public String getIsOfficialRec() {
        return isOfficialRec;
    }

    public void setIsOfficialRec(String isOfficialRec) {
        this.isOfficialRec = isOfficialRec;
    }
    
    

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getSk() {
        return sk;
    }

    public void setSk(String sk) {
        this.sk = sk;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    /**
     * Lists only the six private fields; sk and actionId do not appear in this output.
     */
    @Override
    public String toString() {
        return "GoodsDetailRequest{" +
                "adData='" + adData + '\'' +
                ", itemId='" + itemId + '\'' +
                ", userId='" + userId + '\'' +
                ", adsk='" + adsk + '\'' +
                ", isOfficialRec='" + isOfficialRec + '\'' +
                ", shopId='" + shopId + '\'' +
                '}';
    }
}
