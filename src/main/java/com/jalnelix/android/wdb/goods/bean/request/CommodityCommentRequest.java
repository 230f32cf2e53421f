/*
 * Holds the paging, item, score-type, tag and SKU filters of a comment list request. Private
 * fields go through get/set pairs, while topCommentId and excludeIdList are public and set
 * directly. The int fields default to 0, so an unset page number asks for the first page.
 */
package com.jalnelix.android.wdb.goods.bean.request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 评价列表请求: pageNum 从 0 开始
 */
public class CommodityCommentRequest implements Serializable {
    private int pageNum;
    private int pageSize;
    private String vItemId;
    private int scoreType;
    private int tagId;
    private String skuId;
    public String topCommentId;
    /**
     * Starts as an empty ArrayList, so callers can add ids without a null check unless the field
     * is reassigned.
     */
    public List<String> excludeIdList = new ArrayList<>();

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getvItemId() {
        return vItemId;
    }

    public void setvItemId(String vItemId) {
        this.vItemId = vItemId;
    }

    public int getScoreType() {
        return scoreType;
    }

    public void setScoreType(int scoreType) {
        this.scoreType = scoreType;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }
}
