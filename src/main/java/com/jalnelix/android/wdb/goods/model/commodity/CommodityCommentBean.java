/*
 * Serializable comment-section model bundling a fetch timestamp, summary statistics, the comment
 * list and a tag list.
 */
package com.jalnelix.android.wdb.goods.model.commodity;

import com.jalnelix.android.wdb.goods.bean.response.comment.GoodsCommentDetailBean;

import java.io.Serializable;
import java.util.List;

//用户评价模型

public class CommodityCommentBean implements Serializable {
    /**
     * Boxed Long, so unlike a primitive it defaults to null.
     */
    public Long time; //记录获取时间
    public CommodityCommentItemStatus commentStats;// 评价商品统计信息
    public List<GoodsCommentDetailBean> commentList;// 商品评价列表 个数可以多个或为空
    public List<CommodityCommentTag> tagList;//评论评价标签
}
