/*
 * Plain banner holder with a link, a title, an image and a ratio that defaults to 0.467.
 */
package com.jalnelix.android.wdb.goods.model;

public class BannerItem {
    public float ratio = .467f;
    public String bannerUrl;
    public String bannerTitle;
    public String bannerImg;
}
