/*
 * Lets a recommended item join the comment list by adding a settable card type;
 * TYPE_GUESS_LIKE_LIST_HEAD is 20, clear of the comment row codes 3 to 5.
 */
package com.jalnelix.android.wdb.goods.bean.response.comment;

import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;

public class CommentRecommendItemModel extends RecommendItemModel implements CardType{

    /**
     * 猜你喜欢列表头部
     */
    public static final int TYPE_GUESS_LIKE_LIST_HEAD = 20;

    /**
     * Left at 0 until setCardType is called.
     */
    int commentCardType;

    @Override
    public int getCardType() {
        return commentCardType;
    }

    public void setCardType(int commentCardType) {
        this.commentCardType = commentCardType;
    }
}
