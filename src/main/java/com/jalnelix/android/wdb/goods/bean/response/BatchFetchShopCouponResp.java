/*
 * Carries the outcome of a batch coupon fetch (a tip, the successful coupons and the failed ones)
 * and turns it into a message to show. Only the first failed entry's code chooses the error text.
 */
package com.jalnelix.android.wdb.goods.bean.response;

import android.text.TextUtils;

import com.fenvolin.lib.utils.CollectionUtil;

import java.io.Serializable;
import java.util.List;

public class BatchFetchShopCouponResp implements Serializable {

    public String tip;
    public List<ResultVO> resultVOList;
    public List<FailedCoupon> failedCouponList;

    public static class ResultVO implements Serializable{
        public ShopCoupon shopCoupon;
    }

    public static class ShopCoupon implements Serializable{
        public long full;
        public long reduce;
        public float reduce_in_yuan;
        public float full_in_yuan;
    }

    public static class FailedCoupon implements Serializable{
        public int code;
        public String retailId;
        public String shopId;
        public String couponId;
        public String message;
    }

    public String getErrorString(){
        // When CollectionUtil reports the failure list empty, an empty string is returned, so no
        // error text means nothing failed.
        if(CollectionUtil.isEmpty(failedCouponList)){
            return "";
        }else {
            // Only the first failure's code is read: 122 gives its own fixed message, while 123
            // and every other code share the default message.
            switch (failedCouponList.get(0).code){
                case 122:
                    return "您已享有最佳优惠，请下单";
                case 123:
                default:
                    return "存在优惠政策变化，已经按最优价格重算，请下单";
            }
        }
    }
    public String getSuccessString(){
        // TextUtils.isEmpty is true for both null and empty strings, so either falls back to the
        // fixed default text.
        return TextUtils.isEmpty(tip)?"已为您领取优惠券，下单更优惠" : tip;
    }

}
