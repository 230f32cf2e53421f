/*
 * Describes one shop coupon, mostly as display texts for the coupon card plus amounts, status and
 * type codes. Rows in a coupon list are told apart by itemType, where the two title constants and
 * COUPON_ITEM use 0, 1 and 2, and a plain coupon defaults to COUPON_ITEM.
 */
package com.jalnelix.android.wdb.goods.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * 优惠券实体，注意可能一条数据上返回的字段如下：
 *
 * 满100（full）减90（reduce）
 * 上面是确定可用的
 *
 * 未满额可用（nonThreshold）
 * 即满0（full）减3（reduce）
 *
 * 店内所有可用（全店可用）（scopeText）
 * 商品（itemId）、满几件（full）减几件（reduce）
 *
 * 只有无限制条件才显示预售券、企业券的角标，有限制条件不显示预售券、企业券的角标
 *
 */
public class ShopCouponModel implements Serializable {
    /**未领取的买家券*/
    public static final int UNFETCHED_BUYER_COUPON_TITLE = 0;
    /**已领取的买家券*/
    public static final int ALREADY_FETCHED_BUYER_COUPON_TITLE = 1;


    /**
     * Value 2 is the default itemType; the COUPON_STATUS codes that follow reuse 0 to 3 as a
     * separate set and are not itemType values.
     */
    public static final int COUPON_ITEM = 2;
    /**未领取*/
    public static final int COUPON_STATUS_UNCOLLECTED = 0;
    /**已领取*/
    public static final int COUPON_STATUS_COLLECTED = 1;
    /**已抢光*/
    public static final int COUPON_STATUS_ALL_OVER = 2;
    /**已拥有*/
    public static final int COUPON_STATUS_HAS_BUYER = 3;
    public long couponId; // 优惠券ID
    public String shopId; // 店铺ID
    /**
     * 优惠券类型，9多件多折，2单件立减，3多件立减，4单件多折，5全店优惠，6普通优惠，1全店满减， 8客拥优惠券 ,10 预售满减优惠券
     */
    public String type;
    /**店铺优惠券使用方式描述文案*/
    public String couponTypeText;
    /**店铺优惠券副描述*/
    public String tipsText;
    /**店铺优惠券阈值描述*/
    public String thresholdText;
    /** 优惠券类型描述*/
    public String scopeText;
    /**买家优惠券展示在买家头部信息的标题 */
    public String couponTitle4Buyer;
    /**优惠券开始时间*/
    public String startTimeStr;
    /**优惠券结束时间*/
    public String endTimeStr;
    public boolean appOnly;//如果没有buyerCoupon节点的话，需要优先判断是否是回头客的券，是回头客的券需要隐藏券标签
    public boolean dropDownShow = false;//是否显示下拉框按钮
    public List<String> dropDownTextList;//下拉框按钮点开后显示的文本列表
    /**
     * The codes listed here for buyerFetchStatus run from 0 to 3, the same range as the
     * COUPON_STATUS constants.
     */
    public int buyerFetchStatus;//是否是买家券的领取状态，0未领取，1已领取可继续领取，2已领取不可继续领取，3已抢完
    /**
     * Threshold paired with reduce; per the class note, a no-threshold coupon carries full 0, and
     * for piece-count coupons both values count items rather than money.
     */
    public float full;
    /** 满达优惠券满减金额，单位分**/
    public float reduce;//优惠
    /** 优惠券优惠头部价格 */
    public String headPriceText;
    /** 优惠券优惠尾部价格 */
    public String tailPriceText;
    /** 优惠券价格前文案 */
    public String leftPriceUnitText;
    /** 优惠券价格后文案 */
    public String rightPriceUnitText;
    /** 无门槛的优惠券(商品扩展表需要给的信息) */
    public boolean nonThreshold;
    /** 满达优惠券类型文案*/
    public String reduceText;
    /** 优惠券类型，0是正常券，1是客拥优惠券，3是预售券*/
    public Integer bizType;
    public String jumpUrl;
    /**
     * 回头客标签图
     */
    public String flagImg;
    public String retailId;

    public int itemType = COUPON_ITEM;

    public ShopCouponModel() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
}
