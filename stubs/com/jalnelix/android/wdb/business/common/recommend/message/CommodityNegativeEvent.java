// Replacement of the host's recommendation event CommodityNegativeEvent: "not interested" in an item.
package com.jalnelix.android.wdb.business.common.recommend.message;

public class CommodityNegativeEvent {
    public String itemId;
    public String activityString;
}
