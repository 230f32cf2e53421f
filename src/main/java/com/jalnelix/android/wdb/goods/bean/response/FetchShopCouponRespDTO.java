/*
 * Bean for one shop coupon fetch result, with stock, whether fetching may continue and the buyer's
 * coupon status, behind plain getters and setters.
 */
package com.jalnelix.android.wdb.goods.bean.response;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class FetchShopCouponRespDTO implements Serializable {

    int stock;
    /**
     * These annotations map snake_case JSON keys to the camelCase fields, while stock has none and
     * binds by its own name.
     */
    @JSONField(name = "could_continue_fetch")
    boolean couldContinueFetch;
    @JSONField(name = "buyer_coupon_status")
    int buyerCouponStatus;

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public boolean isCouldContinueFetch() {
        return couldContinueFetch;
    }

    public void setCouldContinueFetch(boolean couldContinueFetch) {
        this.couldContinueFetch = couldContinueFetch;
    }

    public int getBuyerCouponStatus() {
        return buyerCouponStatus;
    }

    public void setBuyerCouponStatus(int buyerCouponStatus) {
        this.buyerCouponStatus = buyerCouponStatus;
    }
}
