/*
 * Paged request with an item id, a seller id and an int page number.
 */
package com.jalnelix.android.wdb.goods.bean.request;

import java.io.Serializable;

public class LeftSlipItemsReq implements Serializable {
    public String itemId;
    public String sellerId;
    public int page;
}
