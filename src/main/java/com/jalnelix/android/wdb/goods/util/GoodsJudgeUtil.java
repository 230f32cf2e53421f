/*
 * Null guards for item data. checkNotNull needs the response, its defaultModel, itemInfo and
 * shopInfo all present; hasCoupon needs a non-null, non-empty coupons list.
 */
package com.jalnelix.android.wdb.goods.util;

import com.jalnelix.android.wdb.goods.bean.response.ItemInfoResponse;

public class GoodsJudgeUtil {

    public static boolean checkNotNull(ItemInfoResponse itemInfoResponse) {
        return (itemInfoResponse != null && itemInfoResponse.defaultModel != null
                && itemInfoResponse.defaultModel.itemInfo != null && itemInfoResponse.defaultModel.shopInfo != null);
    }

    public static boolean hasCoupon(ItemInfoResponse.PromotionInfo promotionInfo) {
        return promotionInfo != null && promotionInfo.coupons != null && promotionInfo.coupons.size() > 0;
    }
}
