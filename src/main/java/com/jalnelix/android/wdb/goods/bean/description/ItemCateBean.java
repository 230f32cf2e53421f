/*
 * A Serializable category pair: an int id and its display name.
 */
package com.jalnelix.android.wdb.goods.bean.description;

import java.io.Serializable;

/**
 * Detail:商品分类
 */
public class ItemCateBean implements Serializable{

    public int cateId;
    public String cateName;

}
