/*
 * Wraps the id of the entry to praise; the setter stores it unchecked, null until set.
 */
package com.jalnelix.android.wdb.goods.bean.request;

import java.io.Serializable;

/**
 * 顾客说点赞
 */
public class GoodsPraiseParam implements Serializable {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
