// Replacement of the host's follow-shop request bean.
package com.jalnelix.android.wdb.business.common.group.collect.bean;

import java.io.Serializable;

public class UpdateShopToClassifyRequest implements Serializable {
    public String shopId;
}
