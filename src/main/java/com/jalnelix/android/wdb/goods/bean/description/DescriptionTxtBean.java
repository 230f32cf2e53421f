package com.jalnelix.android.wdb.goods.bean.description;

/**
 * 商品详情  文字备注(item)
 */
public class DescriptionTxtBean extends BaseDescriptionBean {

    /**
     * 文本信息
     */
    public String text;
}
