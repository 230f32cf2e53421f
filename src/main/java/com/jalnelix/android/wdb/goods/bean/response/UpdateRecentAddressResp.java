package com.jalnelix.android.wdb.goods.bean.response;

import java.io.Serializable;

/**
 * @description 点击立即购买更新常用地址
 */

public class UpdateRecentAddressResp implements Serializable {

}
