/*
 * Serializable message carrying one boolean telling whether a shop is followed.
 */
package com.jalnelix.android.wdb.goods.bean.message;

import java.io.Serializable;

public class ShopFollowStateMessage implements Serializable {
    public boolean isFollow;
}
