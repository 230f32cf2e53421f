package com.jalnelix.android.wdb.goods.bean.message;

import java.io.Serializable;

/**
 * @des: 订阅信息
 */
public class SubscribeStateMessage implements Serializable {
    public String buyButtonText;//按钮文案
    public boolean noticeSubScribed;//是否已订阅
    /**
     * The codes are not ordered by meaning: 2 is the catch-all state for items that cannot be
     * bought.
     */
    public int limitStatus;//限货状态，0为不限货 1为限货预约 3为限货沽清 2为其他无法购买状态
}
