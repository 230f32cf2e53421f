/*
 * Request with a channel tag and a source page for automatic coupon fetching.
 */
package com.jalnelix.android.wdb.goods.bean.request;

import java.io.Serializable;

public class AutoFetchCashCouponRequest implements Serializable {
    public String channel;//自动领券渠道标
    public String page;//来源页面
}
