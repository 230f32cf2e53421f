/*
 * A tail description item carrying a list of category tags, each an ItemCateBean with an id and a
 * name.
 */
package com.jalnelix.android.wdb.goods.bean.description;

import java.util.List;

/**
 *  商品详情的尾部 (tag标签)
 */
public class DescriptionTagsBean extends BaseDescriptionBean {

    /**
     * 标签
     */
    public List<ItemCateBean> tags;

    public List<ItemCateBean> getTags() {
        return tags;
    }

    public void setTags(List<ItemCateBean> tags) {
        this.tags = tags;
    }
}
