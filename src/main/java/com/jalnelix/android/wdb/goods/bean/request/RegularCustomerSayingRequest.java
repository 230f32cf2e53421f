/*
 * Public item and shop id fields, set directly with no accessors.
 */
package com.jalnelix.android.wdb.goods.bean.request;

import java.io.Serializable;

/**
 * 顾客说列表请求
 */
public class RegularCustomerSayingRequest implements Serializable {
    public String itemId;
    public String shopId;
}
