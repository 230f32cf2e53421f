/*
 * Serializable response bean holding a commission rate, promotion start time and imId.
 */
package com.jalnelix.android.wdb.goods.bean.response;

import java.io.Serializable;

public class CPSInfoResponse implements Serializable {
    public int rate;//商品设置返佣比例
    public String setTime;//推广起始时间
    public long imId;
}
