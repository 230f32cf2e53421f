/*
 * Bean that splits a shop's coupons into those the buyer already holds and those not yet fetched,
 * both as ShopCouponModel lists behind plain getters and setters.
 */
package com.jalnelix.android.wdb.goods.bean.response;

import java.io.Serializable;
import java.util.List;

public class GetCouponListByShopRespDTO implements Serializable {

    /**
     * Neither list is initialized here, so both are null until a setter or deserialization fills
     * them, and callers must check for null before iterating.
     */
    List<ShopCouponModel> alreadyFetchedBuyerCouponList;

    List<ShopCouponModel> unFetchedBuyerCouponList;

    public List<ShopCouponModel> getAlreadyFetchedBuyerCouponList() {
        return alreadyFetchedBuyerCouponList;
    }

    public void setAlreadyFetchedBuyerCouponList(
            List<ShopCouponModel> alreadyFetchedBuyerCouponList) {
        this.alreadyFetchedBuyerCouponList = alreadyFetchedBuyerCouponList;
    }

    public List<ShopCouponModel> getUnFetchedBuyerCouponList() {
        return unFetchedBuyerCouponList;
    }

    public void setUnFetchedBuyerCouponList(
            List<ShopCouponModel> unFetchedBuyerCouponList) {
        this.unFetchedBuyerCouponList = unFetchedBuyerCouponList;
    }
}
