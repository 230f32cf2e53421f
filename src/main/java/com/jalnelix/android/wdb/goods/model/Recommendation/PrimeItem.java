/*
 * Serializable recommendation entry for a single item, inheriting the list type code from
 * RecommendationBaseBean. Prices are kept as longs and formatted on demand through
 * NumberParser.parseDivision. Tags come as a list of CommonTag plus an optional single TopTag.
 */
package com.jalnelix.android.wdb.goods.model.Recommendation;

import com.jalnelix.android.wdb.business.tool.NumberParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PrimeItem extends RecommendationBaseBean implements Serializable {

    public static final String CPM = "cpm";

    public String shopId;
    public String itemId;
    public String itemMainPic;
    public long itemPrice;
    public long itemOriginalPrice;
    public String coverUrl;
    public String videoId;
    public String itemName;
    public String adsk;
    public String spoor;
    public int viewType;
    public int itemStatus;
    public boolean isFx;
    public boolean isExposed;
    public boolean pointItem;
    public long itemPointOriginalPrice;
    public int isPointPrice;
    public int adIcon; //小店推广标示
    /**
     * Starts as an empty list rather than null, so a freshly constructed instance can be iterated
     * without a null check.
     */
    public List<CommonTag> tagList = new ArrayList<>();
    public TopTag topTag;

    /**
     * Passes itemPrice and 100.0 to NumberParser.parseDivision and returns the resulting string.
     */
    public String getItemPriceFormat() {
        return NumberParser.parseDivision(this.itemPrice, 100.0);
    }

    public static class CommonTag implements Serializable {

        public static final int TYPE_TEXT = 0;
        public static final int TYPE_IMG = 1;

        public String name;
        public String data;
        public int type;
        public int showType;
    }

    public static class TopTag implements Serializable {
        public static final int TYPE_TEXT = 0;
        public static final int TYPE_IMG = 1;

        public String name;
        public String data;
        public int type;
        public int showType;
    }
}
