// Replacement of the host's cart module bean UnFetchedCoupon: a shop coupon offered with a SKU.
package com.jalnelix.transaction.vap.cart.model;

import java.io.Serializable;

public class UnFetchedCoupon implements Serializable {
    public int couponId;
    public int shopId;
    public long itemShopId;
}
