/*
 * A description item that links another product. Goods holds its id, name, image and a long price,
 * plus an optional points price held in the nested pointPrice class.
 */
package com.jalnelix.android.wdb.goods.bean.description;

import java.io.Serializable;

/**
 * 商品详情的商品(item)
 */
public class DescriptionGoodsBean extends BaseDescriptionBean {

    public Goods goods;

    public static class Goods implements Serializable {
        public String itemId;
        public String itemName;
        public String img;
        public long price;
        //商品单价，是积分价格时使用
        public boolean isPointPrice;
        //积分数量和价格
        public pointPrice pointPrice;
        // 限时折扣价
        public Long limitDiscountPrice;
    }


    public static class pointPrice implements Serializable {
        //兑换所需积分数量
        public long point;
        //价格
        public long price;
    }
}
