package com.jalnelix.android.wdb.goods.bean.description;

/**
 * 描述详情 折叠图实体
 */
public class DescriptionFoldPicBean extends BaseDescriptionBean {

    /**
     * 图片链接
     */
    public String url;
    /**
     * 描述文字
     */
    public String text;
    /**
     * 是否默认折叠
     */
    public boolean defaultFold;
    /**
     * 折叠图类型
     */
    public int type;
}
