/*
 * Extends TransactionBaseRequest, so each instance also carries sdk_version, along with a shop id,
 * item ids, a query source and a fixed query channel.
 */
package com.jalnelix.android.wdb.goods.bean.request;

import java.io.Serializable;
import java.util.List;

/**
 * 获取指定店铺下的优惠券列表
 */
public class GetCouponListByShopReqDTO extends TransactionBaseRequest implements Serializable {

    /**
     * The snake_case field is read and written through getShopId and setShopId.
     */
    public String shop_id;

    public List<String> itemIdList;//用于获取限时红包的接口

    public String querySource;

    /**
     * Defaults to app and has no accessor, so it is changed only through the public field.
     */
    public String queryChannel = "app";

    public String getShopId() {
        return shop_id;
    }

    public void setShopId(String shop_id) {
        this.shop_id = shop_id;
    }

    public List<String> getItemIdList() {
        return itemIdList;
    }

    public void setItemIdList(List<String> itemIdList) {
        this.itemIdList = itemIdList;
    }

    public String getQuerySource() {
        return querySource;
    }

    public void setQuerySource(String querySource) {
        this.querySource = querySource;
    }
}
