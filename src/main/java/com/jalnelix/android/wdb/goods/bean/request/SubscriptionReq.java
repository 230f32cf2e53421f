/*
 * Request carrying one primitive long id, which defaults to 0.
 */
package com.jalnelix.android.wdb.goods.bean.request;

import java.io.Serializable;

public class SubscriptionReq implements Serializable {

    public long id;
}
