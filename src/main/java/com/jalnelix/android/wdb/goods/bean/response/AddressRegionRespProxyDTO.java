/*
 * Holds one child-region entry as an int id, its display value and a select flag that callers flip
 * through setSelect; the fields start as 0, null and false.
 */
package com.jalnelix.android.wdb.goods.bean.response;

import java.io.Serializable;

/**
 * 子地址
 */
public class AddressRegionRespProxyDTO implements Serializable {
    private int id;
    private String value;
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
