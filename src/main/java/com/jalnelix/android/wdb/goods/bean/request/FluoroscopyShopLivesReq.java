/*
 * Request carrying a single primitive shop id, which defaults to 0.
 */
package com.jalnelix.android.wdb.goods.bean.request;

import java.io.Serializable;

public class FluoroscopyShopLivesReq implements Serializable {
    public long shopId;
}
