/*
 * Serializable shop item entry that extends RecommendationBaseBean for its type code. Its price
 * getters turn long fields into strings through NumberParser.parseDivision, falling back to an
 * alternate field when the preferred one is not positive. Equality, hashing and ordering look only
 * at the date fields year, dayInYear and timeOfString, never the item id. As a result, sorting
 * puts the latest day first.
 */
package com.jalnelix.android.wdb.goods.model.Recommendation;

import android.text.TextUtils;

import com.jalnelix.android.wdb.business.tool.NumberParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WeiShopCommodityBean extends RecommendationBaseBean implements Serializable, Comparable<WeiShopCommodityBean> {

    public String itemImg;
    public String itemId;
    public String itemMainPic;
    public String itemName;
    public int itemSoldout;
    public List<String> tags = new ArrayList<>();
    public String timeOfString;
    public int dayInYear;
    public int year;
    public int freeShipping;
    public int itemDiscount;
    public long time;
    public int shopUpdateType;
    public long itemPrice;
    public String itemStock;
    public int adIcon; //小店推广标示
    public String adsk;
    public String spoor;
    public int isPointPrice;
    public long itemOriginalPrice;
    public long itemPointPrice;
    public long itemPointLowPrice;
    public String regularCustomerText;
    public int highPoint;
    public int itemPoint;
    public int maxJoinCount;
    public List<CommonTag> commonTagList = new ArrayList<>();

    public String getItemPriceFormat() {
        return NumberParser.parseDivision(this.itemPrice, 100.0);
    }

    public String getPointPriceFormat() {
        // Falls back to itemPointLowPrice when itemPointPrice is zero or negative; for example
        // itemPointPrice 0 with itemPointLowPrice 990 formats 990.
        long price = itemPointPrice > 0 ? itemPointPrice : itemPointLowPrice;
        return NumberParser.parseDivision(price, 100.0);
    }

    public String getItemOriginalPriceFormat() {
        return NumberParser.parseDivision(this.itemOriginalPrice, 100.0);
    }

    public int getGoodsPoint() {
        // Same fallback for points: itemPoint 0 with highPoint 50 returns 50.
        return itemPoint > 0 ? itemPoint : highPoint;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        // Beans are equal when year, dayInYear and timeOfString all match, whatever item they
        // describe; an exact class match is required.
        WeiShopCommodityBean that = (WeiShopCommodityBean) o;

        if (year != that.year) {
            return false;
        }
        if (dayInYear != that.dayInYear) {
            return false;
        }

        return timeOfString != null ? timeOfString.equals(that.timeOfString) : that.timeOfString == null;
    }

    @Override
    public int hashCode() {
        // Built from the same three fields as equals, so equal beans share a hash code.
        int result = year;
        result = 31 * result + dayInYear;
        result = 31 * result + (timeOfString != null ? timeOfString.hashCode() : 0);
        return result;
    }

    @Override
    public int compareTo(WeiShopCommodityBean o) {
        if (this == o) {
            return 0;
        }

        // A null or a different class returns 1, so this bean sorts after it.
        if (o == null || getClass() != o.getClass()) {
            return 1;
        }

        // Larger years, then larger days, come first: dayInYear 40 against 12 in the same year
        // returns -1. timeOfString is ignored here, so same-day beans compare as 0 even when
        // equals is false.
        if (year > o.year) {
            return -1;
        } else if (year < o.year) {
            return 1;
        } else {
            if(dayInYear > o.dayInYear) {
                return -1;
            } else if(dayInYear < o.dayInYear) {
                return 1;
            } else {
                return 0;
            }

        }
    }

    public String getImgUrl() {
        // Falls back to itemMainPic when itemImg is null or empty, returning it as is even if
        // null.
        if (!TextUtils.isEmpty(itemImg)) {
            return itemImg;
        }

        return itemMainPic;
    }

    public static class CommonTag implements Serializable {
        /**
         * These constants are Strings, unlike the int constants in the PrimeItem tags, so compare
         * them with equals.
         */
        public static final String TYPE_TEXT = "0";
        public static final String TYPE_IMG = "1";
        public long tagId;
        public String logo;
        public String title;
        public String tagDesc;
        public String showType;

        public long getTagId() {
            return tagId;
        }

        public void setTagId(long tagId) {
            this.tagId = tagId;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTagDesc() {
            return tagDesc;
        }

        public void setTagDesc(String tagDesc) {
            this.tagDesc = tagDesc;
        }

        public String getShowType() {
            return showType;
        }

        public void setShowType(String showType) {
            this.showType = showType;
        }

    }

    public boolean getIsPointPrice() {
        // Only the value 1 counts as true; 0, 2 or any other value returns false.
        return isPointPrice == 1;
    }
}
