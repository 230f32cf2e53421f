package com.jalnelix.android.wdb.goods.model.commodity;

import java.io.Serializable;

//评价统计信息
public class CommodityCommentItemStatus implements Serializable {
    public int total;// 评价总数
    public int goodNum;// 好评数
    public int mediumNum;// 中评数
    public int badNum;// 差评数
    public int imgNum;// 晒图数
    public int appendNum;// 追评数
    public int videoNum;// 视频数
    public int defaultGoodNum;// 默认好评数
}
