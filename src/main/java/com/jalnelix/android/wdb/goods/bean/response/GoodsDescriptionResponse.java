/*
 * Wraps item detail made of a typed list of category beans and the raw content kept as an untyped
 * fastjson JSONArray.
 */
package com.jalnelix.android.wdb.goods.bean.response;

import com.alibaba.fastjson.JSONArray;
import com.jalnelix.android.wdb.goods.bean.description.ItemCateBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsDescriptionResponse implements Serializable {
    public ItemDetail itemDetail;

    public static class ItemDetail implements Serializable{
        /**
         * Initialized empty so it is non-null when the input has no such key, while itemContents
         * stays null in that case.
         */
        public List<ItemCateBean> itemCates = new ArrayList<>();
        public JSONArray itemContents;
    }
}
