/*
 * Serializable bean carrying an update type, shop ID and shop description.
 */
package com.jalnelix.android.wdb.goods.bean.request;

import java.io.Serializable;

public class UpdateCGShopRequest implements Serializable {
    public String type;// 1.会话接口 2.关注接口
    public String shopId;
    public String shopNote;//店铺描述
}
