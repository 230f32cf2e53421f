/*
 * One buyer review shown as a comment-list row; its card type stays TYPE_COMMENT_ITEM from the
 * base unless set. It bundles text, score, images, reviewer details in BuyerVO, the chosen SKUs as
 * Sku titles, a seller reply with images, an optional video with its cover and a follow-up review.
 */
package com.jalnelix.android.wdb.goods.bean.response.comment;

import com.jalnelix.android.wdb.goods.model.commodity.CommodityAppendCommentBean;

import java.io.Serializable;
import java.util.List;

/**
 * @description 评论详情 model
 * 兼容评论Item类型的模型
 */

public class GoodsCommentDetailBean extends BaseCommentItem implements Serializable {

    public String addTime;
    public String comment;
    public double score;
    public List<String> imageList;
    public BuyerVO buyerVO;
    public List<Sku> skuList;
    public int sellerSelected; // 1 优选 0 或者空 普通评论
    /**
     * 懒人小记
     */
    public String sellerReplyContent;
    public List<String> sellerReplyImageList;

    public String videoId;
    public String videoCoverImg;

    /**
     * 追评含追评图
     */
    public CommodityAppendCommentBean appendComment;

    public static class BuyerVO  implements Serializable{
        public String buyerAvatar; // 评论人头像
        public String buyerName; // 评论人名字
        public String buyerPhone; // 评论人手机号
        public String buyerId; // 评论人ID
        public String buyerLevelIcon;
    }

    public static class Sku implements Serializable{
        public String skuTitle;
    }
}
