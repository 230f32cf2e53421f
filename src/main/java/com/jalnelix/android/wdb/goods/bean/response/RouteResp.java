/*
 * Carries a routing result: four int constants name route kinds (shop, goods, shop list, location
 * permission), alongside a type code, a target URL and a recommended item id.
 */
package com.jalnelix.android.wdb.goods.bean.response;

import java.io.Serializable;

public class RouteResp implements Serializable {
    //路由到店铺
    public final static int TO_SHOP = 1;
    //路由到商品
    public final static int TO_GOODS = 2;
    //路由到列表页
    public final static int TO_SHOP_LIST = 3;
    //路由到定位授权
    public final static int GET_LOCATION = 4;
    //推荐类型
    public int recommendType;
    //目标url
    public String targetUrl;
    public String recommendItemId;
}
