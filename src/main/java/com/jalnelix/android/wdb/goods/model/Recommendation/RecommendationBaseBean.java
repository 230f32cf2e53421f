/*
 * Adds an int type to RecommendItemModel so entries of a mixed list can be told apart; the
 * constants are the known codes, grouped in the ranges 101 to 105, 130 to 132 and 140 to 141.
 */
package com.jalnelix.android.wdb.goods.model.Recommendation;

import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;

import java.io.Serializable;

public class RecommendationBaseBean extends RecommendItemModel implements Serializable {

    //ITEM TYPE
    public static final int TITLE = 101;
    public static final int REC_ITEM = 102;//推荐商品
    public static final int PRIME_ITEM = 103;
    public static final int BOTTOM_LOADING = 104;
    public static final int BOTTOM_TEXT = 105;
    public static final int DELETE_HEAD_ITEM = 130;
    public static final int DELETE_TITLE_ITEM = 131;
    public static final int ITEM_IN_DELETE_GOODS = 132;
    //静默下架
    public static final int SILENCE_HEAD_ITEM = 140;
    public static final int SILENCE_TITLE_ITEM = 141;

    /**
     * setType accepts any int; nothing checks it against the constants above.
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
