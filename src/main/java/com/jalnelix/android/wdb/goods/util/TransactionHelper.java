/*
 * Static pass-through that sends a SKU selection dialog request, with its item id, dialog type,
 * SKU and point-price flags and callback event, unchanged to the WdTransaction singleton.
 */
package com.jalnelix.android.wdb.goods.util;

import com.jalnelix.transaction.WdTransaction;
import com.jalnelix.transaction.event.SkuEvent;

/**
 * @Title: TransactionHelper.java
 * @Package com.jalnelix.android.wdb.goods.util
 */
public class TransactionHelper {
    /**
     * 显示sku选择界面
     *
     * @param itemId     要显示sku选择界面的itemId
     * @param dialogType sku的对话框类型
     */
    public static void showSkuDialog(String itemId, String dialogType, boolean hasSku, SkuEvent skuEvent, boolean hasPointPrice) {
        WdTransaction.getInstance().showSkuDialog(itemId, dialogType, hasSku, skuEvent, hasPointPrice);
    }
}
