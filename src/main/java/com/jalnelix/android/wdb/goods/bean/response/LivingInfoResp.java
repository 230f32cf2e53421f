package com.jalnelix.android.wdb.goods.bean.response;

import java.io.Serializable;

/**
 * @des 直播信息字段
 */

public class LivingInfoResp implements Serializable {

    /**
     * 直播新鲜度
     */
    public int liveNewStatus;

    /**
     * 直播链接地址
     */
    public String liveUrl;
}
