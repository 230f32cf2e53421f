/*
 * One buyer address: id, text form and a nested Address of five int region codes, all public
 * fields with no accessors, so callers read and write them directly.
 */
package com.jalnelix.android.wdb.goods.bean.response;

import java.io.Serializable;

/**
 * 买家地址; isSelect 非 0 为默认地址
 */
public class AddressRespProxyDTO implements Serializable {
    public String id;
    public Address address;
    public String addressStr;
    public int isSelect;

    public static class Address implements Serializable {
        public int province;
        public int city;
        public int area;
        public int town;
        public int country;
    }
}
