/*
 * Gives each comment list entry an int type that starts at TYPE_COMMENT_ITEM, the value 3.
 */
package com.jalnelix.android.wdb.goods.bean.response;

import java.io.Serializable;

public class BaseCommentItem implements Serializable {
    public static final int TYPE_COMMENT_ITEM = 3;
    public static final int TYPE_COMMENT_FOOT = 4;

    public int type = TYPE_COMMENT_ITEM;

}
