/*
 * Carries only a boolean result flag, which is false when unset.
 */
package com.jalnelix.android.wdb.goods.bean.response;

import java.io.Serializable;

public class GoodsPraiseResponse implements Serializable {
    public boolean result;
}
