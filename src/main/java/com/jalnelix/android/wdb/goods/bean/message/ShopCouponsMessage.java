/*
 * Serializable message wrapping a ShopCouponModel list, which stays null until it is assigned.
 */
package com.jalnelix.android.wdb.goods.bean.message;

import com.jalnelix.android.wdb.goods.bean.response.ShopCouponModel;

import java.io.Serializable;
import java.util.List;

/**
 * @des: 店铺优惠券消息
 */
public class ShopCouponsMessage implements Serializable {
    public List<ShopCouponModel> shopCoupons;
}
