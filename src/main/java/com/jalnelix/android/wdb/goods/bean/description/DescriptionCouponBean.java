/*
 * A description item that wraps one Coupon. Coupon carries the shop and coupon ids, display texts,
 * amounts, the status fields and an optional Features object. Features uses a fastjson annotation
 * to bind a snake_case key.
 */
package com.jalnelix.android.wdb.goods.bean.description;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情中的优惠券。
 */
public class DescriptionCouponBean extends BaseDescriptionBean {

    public Coupon coupon;

    /**
     * This nested class declares Serializable itself, because a static nested class does not
     * inherit that from the enclosing bean, and the outer bean's serialization reaches this field.
     */
    public static class Coupon implements Serializable {
        public long shopId;
        public String retailShopId;
        public String couponId;
        public String text;
        public String startTime;
        public String endTime;
        public String type;
        public String typeName;
        public long fetchCount;
        public String validTimeText;
        public String leftPriceUnitText;
        public String rightPriceUnitText;
        public String couponTypeText;
        // 优惠券说明链接
        public String detailUrl;
        /**
         * full and reduce are floats, while shopId and fetchCount are longs and the time fields
         * are kept as raw strings.
         */
        public float full;
        public float reduce;
        /**
         * 优惠券状态
         */
        public int status;
        /**
         * 优惠券类型
         */
        public int statusType;
        /**
         * 是否展示优惠券可用列表
         */
        public boolean dropDownShow;
        /**
         * 优惠券可用店铺文案：列表
         */
        public List<String> dropDownTextList;
        /**
         * 备注文案
         */
        public String couponTitleForBuyer;
        /**
         * 特性
         */
        public Features features;
    }

    /**
     * The JSONField annotation binds the payload key is_app_only to isAppOnly; without it fastjson
     * would match by field name and leave the flag false.
     */
    public static class Features implements Serializable {
        /**
         * 是否为APP专享券
         */
        @JSONField(name = "is_app_only")
        public boolean isAppOnly;
    }
}
