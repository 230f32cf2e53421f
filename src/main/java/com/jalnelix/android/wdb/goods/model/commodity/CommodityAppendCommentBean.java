/*
 * Serializable holder for a buyer's follow-up review and the seller's reply, each with text and
 * image lists.
 */
package com.jalnelix.android.wdb.goods.model.commodity;

import java.io.Serializable;
import java.util.List;

public class CommodityAppendCommentBean implements Serializable {
    public String addTime;//买家评论时间
    public String appendContent;//  买家追评内容
    public List<String> imageList;//  买家追评图片
    public String sellerReplyContent;//	String	卖家回复
    public List<String> sellerReplyImageList;//	List[]String	商家回复图片
}
