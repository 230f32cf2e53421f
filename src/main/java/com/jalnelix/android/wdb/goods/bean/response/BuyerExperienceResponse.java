/*
 * Models one buyer-experience response: banner strings, a paging flag, a list of posts, one pinned
 * post, one pinned comment and a long time value. Each post carries its author, pictures, counters
 * and an item block. Every nested type is Serializable, so the whole object can be serialized
 * together as long as the lists it holds are serializable too.
 */
package com.jalnelix.android.wdb.goods.bean.response;

import java.io.Serializable;
import java.util.List;

public class BuyerExperienceResponse implements Serializable {
    public List<String> banner;
    public boolean hasNext;
    public List<BuyerExperience> experienceList;
    public BuyerExperience topExperience; //置顶买家秀

    public GoodsCommentDetailBean topComment;
    public long currentTime; //当前时间

    public static class Creator implements Serializable {
        public String headUrl;
        public String nickName;
        public String userId;
    }

    /**
     * Extends BaseCommentItem, so each post starts with type 3 and can sit in one
     * List<BaseCommentItem> with GoodsCommentDetailBean entries, which share that base.
     */
    public static class BuyerExperience extends BaseCommentItem implements Serializable {
        public int id;
        public long buyNum;
        public String createTime;
        public int creatorLevel;
        public String description;
        public String levelIcon;
        public long praiseCount;
        public boolean privacy;
        public String recommendValue;
        public String title;
        public Creator creator;
        public List<String> pics;
        public boolean praised;

        public BuyerExperienceItemInfo buyerExperienceItemInfo;
        public String memberUrl; //拉群链接
        public long createAt; //创建时间
        public long updateAt; //更新时间
        public long popularCount; //网红数量
    }

    public static class BuyerExperienceItemInfo implements Serializable {
        public String itemId;
        public String itemName;
        public String itemMainPic; //商品主图
        public float discountRate; //折扣率
        /**
         * Prices are plain long values and discountRate is a float; nothing here scales, rounds or
         * checks them.
         */
        public long itemPirce; //商品价格
        public long itemDiscountPrice; //优惠价格
        public boolean isPointItem; //是否为V点商品
        public int itemPoint;  //V点价格
    }
}
