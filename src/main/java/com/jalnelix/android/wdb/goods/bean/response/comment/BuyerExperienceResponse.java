/*
 * One page of buyer experience posts: banner images, a pinned top post, the post list with a
 * hasNext flag, a currentTime value and a top comment. Each BuyerExperience extends
 * BaseCommentItem, so it can sit in the same card list as comment rows and reports
 * TYPE_COMMENT_ITEM unless its card type is changed.
 */
package com.jalnelix.android.wdb.goods.bean.response.comment;

import java.io.Serializable;
import java.util.List;

public class BuyerExperienceResponse implements Serializable {


   public static class BuyerExperience extends BaseCommentItem implements Serializable{
       public int id;
       public List<String> pics;
       public boolean privacy;
       public String levelIcon;
       public String title;
       public String description;
       public String recommendValue;
       public long buyNum;
       public boolean praised;
       public long praiseCount;
       public long popularCount;
        public BuyerExperienceItemInfo buyerExperienceItemInfo;
        public Creator creator;

       public String memberUrl;
       public int creatorLevel;
       public String createTime;
       /**
        * Besides the createTime text, creation and update are also held as long values.
        */
       public long createAt;
       public long updateAt;
   }

   public static class BuyerExperienceItemInfo implements Serializable{
       public String itemId;
       public String itemMainPic;
       public String itemName;
       public long itemPirce;
       public long itemDiscountPrice;
       public int itemPoint;
       public float discountRate;
       public boolean isPointItem;
   }
   public static class Creator implements Serializable{
       public String userId;
       public String headUrl;
       public String nickName;
   }

    public List<String> banner;
    public BuyerExperience topExperience;
    public List<BuyerExperience> experienceList;
    public long currentTime;
    public boolean hasNext;
    public GoodsCommentDetailBean topComment;
}
