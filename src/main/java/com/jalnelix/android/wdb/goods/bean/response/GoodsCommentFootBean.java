/*
 * A comment list entry holding one count; its type still starts at 3.
 */
package com.jalnelix.android.wdb.goods.bean.response;

import java.io.Serializable;

public class GoodsCommentFootBean extends BaseCommentItem implements Serializable {

    public int goodCommentNum;
}
