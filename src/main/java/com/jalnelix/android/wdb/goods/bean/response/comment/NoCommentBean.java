/*
 * Placeholder row for an item with no reviews; getCardType always returns TYPE_NO_COMMENT,
 * whatever setCardType stored.
 */
package com.jalnelix.android.wdb.goods.bean.response.comment;

import java.io.Serializable;

/**
 * @description 无评论
 **/
public class NoCommentBean extends BaseCommentItem implements Serializable {

    public String skuId;

    @Override
    public int getCardType() {
        return TYPE_NO_COMMENT;
    }
}
