/*
 * One media entry. Its type is PIC (1) or VIDEO (2); these codes are separate from
 * BaseDescriptionBean's, since this class does not extend it.
 */
package com.jalnelix.android.wdb.goods.bean.description;

import java.io.Serializable;

public class NineImgVideoBean implements Serializable{

    public static final int PIC = 1;

    public static final int VIDEO = 2;
    /**
     * 媒体类型 图片或者视频
     */
    public int type;
    /**
     * 图片地址
     */
    public String picUrl;

    /**
     * 视频封面图
     */
   public String videoCoverImg;
    /**
     * 视频id
     */
    public String videoId;
}
