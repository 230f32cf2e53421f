// Replacement of the host's recommendation bean RecommendItemModel: one recommended item (fastjson bean).
package com.jalnelix.android.wdb.business.common.recommend.model.response;

import java.io.Serializable;
import java.util.List;

public class RecommendItemModel implements Serializable {
    public String itemId;
    public String sellerId;
    public String itemName;
    public String itemMainPic;
    /** In cents. */
    public long itemPrice;
    public int viewType;
    public int cardType;
    public String spoor;
    public String adsk;
    public boolean exposed;
    public boolean isPointItem;
    public long itemPoint;
    public double itemPointPrice;
    public int itemSoldout;
    public String itemStock;
    public String titleBackgroudPicUrl;
    public RecommendResp.ItemCouponCard itemCouponCard;
    public List<CommonTag> commonTagList;

    public static class CommonTag implements Serializable {
        public String showType;
        public String title;
        public String logo;

        public String getShowType() {
            return showType;
        }

        public String getTitle() {
            return title;
        }

        public String getLogo() {
            return logo;
        }
    }
}
