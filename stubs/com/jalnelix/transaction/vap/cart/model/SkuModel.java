// Replacement of the host's cart module bean SkuModel: one SKU of an item, prices as strings of cents.
package com.jalnelix.transaction.vap.cart.model;

import java.io.Serializable;
import java.util.List;

public class SkuModel implements Serializable {
    public String skuId;
    public String skuTitle;
    public String skuPrice;
    public String discountPrice;
    public String pointPrice;
    public String pointDeductTitle;
    public String limitNumText;
    public List<SkuTag> skuTagList;
    public List<UnFetchedCoupon> unfetchedCoupons;

    public String getSkuPrice() {
        return skuPrice;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }
}
