/*
 * Paged request (limit, page) by item and shop, inheriting sdk_version from
 * TransactionBaseRequest.
 */
package com.jalnelix.android.wdb.goods.bean.request;

import java.io.Serializable;

public class PrimeItemsReq extends TransactionBaseRequest implements Serializable {
    public int limit;
    public int page;
    public String itemId;
    public String shopId;
    public String source;//来源
}
