/*
 * Bean with an item id, wfr, adsk and a buyer address, each reached through a plain getter and
 * setter.
 */
package com.jalnelix.android.wdb.goods.bean.request;

import com.jalnelix.android.wdb.goods.bean.response.ItemInfoResponse;

import java.io.Serializable;

/**
 * 获取商品信息
 */
public class ItemInfoRequest implements Serializable {

    /**
     * Typed as ItemInfoResponse.BuyerAddress, so any change to that nested response type also
     * changes the shape of this request.
     */
    private ItemInfoResponse.BuyerAddress buyerAddress;

    public ItemInfoResponse.BuyerAddress getBuyerAddress() {
        return buyerAddress;
    }

    public void setBuyerAddress(ItemInfoResponse.BuyerAddress buyerAddress) {
        this.buyerAddress = buyerAddress;
    }

    private String itemId;

    private String wfr;
    
    private String adsk;

    public String getAdsk() {
        return adsk;
    }

    public void setAdsk(String adsk) {
        this.adsk = adsk;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getWfr() {
        return wfr;
    }

    public void setWfr(String wfr) {
        this.wfr = wfr;
    }

}
