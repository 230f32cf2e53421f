/*
 * Single flag reporting whether a follow request succeeded.
 */
package com.jalnelix.android.wdb.goods.bean.response;

import java.io.Serializable;

public class SubscriptionResp implements Serializable{
    public boolean result;//true 表示关注成功，false表示关注失败
}
