/*
 * Request holding one shop id string, null until assigned.
 */
package com.jalnelix.android.wdb.goods.bean.request;

import java.io.Serializable;

public class GetIMIDRequest implements Serializable {
    public String shopId;
}
