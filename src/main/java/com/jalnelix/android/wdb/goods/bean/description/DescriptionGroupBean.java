/*
 * A group-buy description item. Its prices are boxed Longs that may be null, while status and
 * totalNumber default to 0 when they are absent.
 */
package com.jalnelix.android.wdb.goods.bean.description;

import java.io.Serializable;

/**
 * 商品详情的拼团。
 */
public class DescriptionGroupBean extends BaseDescriptionBean {

    public VGroup vGroup;


    public static class VGroup implements Serializable {
        //拼团活动状态
        public int status;
        //售卖团的h5链接
        public String h5Url;
        //商品名称
        public String itemName;
        //商品图片
        public String itemImage;
        //商品原价
        public Long originPrice;
        //拼团标签价
        public Long activityPrice;
        //满足拼团的人数
        public int totalNumber;
    }
}
