/*
 * Mutable bean holding a keyword, a shown keyword, a material key and id, a jump URL and two
 * display flags. Each field is read and written through a plain getter and setter, with no
 * validation or derived state, so callers can set any value in any order.
 */
package com.jalnelix.android.wdb.goods.bean.request;

import java.io.Serializable;

/**
 * 详情页影子接口
 */
public class DetailShadowDTO implements Serializable {

	public static final int SHOW_SEARCH_EDIT = 1;
	public static final int HIDE_SEARCH_EDIT = 0;

	/**
	 * A fixed serialVersionUID keeps serialized instances readable after the class changes, as
	 * long as the value itself stays the same.
	 */
	private static final long serialVersionUID = -3213530883927644000L;

	/**
	 * The explicit null is the same as the default; keyword stays null until setKeyword is called.
	 */
	private String keyword = null;

    /**
     * Primitive int, so it reads 0, the same as HIDE_SEARCH_EDIT, until it is set.
     */
    private int showSearchBoxFlag;

    private String materialKey;

    private String showKeyword;

    /**
     * Primitive, so it is 0 rather than null when never set.
     */
    private int materialId;

    private String jumpUrl;

    //是否跳转到下一页时也可以展示keyword
    private boolean needShowKeywordInNext;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getShowSearchBoxFlag() {
        return showSearchBoxFlag;
    }

    public void setShowSearchBoxFlag(int showSearchBoxFlag) {
        this.showSearchBoxFlag = showSearchBoxFlag;
    }

    public String getMaterialKey() {
        return materialKey;
    }

    public void setMaterialKey(String materialKey) {
        this.materialKey = materialKey;
    }

    public String getShowKeyword() {
        return showKeyword;
    }

    public void setShowKeyword(String showKeyword) {
        this.showKeyword = showKeyword;
    }

    public int getMaterialId() {
        return materialId;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public boolean isNeedShowKeywordInNext() {
        return needShowKeywordInNext;
    }

    /**
     * Stores the flag as given; false is also the default.
     */
    public void setNeedShowKeywordInNext(boolean needShowKeywordInNext) {
        this.needShowKeywordInNext = needShowKeywordInNext;
    }
}
