// Replacement of the host's recommendation bean RecommendResp: one page of guess-you-like items.
package com.jalnelix.android.wdb.business.common.recommend.model.response;

import java.io.Serializable;
import java.util.List;

public class RecommendResp implements Serializable {
    public List<RecommendItemModel> items;
    public boolean lastPage;
    public StyleInfo styleInfo;
    public long showSimilarItemsTime;
    public long showSimilarMaxTime;

    /** A shop coupon offered after a tapped item. */
    public static class ItemCouponCard implements Serializable {
        public String shopName;
        /** The amount off, in yuan. */
        public String reduceText;
        public String thresholdText;
    }

    public static class StyleInfo implements Serializable {
        public String titleBackground;
    }
}
