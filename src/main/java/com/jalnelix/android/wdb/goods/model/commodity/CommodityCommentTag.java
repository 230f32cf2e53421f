/*
 * Holds one comment tag as id, name and count with plain accessors; tagNum is a long, so counts
 * beyond the int range fit, while tagId is an int.
 */
package com.jalnelix.android.wdb.goods.model.commodity;

import java.io.Serializable;

//评价标签
public class CommodityCommentTag implements Serializable {
    private int tagId;
    private String tagName;
    private long tagNum;

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public long getTagNum() {
        return tagNum;
    }

    public void setTagNum(long tagNum) {
        this.tagNum = tagNum;
    }
}
