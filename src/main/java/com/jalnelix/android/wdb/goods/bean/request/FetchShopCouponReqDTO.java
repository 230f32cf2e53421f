/*
 * Carries the coupon, shop and retail ids of a fetch-coupon request as three independent strings;
 * the setters store any value, null included, with no check that the ids belong together.
 */
package com.jalnelix.android.wdb.goods.bean.request;

import java.io.Serializable;

/**
 * 领取店铺券请求
 */
public class FetchShopCouponReqDTO implements Serializable {
    private String couponId;
    private String shopId;
    private String retailId;

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getRetailId() {
        return retailId;
    }

    public void setRetailId(String retailId) {
        this.retailId = retailId;
    }
}
