/*
 * Request for a master shop and an item; the coordinates are boxed, so they may stay null.
 */
package com.jalnelix.android.wdb.goods.bean.request;

import java.io.Serializable;

public class AutoRouteReq implements Serializable {
    public long masterShopId;
    public String itemId;
    public Double lat;//纬度
    public Double lng;//经度
}
