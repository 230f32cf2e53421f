// Replacement of the host's favourite event payload (event bus).
package com.jalnelix.android.wdb.business.common.group.collect.bean;

import java.io.Serializable;

public class CommodityCollectEvent implements Serializable {
    public boolean collected;
}
