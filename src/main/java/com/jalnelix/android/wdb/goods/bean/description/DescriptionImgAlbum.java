/*
 * An image-album description item. It holds an inner object whose list contains one AlbumImg per
 * picture, each with a thumbnail URL and a full-size link.
 */
package com.jalnelix.android.wdb.goods.bean.description;

import java.io.Serializable;
import java.util.List;

/**
 * 图片集
 */

public class DescriptionImgAlbum extends BaseDescriptionBean {

    public ItemDetailImgAlbum itemDetailImgAlbum;

    public static class ItemDetailImgAlbum implements Serializable{
        //图片实体
        public List<AlbumImg> albumImgList;
    }
    //每张图片的实体类
    public static class AlbumImg implements Serializable{

        //缩放图
        public String thumbnail;
        //大图
        public String redirectLink;
    }
}
