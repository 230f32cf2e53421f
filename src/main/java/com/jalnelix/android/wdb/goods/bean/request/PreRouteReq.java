/*
 * Request with a primitive master shop id and an item id string.
 */
package com.jalnelix.android.wdb.goods.bean.request;

import java.io.Serializable;

public class PreRouteReq implements Serializable {
    public long masterShopId;
    public String itemId;
}
