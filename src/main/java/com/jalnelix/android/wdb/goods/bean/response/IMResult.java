/*
 * Carries one long imId value and nothing else, which is 0 when unset.
 */
package com.jalnelix.android.wdb.goods.bean.response;

import java.io.Serializable;

public class IMResult implements Serializable {

    public long imId;
}
