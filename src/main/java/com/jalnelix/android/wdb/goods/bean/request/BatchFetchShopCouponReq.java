/*
 * Batch request that lists coupon queries; fromScope defaults to wdb_buyer.
 */
package com.jalnelix.android.wdb.goods.bean.request;

import java.io.Serializable;
import java.util.List;

public class BatchFetchShopCouponReq implements Serializable {
    public List<Coupon> couponQueryList;
    public String fromScope = "wdb_buyer";

    public static class Coupon implements Serializable {
        /**
         * Boxed Long, so it may stay null, unlike the primitive ids below it.
         */
        public Long retailId;//店铺优惠券活动id
        public long couponId;//优惠券id
        public long shopId;//查询的店铺id
    }
}
