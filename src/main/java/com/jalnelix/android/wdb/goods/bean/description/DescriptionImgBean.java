/*
 * An image item with the image URL and an optional click link.
 */
package com.jalnelix.android.wdb.goods.bean.description;

/**
 * 商品详情的图片(item)
 */
public class DescriptionImgBean extends BaseDescriptionBean {

    public String url;
    //图片点击的链接地址
    public String link;
}
