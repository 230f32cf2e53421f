/*
 * Request naming a buyer address id, with int province, city, area and town codes.
 */
package com.jalnelix.android.wdb.goods.bean.request;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class UpdateRecentAddressReq implements Serializable {
    /**
     * fastjson maps this field to the key buyer_address_id.
     */
    @JSONField(name = "buyer_address_id")
    public String buyerAddressId;
    public int province;
    public int city;
    public int area;
    public int town;
}
