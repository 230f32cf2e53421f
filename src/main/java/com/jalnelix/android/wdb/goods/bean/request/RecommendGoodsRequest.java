/*
 * Request with item, shop, adsk and spoor strings.
 */
package com.jalnelix.android.wdb.goods.bean.request;

import java.io.Serializable;

public class RecommendGoodsRequest implements Serializable {

    public String itemId;

    public String shopId;

    public String adsk;

    public String spoor;

    /**
     * Prints only itemId and shopId; adsk and spoor are left out of the string.
     */
    @Override
    public String toString() {
        return "RecommendGoodsRequest{" +
                "itemId='" + itemId + '\'' +
                ", shopId='" + shopId + '\'' +
                '}';
    }
}
