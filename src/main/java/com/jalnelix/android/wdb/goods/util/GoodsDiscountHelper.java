/*
 * Divides the raw discount by ten, so 85 becomes 8.5.
 */
package com.jalnelix.android.wdb.goods.util;

public class GoodsDiscountHelper {

    public static double parseDiscount(long originDiscount) {
        return originDiscount / 10.0D;
    }
}
