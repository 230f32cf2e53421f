/*
 * Checks that an item response holds the default model with both its item info and shop info
 * before use.
 */
package com.jalnelix.android.wdb.goods.util;

import com.jalnelix.android.wdb.goods.bean.response.ItemInfoResponse;

public class ItemInfoValidator {

    public static boolean isValid(ItemInfoResponse response) {
        return response != null
                && response.defaultModel != null
                && response.defaultModel.itemInfo != null
                && response.defaultModel.shopInfo != null;
    }

}
