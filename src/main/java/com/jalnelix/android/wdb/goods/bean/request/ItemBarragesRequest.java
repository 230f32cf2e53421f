/*
 * Request whose only field is the item id string.
 */
package com.jalnelix.android.wdb.goods.bean.request;

import java.io.Serializable;

/**
 * 获取实时弹幕api
 */
public class ItemBarragesRequest implements Serializable {
    public String itemId;
}
