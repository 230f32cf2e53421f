package com.jalnelix.android.wdb.goods.bean.request;

import java.io.Serializable;

public class SubscribeReq implements Serializable {
    public static final int PRE_SELL = 1;//预售
    public static final int SOLD_OUT = 3;//沽清
    public String itemId;//商品id
    /**
     * Set from PRE_SELL or SOLD_OUT; the unset default of 0 matches neither.
     */
    public int subscribeType;//订阅类型 1:预售 3:沽清 等
}
