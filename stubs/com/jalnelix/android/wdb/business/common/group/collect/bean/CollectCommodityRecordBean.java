// Replacement of the host's favourite result bean: whether the items are now collected.
package com.jalnelix.android.wdb.business.common.group.collect.bean;

import java.io.Serializable;

public class CollectCommodityRecordBean implements Serializable {
    public boolean collected;
    public int count;
}
