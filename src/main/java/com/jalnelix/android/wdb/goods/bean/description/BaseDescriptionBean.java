/*
 * Base class for every item in the goods description. The type field holds one of the constants
 * below and tells which subclass or layout an item is. The values are not contiguous: 0 is the
 * header, 1 to 14 are content kinds (with gaps at 9, 10 and 12), 1000 and 1001 are tail items, and
 * 10000 marks a folded picture.
 */
package com.jalnelix.android.wdb.goods.bean.description;

import java.io.Serializable;

/**
 * 商品详情描述的(item)的基类
 */

public class BaseDescriptionBean implements Serializable {
    //文本
    public static final int COMMODITY_DESCRIPTION_TXT = 1;
    //图片
    public static final int COMMODITY_DESCRIPTION_IMG = 2;
    //关联商品
    public static final int COMMODITY_DESCRIPTION_GOODS = 3;
    //视频
    public static final int COMMODITY_DESCRIPTION_VIDEO = 4;
    //商品分割线
    public static final int COMMODITY_DESCRIPTION_DIVIDER = 5;
    // 微店笔记
    public static final int COMMODITY_DESCRIPTION_NOTES = 6;
    // 优惠券
    public static final int COMMODITY_DESCRIPTION_COUPONS = 7;
    // 拼团
    public static final int COMMODITY_DESCRIPTION_GROUP = 8;
    // 微店视频
    public static final int COMMODITY_DESCRIPTION_WD_VIDEO = 11;
    //图片集
    public static final int COMMODITY_DESCRIPTION_IMG_ALBUM = 13;
    //表格内容
    public static final int COMMODITY_DESCRIPTION_TABLE_CONTENT = 14;
    // 头部
    public static final int COMMODITY_DESCRIPTION_HEADER = 0;

    // 商品标签
    public static final int COMMODITY_DESCRIPTION_TAGS = 1000;
    // 查看更多商品详情
    public static final int COMMODITY_DESCRIPTION_MORE = 1001;

    /**
     * 折叠图片标志
     */
    public static final int COMMODITY_FOLD_PIC = 10000;

    /**
     * The field defaults to 0, so an item built with the no-arg constructor and never given a type
     * counts as COMMODITY_DESCRIPTION_HEADER.
     */
    public int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public BaseDescriptionBean() {
    }

    public BaseDescriptionBean(int type) {
        this.type = type;
    }
}
