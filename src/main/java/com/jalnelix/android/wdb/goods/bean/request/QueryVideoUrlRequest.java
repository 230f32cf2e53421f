/*
 * Request for a video URL by id; scope defaults to follow.
 */
package com.jalnelix.android.wdb.goods.bean.request;

import java.io.Serializable;

public class QueryVideoUrlRequest implements Serializable {
    public String id;
    public String scope = "follow";//follow为进商品详情，fluroscopy为获取橱窗视频，统计用
}
