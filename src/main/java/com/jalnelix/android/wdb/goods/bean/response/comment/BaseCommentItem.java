/*
 * Base for rows in a comment list; each row carries a card type that starts as TYPE_COMMENT_ITEM
 * and is changed through setCardType to mark footer or no-comment rows.
 */
package com.jalnelix.android.wdb.goods.bean.response.comment;

import java.io.Serializable;

public class BaseCommentItem implements CardType, Serializable {


    public static final int TYPE_COMMENT_ITEM = 3;
    public static final int TYPE_COMMENT_FOOT = 4;
    public static final int TYPE_NO_COMMENT = 5;


    int commentCardType = TYPE_COMMENT_ITEM;

    @Override
    public int getCardType() {
        return commentCardType;
    }

    public void setCardType(int commentCardType) {
        this.commentCardType = commentCardType;
    }
}
