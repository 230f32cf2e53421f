/*
 * Maps a response whose data object nests a promotion banner list, each entry giving material ids,
 * an image to render and a redirect URL. Callers go from data to itemDetailPromotionBanner to
 * dataList, and none of these is initialized here.
 */
package com.jalnelix.android.wdb.goods.bean.response;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class BigSaleImgResp implements Serializable {

    public Data data;

    public static class ItemDetailPromotionBannerData implements Serializable{
        public String materialId;
        public String materialKey;
        public String renderImage;
        public String redirectUrl;
    }

    public static class ItemDetailPromotionBanner implements Serializable{
        public List<ItemDetailPromotionBannerData> dataList;
    }

    public static class Data implements Serializable{
        /**
         * fastjson binds this field to the snake_case key item_detail_promotion_banner instead of
         * the Java field name.
         */
        @JSONField(name = "item_detail_promotion_banner")
        public ItemDetailPromotionBanner itemDetailPromotionBanner;
    }
}
