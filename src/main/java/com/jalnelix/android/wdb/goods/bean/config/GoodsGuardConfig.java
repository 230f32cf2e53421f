/*
 * A Serializable config holding one flag, networkTime, which defaults to false.
 */
package com.jalnelix.android.wdb.goods.bean.config;

import java.io.Serializable;

/**
 * 商品防护模块配置。
 */
public class GoodsGuardConfig implements Serializable {

    public boolean networkTime;
}
