/*
 * Footer row of the comment list holding the good-review count; its card type stays
 * TYPE_COMMENT_ITEM until setCardType is called.
 */
package com.jalnelix.android.wdb.goods.bean.response.comment;

import java.io.Serializable;

/**
 * @description 评论脚部栏
 **/
public class GoodsCommentFootBean extends BaseCommentItem implements Serializable{

    public int goodCommentNum;

}
