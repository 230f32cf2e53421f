/*
 * A video description item. videoType holds one of the string codes "1", "2" or "3", so it is
 * compared as a string, not as a number.
 */
package com.jalnelix.android.wdb.goods.bean.description;

/**
 * 商品详情的视频(item)
 */
public class DescriptionVideoBean extends BaseDescriptionBean {
    public static final String TXVIDEO = "1"; //腾讯云视频
    public static final String MPVIDEO = "2";
    public static final String WDVIDEO = "3"; //微店视频

    //视频类型
    public String videoType;

    //视频ID
    public String videoId;

    public String videoUrl;
    public String faceUrl;
}
