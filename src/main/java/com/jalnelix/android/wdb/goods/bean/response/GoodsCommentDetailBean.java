/*
 * Models one goods comment: buyer details, a double score, the text, SKU titles, the add time,
 * images or a video, the seller's selection flag and reply, and a follow-up comment.
 */
package com.jalnelix.android.wdb.goods.bean.response;

import com.jalnelix.android.wdb.goods.model.commodity.CommodityAppendCommentBean;

import java.io.Serializable;
import java.util.List;

/**
 * Inherits type 3 from BaseCommentItem, which also lets a BuyerExperienceResponse hold one as its
 * topComment.
 */
public class GoodsCommentDetailBean extends BaseCommentItem implements Serializable {
    /**
     * 评论
     */
    public BuyerVO buyerVO;
    public double score;
    public String comment;
    public List<Sku> skuList;
    public String addTime;
    public List<String> imageList;
    public String videoCoverImg;
    public String videoId;
    public int sellerSelected;
    public String sellerReplyContent;
    public List<String> sellerReplyImageList;
    /**
     * 追评
     */
    public CommodityAppendCommentBean appendComment;

    public static class Sku implements Serializable {
        public String skuTitle;
    }

    public static class BuyerVO implements Serializable {
        public String buyerName;
        public String buyerAvatar;
        public String buyerPhone;
        public String buyerId;
        public String buyerLevelIcon;
    }
}
